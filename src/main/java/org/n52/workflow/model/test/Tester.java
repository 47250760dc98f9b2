/*
 * Builds a two-process workflow, wires the first process's SIMPLIFIED_FEATURES output to the
 * second's data input, prints the chain in topological order, then gathers the remaining inputs
 * and runs the orchestrator, printing each output. Steps run strictly in that order. Each external
 * input is keyed by the same URL and process ID used to build its WPS element, plus a port name.
 */
package org.n52.workflow.model.test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.opengis.wps.x100.OutputDataType;

import org.n52.workflow.model.InputPort;
import org.n52.workflow.model.OutputPort;
import org.n52.workflow.model.WPS;
import org.n52.workflow.model.Workflow;
import org.n52.workflow.model.creation.TopologicalSorter;
import org.n52.workflow.model.impl.WPSImpl;
import org.n52.workflow.model.impl.WorkflowImpl;
import org.n52.workflow.model.orchestration.Orchestrator;
import org.n52.workflow.model.orchestration.data.WPSIOData;
import org.n52.workflow.model.orchestration.data.WPSIODataByReference;
import org.n52.workflow.model.orchestration.data.WPSIODataLiteral;
import org.n52.wps.client.WPSClientException;

public class Tester {

	public static void main(String[] args) {
		Tester tester = new Tester();
		// WPS 1
		String url1 = "http://localhost:8080/wps/WebProcessingService";
		String process1 = "org.n52.wps.server.algorithm.simplify.DouglasPeuckerAlgorithm";

		// WPS 2
		String url2 = "http://localhost:8080/wps/WebProcessingService";
		String process2 = "org.n52.wps.server.algorithm.SimpleBufferAlgorithm";

		/** Create Model **/
		Workflow workflow = new WorkflowImpl();
		// Declared before the try so the wiring below can use them; both catches rethrow, so
		// neither is null after the try.
		WPS wps1 = null;
		WPS wps2 = null;

		try {
			// WPS 1
			wps1 = new WPSImpl(url1, process1);
			workflow.addElement(wps1);

			// WPS 2
			wps2 = new WPSImpl(url2, process2);
			workflow.addElement(wps2);

		} catch (IOException e) {
			e.printStackTrace();
			// Rethrows as unchecked so main needs no throws clause, keeping the message.
			throw new RuntimeException("Error. Reason: " + e.getMessage());
		} catch (WPSClientException e) {
			e.printStackTrace();
			throw new RuntimeException("Error. Reason: " + e.getMessage());
		}
		// SIMPLIFIED_FEATURES -> data
		OutputPort source = wps1.getProcess().getProcessOutputs()
				.getOutput("SIMPLIFIED_FEATURES");
		InputPort target = wps2.getProcess().getProcessInputs()
				.getInput("data");
		// Only this link joins the two processes; FEATURES and TOLERANCE of wps1 and width of wps2
		// are fed as external inputs below.
		source.connect(target);

		/* print new resolved service chain */
		tester.printServiceChain(workflow);

		List<WPSIOData> externalInputs = new ArrayList<WPSIOData>();

		String wfsReference = "http://wfs.example:8080/geoserver/ows?service=WFS&version=1.0.0&request=GetFeature&typeName=ns1:tasmania_roads";
		WPSIOData geometryInput = new WPSIODataByReference(url1, process1,
				"FEATURES", wfsReference);
		externalInputs.add(geometryInput);

		String tolerance = "1";
		WPSIOData toleranceInput = new WPSIODataLiteral(url1, process1,
				"TOLERANCE", tolerance);
		externalInputs.add(toleranceInput);

		String buffer = "0.0010";
		// url1 and url2 are equal, so the process ID is what sends width to the second process
		// rather than the first.
		WPSIOData bufferInput = new WPSIODataLiteral(url2, process2, "width",
				buffer);
		externalInputs.add(bufferInput);

		/** Execute plan **/
		Orchestrator orchestrator = new Orchestrator();
		List<OutputDataType> outputList = orchestrator.orchestrate(workflow,
				externalInputs, null);

		System.out.println("Result:");
		for (OutputDataType output : outputList) {
			System.out.println(output.getData().toString());
		}
	}

	/**
	 * Prints IDs in sorted order joined by arrows, so elements A then B print A-->B with none
	 * after the last; an empty array prints only a newline.
	 */
	private void printServiceChain(Workflow workflow) {
		/* Order the resolved service chain (TOPOLOGICAL SORT) */
		TopologicalSorter sorter = new TopologicalSorter(workflow);
		WPS[] orderedList = sorter.sort();
		// Print
		for (int i = 0; i < orderedList.length; i++) {
			WPS wps = orderedList[i];
			if (i == orderedList.length - 1) {
				System.out.print(wps.getId());
			} else {
				System.out.print(wps.getId() + "-->");
			}
		}
		System.out.println("");
	}
}
