/*
 * Process model holding an id, the parsed ProcessDescriptionType, its input and output port
 * containers and the WPS that hosts it. The constructor points both containers back to this
 * process, so a port reaches its process through getProcessInput().getProcess() or
 * getProcessOutput().getProcess(). clone builds a parallel copy whose ports are recorded in a
 * shared map for rewiring.
 */
package org.n52.workflow.model.impl;

import java.util.Map;

import net.opengis.wps.x100.ProcessDescriptionType;

import org.n52.workflow.model.ProcessInputs;
import org.n52.workflow.model.ProcessOutputs;
import org.n52.workflow.model.WPS;

/**
 * ProcessImpl is the implementation of the {@link org.n52.workflow.model.Process} interface.
 * 
 *
 */
public class ProcessImpl extends WorkflowElementImpl implements org.n52.workflow.model.Process {

	/**
	 * Process identifier; WorkflowWriterUtils.getWPS compares it with equals to find a WPS.
	 */
	protected String id;
	protected WPS wps;	
	protected ProcessInputs processInputs = null;
	protected ProcessOutputs processOutputs = null;
	protected ProcessDescriptionType processDescriptionType;
	
	public ProcessImpl(String id, ProcessInputs processInputs, ProcessOutputs processOutputs, ProcessDescriptionType processDescriptionType) {
		this.wps = wps;
		this.id = id;
		// Both containers must be non-null, since their owner is set before they are stored; this
		// back-link is also what ties the containers built by clone to the new process.
		processInputs.setProcess(this);
		this.processInputs = processInputs;
		processOutputs.setProcess(this);
		this.processOutputs = processOutputs;
		this.processDescriptionType = processDescriptionType;
	}	
	
	public String getId() {
		return this.id;
	}
	
	public ProcessInputs getProcessInputs() {
		return processInputs;
	}

	public ProcessOutputs getProcessOutputs() {
		return processOutputs;
	}
	
	public WPS getWPS() {
		return this.wps;
	}
	
	public void setWPS(WPS host) {
		this.wps = host;
	}

	public Object getProcessDescriptionType() {
		return this.processDescriptionType;
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(this.id);
		result.append(", processDescriptionType: ");
		result.append(this.processDescriptionType);
		result.append(')');
		return result.toString();
	}

	/**
	 * Copies inputs before outputs, each putting its ports into cloneMap. The copy shares the same
	 * processDescriptionType object and host WPS.
	 */
	public Object clone(Map cloneMap) {
		org.n52.workflow.model.Process clone = new ProcessImpl(this.id, (ProcessInputs) this.processInputs.clone(cloneMap), (ProcessOutputs) this.processOutputs.clone(cloneMap), this.processDescriptionType);		
		// The constructor takes no host argument, so the host is assigned after construction.
		clone.setWPS(this.wps);
		return clone;
	}	
}
