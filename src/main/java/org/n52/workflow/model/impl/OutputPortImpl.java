package org.n52.workflow.model.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.opengis.wps.x100.OutputDescriptionType;

import org.n52.workflow.model.Connection;
import org.n52.workflow.model.InputPort;
import org.n52.workflow.model.OutputPort;
import org.n52.workflow.model.ProcessOutputs;

/**
 * Implementation encapsulating and flattening a OutputDescription Type element.
 * 
 *
 */
public class OutputPortImpl extends PortImpl implements OutputPort {
	
	
	/**
	 * Outgoing links; one output may feed many inputs.
	 */
	protected List<Connection> targetConnections = null;
	protected OutputDescriptionType outputDescriptionType;
	protected ProcessOutputs processOutputs;
	
	public OutputPortImpl(OutputDescriptionType outputDescriptionType) {
		super(outputDescriptionType.getIdentifier().getStringValue(), outputDescriptionType.getIdentifier().getStringValue());
		this.outputDescriptionType = outputDescriptionType;
		this.targetConnections = new ArrayList<Connection>();
	}

	/**
	 * @param targetInputPort An {@link InputPort} instance this {@link OutputPort} shall be connected to.
	 */
	public void connect(InputPort targetInputPort) {
		// Stores the link here and makes it the target's only source, replacing any earlier source
		// on that input.
		Connection connection = new ConnectionImpl(targetInputPort, this);
		this.targetConnections.add(connection);
		targetInputPort.setSourceConnection(connection);
	}

	/**
	 * @param targetInputPort An {@link InputPort} instance this {@link OutputPort} shall be disconnected from.
	 */
	public void disconnect(InputPort targetInputPort) {
		// Removes every connection whose target equals targetInputPort, and clears the input's
		// sourceConnection when it is one of them.
		Iterator<Connection> iterator = this.targetConnections.iterator();
		while (iterator.hasNext()) {
		  	Connection connection = iterator.next();
		  	if (connection.getTarget().equals(targetInputPort)) {
		  		iterator.remove();
		  		if (targetInputPort.getSourceConnection() == connection) {
		  			targetInputPort.setSourceConnection(null);
		  		}
		  	}
		}		
	}

	/**
	 * @return {@link Connection}s that this {@link OutputPort} is currently involved in.
	 */
	public List getTargetConnections() {
		// Returns the live list, not a copy, so changes made by callers affect this port.
		return this.targetConnections;
	}
	
	public ProcessOutputs getProcessOutput() {
		return this.processOutputs;
	}
	
	/**
	 * @return The {@link OutputDescriptionType} instance.
	 */
	public Object getOutputDescriptionType() {
		return this.outputDescriptionType;
	}
	
	public void setProcessOutput(ProcessOutputs processOutputs) {
		this.processOutputs = processOutputs;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (outputDescriptionType: ");
		result.append(this.outputDescriptionType);
		result.append(')');		
		return result.toString();
	}

	/**
	 * The copy starts with no connections; TopologicalSorter rebuilds them through cloneMap.
	 */
	public Object clone(Map cloneMap) {
		OutputPort clonedOutputPort = new OutputPortImpl(this.outputDescriptionType);
		cloneMap.put(this, clonedOutputPort);
		return clonedOutputPort;
	}
}
