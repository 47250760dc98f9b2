/*
 * Ordered container of a process's output ports with lookup by id. The constructor points each
 * port back to this container, and ProcessImpl sets the owning process. clone copies every port
 * into a new container; the copies start with no target connections, so any wiring must be rebuilt
 * afterwards from cloneMap, as TopologicalSorter does.
 */
package org.n52.workflow.model.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.n52.workflow.model.OutputPort;
import org.n52.workflow.model.ProcessOutputs;

/**
 * This class provides a wrapper for the initially supplied ProcessOutputsType instance by storing
 * {@link OutputPort} instances in an instance collection which allow much more straightforward
 * out- and iteration.
 * 
 *
 */
public class ProcessOutputsImpl implements ProcessOutputs{

	protected List<OutputPort> outputs = null;
	protected org.n52.workflow.model.Process process;
	
	/**
	 * Stores the caller's list as is after setting each port's owner to this container.
	 */
	public ProcessOutputsImpl(List<OutputPort> outputs) {
		Iterator<OutputPort> iterator = outputs.iterator();
		while (iterator.hasNext()) {
			OutputPort outputPort = iterator.next();
			outputPort.setProcessOutput(this);
		}
		
		this.outputs = outputs;
	}
	
	public List<OutputPort> getOutputs() {
		return this.outputs;
	}

	public org.n52.workflow.model.Process getProcess() {
		return process;
	}
	
	public void setProcess(org.n52.workflow.model.Process process) {
		this.process = process;
	}
	
	/**
	 * Returns the first port whose id equals the argument, or null when none matches.
	 */
	public OutputPort getOutput(String id) {
		for (OutputPort outputPort : outputs) {
			if (outputPort.getId().equals(id)) {
				return outputPort;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (dataOutputs: ");
		
		// Appends each port's own toString, so title, abstract and description of every output
		// appear.
		for (int i = 0; i < this.outputs.size(); i++) {
			result.append(this.outputs.get(i));
		}
		result.append(')');
		return result.toString();
	}

	/**
	 * Ports are cloned in list order and recorded in cloneMap; OutputPortImpl.clone starts a
	 * fresh, empty connection list, so the copies are unconnected.
	 */
	public Object clone(Map cloneMap) {
		List<OutputPort> clonedOutputs = new ArrayList<OutputPort>();
		Iterator<OutputPort> iterator = this.outputs.iterator();
		while (iterator.hasNext()) {
			OutputPort outputPort = iterator.next();
			OutputPort clonedOutputPort = (OutputPort) outputPort.clone(cloneMap);
			clonedOutputs.add(clonedOutputPort);
		}
		return new ProcessOutputsImpl(clonedOutputs);
	}
}
