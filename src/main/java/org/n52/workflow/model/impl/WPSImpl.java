package org.n52.workflow.model.impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.opengis.wps.x100.InputDescriptionType;
import net.opengis.wps.x100.OutputDescriptionType;
import net.opengis.wps.x100.ProcessDescriptionType;

import org.n52.workflow.model.InputPort;
import org.n52.workflow.model.OutputPort;
import org.n52.workflow.model.Process;
import org.n52.workflow.model.WPS;
import org.n52.wps.client.WPSClient;
import org.n52.wps.client.WPSClientException;

/**
 * Implementation of the {@link WPS} interface: one process of a WebProcessingService, modelled
 * from the server's description of it.
 *
 */
public class WPSImpl extends WorkflowElementImpl implements WPS {
	protected String url;
	protected String id;
	protected Process process;

	/**
	 * Asks the WPS at url to describe processIdentifier and builds a port for each of its inputs
	 * and outputs. The instance gets a new ID.
	 */
	public WPSImpl(String url, String processIdentifier) throws IOException, WPSClientException {
		this.url = url;
		// A fresh random ID for every instance, so two objects for the same URL and process are
		// still told apart.
		this.id = UUID.randomUUID().toString();
		ProcessDescriptionType description = WPSClient.describeProcess(url, processIdentifier);
		List<InputPort> inputs = new ArrayList<InputPort>();
		for (InputDescriptionType input : description.getDataInputs().getInputArray()) {
			inputs.add(new InputPortImpl(input));
		}
		List<OutputPort> outputs = new ArrayList<OutputPort>();
		for (OutputDescriptionType output : description.getProcessOutputs().getOutputArray()) {
			outputs.add(new OutputPortImpl(output));
		}
		setProcess(new ProcessImpl(processIdentifier, new ProcessInputsImpl(inputs), new ProcessOutputsImpl(outputs), description));
	}

	/**
	 * Copy used by clone: keeps the original's URL and ID and copies only the process.
	 */
	private WPSImpl(WPSImpl original, Map cloneMap) {
		this.url = original.url;
		this.id = original.id;
		// Going through setProcess points the copied process back at this copy rather than at the
		// original.
		setProcess((Process) original.process.clone(cloneMap));
	}

	public String getUrl() {
		return this.url;
	}

	public Process getProcess() {
		return this.process;
	}

	/**
	 * Makes this WPS the host of the process as well.
	 */
	public void setProcess(Process process) {
		this.process = process;
		// Orchestrator finds the WPS that feeds an input through this back link from the process.
		process.setWPS(this);
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Same URL and ID, and a copy of the process, without asking the server again.
	 */
	public Object clone(Map cloneMap) {
		return new WPSImpl(this, cloneMap);
	}
}
