package org.n52.workflow.model;

/**
 * Connection implements the (logical) connection between two {@link Port}s.
 * 
 * A connection specifies exactly one source- and one target-{@link Port}. It 
 * knows whether the connected {@link Port}s belong to a {@link Process}' 
 * input- or output-list. A {@link Port} may be connected multiple times.
 * 
 *
 */
public interface Connection {
	
	/**
	 * 
	 * @return The target {@link Port} of the connection.
	 */
	InputPort getTarget();
	
	/**
	 * Sets the target {@link Port} of the connection.
	 * @param target The new target {@link Port}.
	 */
	void setTarget(InputPort target);
	
	/**
	 * 
	 * @return The source {@link Port} of the connection.
	 */
	OutputPort getSource();
	
	/**
	 * Sets the source {@link Port} of the connection.
	 * @param source The new source {@link Port}.
	 */
	void setSource(OutputPort source);	
}
