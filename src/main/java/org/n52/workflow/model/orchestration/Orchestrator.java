/*
 * Runs a workflow of WPS processes on their servers. TopologicalSorter orders the WPS so each
 * comes after every WPS feeding it; for each in turn createRequest builds a WPS 1.0.0 Execute
 * document, WPSClient sends it, and the wrapped response is stored in an array indexed like the
 * sorted order, where later requests read their connected inputs. Unconnected inputs are filled
 * from the caller's external data, and each item is marked used when taken, so the list's state
 * changes during a run. Outputs that feed no input are gathered as the result.
 */
package org.n52.workflow.model.orchestration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.opengis.wps.x100.ComplexDataType;
import net.opengis.wps.x100.DataInputsType;
import net.opengis.wps.x100.DocumentOutputDefinitionType;
import net.opengis.wps.x100.ExecuteDocument;
import net.opengis.wps.x100.ExecuteDocument.Execute;
import net.opengis.wps.x100.InputReferenceType;
import net.opengis.wps.x100.InputType;
import net.opengis.wps.x100.OutputDataType;
import net.opengis.wps.x100.ResponseDocumentType;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.n52.workflow.model.InputPort;
import org.n52.workflow.model.OutputPort;
import org.n52.workflow.model.WPS;
import org.n52.workflow.model.Workflow;
import org.n52.workflow.model.creation.TopologicalSorter;
import org.n52.workflow.model.creation.WorkflowWriterUtils;
import org.n52.workflow.model.orchestration.data.WPSIOData;
import org.n52.workflow.model.orchestration.data.WPSIODataByReference;
import org.n52.workflow.model.orchestration.data.WPSIODataByValue;
import org.n52.workflow.model.orchestration.data.WPSIODataLiteral;
import org.n52.workflow.model.orchestration.response.ResponseWrapper;
import org.n52.wps.client.WPSClient;
import org.n52.wps.client.WPSClientException;

/**
 * Runs a workflow: executes each WPS on its server in dependency order, feeding it the external
 * inputs and the outputs of the WPS before it.
 */
public class Orchestrator {

	/**
	 * @param outputSchema The schema every output is asked for in; null leaves each WPS's default.
	 * @return The outputs that feed no input, WPS by WPS in execution order.
	 */
	public List<OutputDataType> orchestrate(Workflow workflow, List<WPSIOData> externalInputs, String outputSchema) {
		// The order matters: createRequest reads responses[sourceIndex], which holds a response
		// only for a WPS already executed at an earlier index.
		WPS[] sortedWPS = new TopologicalSorter(workflow).sort();
		// indexed like sortedWPS
		ResponseWrapper[] responses = new ResponseWrapper[sortedWPS.length];
		List<OutputDataType> result = new ArrayList<OutputDataType>();
		for (int i = 0; i < sortedWPS.length; i++) {
			WPS wps = sortedWPS[i];
			ExecuteDocument request = createRequest(wps, sortedWPS, responses, externalInputs, outputSchema);
			try {
				// A transport error or an exception report from the server stops the whole run
				// unchecked, and the responses already gathered are dropped.
				responses[i] = new ResponseWrapper(WPSClient.execute(wps.getUrl(), request), request);
			} catch (IOException | WPSClientException e) {
				throw new RuntimeException("Error. Reason: " + e.getMessage(), e);
			}
			// Unconnected outputs are the workflow's results; getOutput gives null when the
			// response lacks that identifier, and the null is added as is.
			for (OutputPort outputPort : WorkflowWriterUtils.getEmptyOutputPortsForWPS(wps)) {
				result.add(getOutput(responses[i], outputPort.getId()));
			}
		}
		return result;
	}

