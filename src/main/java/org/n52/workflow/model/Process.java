package org.n52.workflow.model;

import java.util.Map;

/**
 * A Process instance represents a WPS process.
 * 
 * Processes are encapsulated by a WPS. They can be used in workflows, scenarios,
 * similar contexts.
 *
 */
public interface Process {
	
	/**
	 * 
	 * @return Unique ID (title) of the current WPS process.
	 */
	String getId();
	
	/**
	 * 
	 * @return {@link ProcessInputs} instance.
	 */
	ProcessInputs getProcessInputs();
	
	/**
	 * 
	 * @return {@link ProcessOutputs} instance.
	 */
	ProcessOutputs getProcessOutputs();
	
	/**
	 * 
	 * @return WPS entity that contains the current process.
	 */
	WPS getWPS();
	
	/**
	 * 
	 * @param host WPS entity that contains the current process.
	 */
	void setWPS(WPS host);
	
	/**
	 * 
	 * @return {@link ProcessDescriptionType} instance.
	 */
	Object getProcessDescriptionType();
	
	Object clone(Map cloneMap);
}
