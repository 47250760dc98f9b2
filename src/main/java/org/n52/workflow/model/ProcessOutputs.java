package org.n52.workflow.model;

import java.util.List;
import java.util.Map;

/**
 * ProcessOutputs are one part of a {@link Process}'s Inputs and Outputs.
 *
 */
public interface ProcessOutputs {
		
	/**
	 * 
	 * @return The <CODE>List</CODE> of {@link OutputPort}s that the
	 * 	current {@link Process} has.
	 */
	List<OutputPort> getOutputs();
	
	/**
	 * 
	 * @return {@link Process} instance that owns the {@link ProcessOutputs}.
	 */
	Process getProcess();
	
	/**
	 * 
	 * @param process {@link Process} instance that shall own the {@link ProcessOutputs}.
	 */
	void setProcess(Process process);
	
	/**
	 * 
	 * @param id  <CODE>OutputPort</CODE> Title
	 * @return {@link OutputPort} instance.
	 */
	OutputPort getOutput(String id);
	Object clone(Map cloneMap);
}
