package org.n52.workflow.model.impl;

import org.n52.workflow.model.Connection;
import org.n52.workflow.model.InputPort;
import org.n52.workflow.model.OutputPort;

/**
 * Implements {@link Connection} interface
 * 
 *
 */
public class ConnectionImpl implements Connection {
	/**
	 * Target {@link Port} of the current {@link Connection}.
	 */
	protected InputPort target = null;
	
	/**
	 * Source {@link Port} of the current {@link Connection}.
	 */
	protected OutputPort source = null;
	
	/**
	 * The arguments come target first, then source. The constructor does not register the
	 * connection with either port; OutputPortImpl.connect does that.
	 */
	protected ConnectionImpl(InputPort target, OutputPort source) {
		this.source = source;
		this.target = target;
	}
	
	/**
	 * @return The target {@link Port} of the current {@link Connection}.
	 */
	public InputPort getTarget() {
		return target;
	}
	
	/**
	 * Sets the target {@link Port} of the current {@link Connection}.
	 * 
	 * @param newTarget {@link Port} as the new target of the {@link Connection}.
	 */
	public void setTarget(InputPort newTarget) {
		// Only this field changes; the ports keep their own references to this connection.
		target = newTarget;		
	}
	
	/**
	 * @return The source {@link Port} of the current {@link Connection}. 
	 */
	public OutputPort getSource() {
		return source;
	}
	
	/**
	 * Sets the source {@link Port} of the current {@link Connection}.
	 * 
	 * @param newSource {@link Port} as the new source of the {@link Connection}.
	 */
	public void setSource(OutputPort newSource) {
		// Only this field changes; the old source's list of target connections is not updated.
		source =  newSource;
	}
		
}