	private ExecuteDocument createRequest(WPS wps, WPS[] sortedWPS, ResponseWrapper[] responses, List<WPSIOData> externalInputs, String outputSchema) {
		ExecuteDocument document = ExecuteDocument.Factory.newInstance();
		Execute execute = document.addNewExecute();
		execute.setService("WPS");
		execute.setVersion("1.0.0");
		execute.addNewIdentifier().setStringValue(wps.getProcess().getId());
		DataInputsType dataInputs = execute.addNewDataInputs();

		// The source output's whole Data element is copied, so the input gets the data in whatever
		// form the source server returned it.
		for (InputPort inputPort : WorkflowWriterUtils.getNonEmptyInputPortsForWPS(wps)) {
			OutputPort source = inputPort.getSourceConnection().getSource();
			int sourceIndex = WorkflowWriterUtils.indexOfWPS(sortedWPS, source.getProcessOutput().getProcess().getWPS());
			addInput(dataInputs, inputPort).setData(getOutput(responses[sourceIndex], source.getId()).getData());
		}

		// The first unused item matching server URL, process identifier and port identifier fills
		// each empty input. The WPS instance ID is not compared, so two instances of one process
		// share candidates and are told apart only by order: with two TOLERANCE items, the WPS
		// executed first takes the earlier one in the list. An input with no match is left out of
		// the request.
		for (InputPort inputPort : WorkflowWriterUtils.getEmptyInputPortsForWPS(wps)) {
			for (WPSIOData data : externalInputs) {
				if (!data.isUsed() && data.getWpsURL().equals(wps.getUrl()) && data.getProcessID().equals(wps.getProcess().getId())
						&& data.getInputPortID().equals(inputPort.getId())) {
					data.setUsed(true);
					addExternalInput(addInput(dataInputs, inputPort), data);
					break;
				}
			}
		}

		// Without a schema no ResponseForm is sent; with one, every output of the process,
		// connected or not, is asked for in it.
		if (outputSchema != null) {
			ResponseDocumentType responseDocument = execute.addNewResponseForm().addNewResponseDocument();
			for (OutputPort outputPort : wps.getProcess().getProcessOutputs().getOutputs()) {
				DocumentOutputDefinitionType output = responseDocument.addNewOutput();
				output.addNewIdentifier().setStringValue(outputPort.getId());
				output.setSchema(outputSchema);
			}
		}
		return document;
	}

	private InputType addInput(DataInputsType dataInputs, InputPort inputPort) {
		InputType input = dataInputs.addNewInput();
		input.addNewIdentifier().setStringValue(inputPort.getId());
		return input;
	}

	/**
	 * Literal items become LiteralData, by-value items are parsed as XML into ComplexData, and
	 * by-reference items become a Reference href; the schema is set only on the two complex forms.
	 */
	private void addExternalInput(InputType input, WPSIOData data) {
		if (data instanceof WPSIODataLiteral) {
			input.addNewData().addNewLiteralData().setStringValue(((WPSIODataLiteral) data).getData());
		} else if (data instanceof WPSIODataByValue) {
			ComplexDataType complexData = input.addNewData().addNewComplexData();
			try {
				complexData.set(XmlObject.Factory.parse(((WPSIODataByValue) data).getData()));
			} catch (XmlException e) {
				throw new RuntimeException("Error. Reason: " + e.getMessage(), e);
			}
			if (data.getSchema() != null) {
				complexData.setSchema(data.getSchema());
			}
		} else if (data instanceof WPSIODataByReference) {
			InputReferenceType reference = input.addNewReference();
			reference.setHref(((WPSIODataByReference) data).getReference());
			if (data.getSchema() != null) {
				reference.setSchema(data.getSchema());
			}
		}
	}

	/**
	 * Linear search of the response's outputs by identifier; null when none matches.
	 */
	private OutputDataType getOutput(ResponseWrapper response, String outputId) {
		for (OutputDataType output : response.getResponse().getExecuteResponse().getProcessOutputs().getOutputArray()) {
			if (output.getIdentifier().getStringValue().equals(outputId)) {
				return output;
			}
		}
		return null;
	}
}
