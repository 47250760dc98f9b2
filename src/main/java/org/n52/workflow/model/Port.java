package org.n52.workflow.model;

/**
 * Port instances represent inputs and outputs of a process.
 * They can be connected to each other. Thus they establish the
 * foundation for the Workflow node editor functionality.
 * 
 * @see Process
 * 
 *
 */
public interface Port {
	/**
	 * 
	 * @return The unique ID of the current port.
	 */
	String getId();
	
	String getAbstract();
}
