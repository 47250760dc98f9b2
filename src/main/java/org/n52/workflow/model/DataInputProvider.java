package org.n52.workflow.model;

import java.util.List;

/**
 * This interface acts as a marker for {@link Process}es that can serve as
 * an input source for other {@link Process}es. The list of {@link OutputPort}s
 * serve as the output of this {@link Process}.
 * 
 *
 */
public interface DataInputProvider extends WorkflowElement {
	
	/**
	 * 
	 * @return A <CODE>List</CODE> of {@link OutputPort}s that are ready to be
	 * 	connected to {@link InputPort}s.
	 */
	List getDataOutputs();	
}
