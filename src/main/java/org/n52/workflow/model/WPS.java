package org.n52.workflow.model;

import java.util.Map;

/**
 * WPS is a marker interface that WebProcessingServices derive from. 
 * It provides basic methods including URL and ID of the current WPS.
 *
 */
public interface WPS extends WorkflowElement {
	
	/**
	 * 
	 * @return Base URL of a {@link WebProcessingService}.
	 */
	String getUrl();
	
	/**
	 * 
	 * @return {@link Process} instance of a {@link WebProcessingService}.
	 */
	Process getProcess();
	
	/**
	 * Sets a (single) through this {@link WebProcessingService}-assignable {@link Process}
	 * at a time.
	 * 
	 * @param process A (single) {@link Process} instance.
	 */
	void setProcess(Process process);
	
	String getId();
	
	void setId(String id);
	
	Object clone(Map cloneMap);	
}
