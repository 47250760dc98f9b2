/*
 * Ordered container of a process's input ports with lookup by port id. Wrapping a list points each
 * port back to this container, and ProcessImpl then sets the owning process, so links run from
 * process to container to port and back. clone copies each port through the shared map and wraps
 * the copies in a new container.
 */
package org.n52.workflow.model.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.n52.workflow.model.InputPort;
import org.n52.workflow.model.ProcessInputs;

/**
 * This class provides an instance that represents the input of a {@link org.n52.workflow.model.Process}.
 * 
 *
 */
public class ProcessInputsImpl implements ProcessInputs {

	protected List<InputPort> inputs = null;
	protected org.n52.workflow.model.Process process;

	/**
	 * Keeps the given list object itself after setting every port's owner to this container.
	 */
	public ProcessInputsImpl(List<InputPort> inputs) {
		
		Iterator<InputPort> iterator = inputs.iterator();
		while (iterator.hasNext()) {
			InputPort inputPort = iterator.next();
			inputPort.setProcessInputs(this);
		}
		
		this.inputs = inputs;
	}

	public List<InputPort> getInputs() {
		return this.inputs;
	}

	/**
	 * Linear scan returning the first port whose id equals the argument, or null; with duplicate
	 * ids the later ports are unreachable here.
	 */
	public InputPort getInput(String id) {
		Iterator<InputPort> iterator = this.inputs.iterator();
		while (iterator.hasNext()) {
			InputPort inputPort = iterator.next();
			if (inputPort.getId().equals(id)) {
				return inputPort;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (dataInputs: ");
		result.append(')');		
		return result.toString();
	}

	public org.n52.workflow.model.Process getProcess() {
		return this.process;
	}
	
	public void setProcess(org.n52.workflow.model.Process process) {
		this.process = process;
	}

	/**
	 * Ports are cloned in list order, each adding an original-to-clone entry to cloneMap; the new
	 * container's process stays null until ProcessImpl's constructor sets it.
	 */
	public Object clone(Map cloneMap) {
		List<InputPort> clonedInputs = new ArrayList<InputPort>();
		for (InputPort inputPort : this.inputs) {
			InputPort clonedInputPort = (InputPort) inputPort.clone(cloneMap);
			clonedInputs.add(clonedInputPort);
		}
		return new ProcessInputsImpl(clonedInputs);
	}	
}
