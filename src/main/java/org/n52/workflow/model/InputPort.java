package org.n52.workflow.model;

import java.util.Map;

/**
 * An input port to a {@link Process}. The value of an
 * {@link OutputPort} may be visited in order to assign the
 * current {@link InputPort}'s value.
 * 
 * This information comes either from the {@link ProcessDescriptionType} or
 * from a {@link DataInputProvider}.
 * 
 *
 */
public interface InputPort extends Port {

	public Connection getSourceConnection();
	
	void setSourceConnection(Connection connection);
	
	public ProcessInputs getProcessInput();
	
	public Object getInputDescriptionType();
	
	public void setProcessInputs(ProcessInputs processInputs);
	Object clone(Map cloneMap);
}
