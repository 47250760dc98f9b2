package org.n52.workflow.model;

import java.util.List;
import java.util.Map;

/**
 * ProcessInputs are one part of a {@link Process}'s Inputs and Outputs.
 *
 */
public interface ProcessInputs {

	/**
	 * 
	 * @return The <CODE>List</CODE> of {@link InputPort}s that the
	 * 	current {@link Process} has.
	 */
	List<InputPort> getInputs();

	/**
	 * 
	 * @param id Unique title of the {@link InputPort}.
	 * @return {@link InputPort} instance that carries the provided id.
	 */
	InputPort getInput(String id);
	
	/**
	 * 
	 * @return Only instance that owns the current {@link ProcessInputs}.
	 */	
	Process getProcess();

	/**
	 * 
	 * @param process {@link Process} that shall own the current <CODE>ProcessInputs</CODE> instance.
	 */	
	void setProcess(Process process);
	Object clone(Map cloneMap);
}
