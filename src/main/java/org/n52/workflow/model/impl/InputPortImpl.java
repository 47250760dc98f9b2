/*
 * Input port backed by a WPS InputDescriptionType, holding at most one incoming Connection and a
 * back-reference to the ProcessInputs that lists it. OutputPortImpl.connect and disconnect set and
 * clear sourceConnection, and ProcessInputsImpl sets processInputs when it wraps the port.
 */
package org.n52.workflow.model.impl;

import java.util.Map;

import net.opengis.wps.x100.InputDescriptionType;

import org.n52.workflow.model.Connection;
import org.n52.workflow.model.InputPort;
import org.n52.workflow.model.ProcessInputs;

/**
 * Implementation of the {@link InputPort} interface.
 * 
 *
 */
public class InputPortImpl extends PortImpl implements InputPort {
	protected Connection sourceConnection = null;
	protected ProcessInputs processInputs;
	private InputDescriptionType inputDescriptionType;

	/**
	 * The identifier string serves as both id and abstract, so getAbstract returns the identifier.
	 */
	public InputPortImpl(InputDescriptionType inputDescriptionType) {
		super(inputDescriptionType.getIdentifier().getStringValue(), inputDescriptionType.getIdentifier().getStringValue());
		this.inputDescriptionType = inputDescriptionType;		
	}

	public Connection getSourceConnection() {
		return sourceConnection;
	}

	public void setSourceConnection(Connection newSourceConnection) {
		sourceConnection = newSourceConnection;
	}

	public InputDescriptionType getInputDescriptionType() {
		return this.inputDescriptionType;
	}
	
	public void setProcessInputs(ProcessInputs processInputs) {
		this.processInputs = processInputs;
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (inputDescriptionType: ");
		result.append(inputDescriptionType);
		result.append(')');
		return result.toString();
	}

	public ProcessInputs getProcessInput() {
		return this.processInputs;
	}

	/**
	 * The copy keeps the same description and, for now, the original Connection object, whose ends
	 * are still the original ports; TopologicalSorter replaces it by connecting the clones.
	 * processInputs is left unset here and filled in when ProcessInputsImpl wraps the clone. The
	 * original-to-clone entry in cloneMap is how other code finds the copy.
	 */
	public Object clone(Map cloneMap) {
		InputPort clonedInputPort = new InputPortImpl(this.inputDescriptionType);
		clonedInputPort.setSourceConnection(this.sourceConnection);
		cloneMap.put(this, clonedInputPort);
		return clonedInputPort;
	}
}
