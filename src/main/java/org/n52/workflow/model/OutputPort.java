package org.n52.workflow.model;

import java.util.List;
import java.util.Map;

/**
 * {@link OutputPort} is the output of an ordinary {@link Process}, or
 * a {@link DataInputProvider} such as a {@link Constant}.
 * 
 * The value of an {@link OutputPort} in a {@link Process} is taken from
 * an actual process execution at runtime.
 * 
 * An {@link OutputPort} of a {@link Process} may provide input to several
 * {@link InputPort}s of other {@link Process}es.
 * 
 *
 */
public interface OutputPort extends Port {
	
	/**
	 * 
	 * @return A <CODE>List</CODE> of {@link Connection}s to be made between
	 * an {@link OutputPort} and one or multiple {@link InputPort}s.
	 */
	public List<Connection> getTargetConnections();
	
	/**
	 * 
	 * @return {@link ProcessOutputs} instance containing the {@link OutputPort}
	 * 	if available. Else <CODE>null</CODE>.
	 */
	public ProcessOutputs getProcessOutput();

	/**
	 * 
	 * @return {@link OutputDescriptionType}.
	 */
	public Object getOutputDescriptionType();
	
	/**
	 * 	 
	 * @param po {@link ProcessOutputs} instance.
	 */
	public void setProcessOutput(ProcessOutputs po);
	
	/**
	 * Connect the {@link OutputPort} to the <CODE>targetInputPort</CODE>.
	 * 
	 * @param targetInputPort The <CODE>InputPort</CODE> instance that gets
	 * 	the value of the current <CODE>OutputPort</CODE>. 
	 */
	void connect(InputPort targetInputPort);
	
	/**
	 * Disconnect <CODE>targetInputPort</CODE> from the current
	 * <CODE>OutputPort</CODE>.
	 * 
	 * @param targetInputPort The <CODE>targetInputPort</CODE> that is
	 * 	currently connected to the current <CODE>OutputPort</CODE>.
	 */
	void disconnect(InputPort targetInputPort);
	
	Object clone(Map cloneMap);
}
