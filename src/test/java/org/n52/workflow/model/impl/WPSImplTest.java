/*
 * Checks WPSImpl, TopologicalSorter, port connections and WorkflowWriterUtils against a local HTTP
 * server that StandInServer.start runs once for the class. Each WPSImpl built here sends a
 * DescribeProcess to it, so the port IDs asserted (FEATURES, TOLERANCE, data, width and the
 * outputs) come from the server's description files. Helpers connect an output to a target's first
 * input and gather a workflow and port IDs.
 */
package org.n52.workflow.model.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.n52.workflow.model.InputPort;
import org.n52.workflow.model.OutputPort;
import org.n52.workflow.model.Port;
import org.n52.workflow.model.Process;
import org.n52.workflow.model.WPS;
import org.n52.workflow.model.Workflow;
import org.n52.workflow.model.creation.TopologicalSorter;
import org.n52.workflow.model.creation.WorkflowWriterUtils;
import org.n52.wps.client.WPSClientException;
import org.n52.wps.standin.StandInServer;

import com.sun.net.httpserver.HttpServer;

public class WPSImplTest {
	private static final String SIMPLIFY = "org.n52.wps.server.algorithm.simplify.DouglasPeuckerAlgorithm";
	private static final String BUFFER = "org.n52.wps.server.algorithm.SimpleBufferAlgorithm";
	private static HttpServer server;
	private static String url;

	@BeforeClass
	public static void startStandIn() throws IOException {
		// Port 0 lets the system pick a free port, so the URL is built from the port actually
		// bound.
		server = StandInServer.start(0);
		url = "http://localhost:" + server.getAddress().getPort() + "/wps/WebProcessingService";
	}

	@AfterClass
	public static void stopStandIn() {
		server.stop(0);
	}

	@Test
	public void describedProcessGivesItsPorts() throws Exception {
		WPS wps = new WPSImpl(url, SIMPLIFY);
		assertEquals(SIMPLIFY, wps.getProcess().getId());
		assertSame(wps, wps.getProcess().getWPS());
		// Cloning the process alone keeps its link to the same WPS; only WPSImpl's clone path
		// re-hosts a copy through setProcess.
		assertSame(wps, ((Process) wps.getProcess().clone(new HashMap())).getWPS());
		// Ports keep the order of the description, since the constructor adds them in array order.
		assertEquals(Arrays.asList("FEATURES", "TOLERANCE"), ids(wps.getProcess().getProcessInputs().getInputs()));
		assertEquals(Arrays.asList("SIMPLIFIED_FEATURES"), ids(wps.getProcess().getProcessOutputs().getOutputs()));
		// Each instance gets a random UUID, so two descriptions of one process are still distinct
		// WPS.
		assertNotEquals(wps.getId(), new WPSImpl(url, SIMPLIFY).getId());
	}

	@Test
	public void unknownProcessOrUnreachableServerFails() throws Exception {
		// The server answers an unknown identifier with an exception report, which the client
		// raises as WPSClientException.
		assertThrows(WPSClientException.class, () -> new WPSImpl(url, "no.such.Process"));
		int closedPort;
		// Binding and then closing a socket yields a port nothing listens on, so connecting to it
		// is refused with an IOException.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertThrows(IOException.class, () -> new WPSImpl("http://localhost:" + closedPort + "/wps/WebProcessingService", BUFFER));
	}

	@Test
	public void sortPlacesEachWPSAfterItsSources() throws Exception {
		WPS a = new WPSImpl(url, SIMPLIFY);
		WPS b = new WPSImpl(url, BUFFER);
		WPS c = new WPSImpl(url, BUFFER);
		connect(a, "SIMPLIFIED_FEATURES", b);
		connect(b, "BUFFERED_FEATURES", c);
		// Added as c, a, b so that the expected a, b, c can only come from the connections.
		Workflow workflow = workflow(c, a, b);

		assertArrayEquals(new WPS[] { a, b, c }, new TopologicalSorter(workflow).sort());
		assertSame(a.getProcess().getProcessOutputs().getOutput("SIMPLIFIED_FEATURES"), input(b).getSourceConnection().getSource());
		assertSame(b.getProcess().getProcessOutputs().getOutput("BUFFERED_FEATURES"), input(c).getSourceConnection().getSource());
	}

	@Test
	public void sortRefusesACycle() throws Exception {
		WPS a = new WPSImpl(url, BUFFER);
		WPS b = new WPSImpl(url, BUFFER);
		connect(a, "BUFFERED_FEATURES", b);
		connect(b, "BUFFERED_FEATURES", a);
		// A cycle has no valid order, so sort throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> new TopologicalSorter(workflow(a, b)).sort());
	}

	@Test
	public void disconnectEmptiesTheInput() throws Exception {
		WPS a = new WPSImpl(url, BUFFER);
		WPS b = new WPSImpl(url, BUFFER);
		OutputPort output = connect(a, "BUFFERED_FEATURES", b);
		output.disconnect(input(b));

		assertNull(input(b).getSourceConnection());
		// Both buffer inputs, data and width, are empty again, and with no edge left the sort
		// keeps the insertion order b, a.
		assertEquals(2, WorkflowWriterUtils.getEmptyInputPortsForWPS(b).size());
		assertArrayEquals(new WPS[] { b, a }, new TopologicalSorter(workflow(b, a)).sort());
	}

	@Test
	public void writerUtilsFindWPSAndPorts() throws Exception {
		WPS first = new WPSImpl(url, BUFFER);
		WPS second = new WPSImpl(url, BUFFER);
		connect(first, "BUFFERED_FEATURES", second);
		Workflow workflow = workflow(first, second);

		assertSame(first, WorkflowWriterUtils.getWPS(workflow, url, BUFFER));
		// With several matches the three-argument getWPS gives the first in workflow order; the ID
		// picks out the second.
		assertSame(second, WorkflowWriterUtils.getWPS(workflow, url, BUFFER, second.getId()));
		assertNull(WorkflowWriterUtils.getWPS(workflow, url, SIMPLIFY));
		assertEquals(Arrays.asList("data", "width"), ids(WorkflowWriterUtils.getEmptyInputPortsForWPS(first)));
		assertEquals(Arrays.asList("width"), ids(WorkflowWriterUtils.getEmptyInputPortsForWPS(second)));
		assertEquals(Arrays.asList("data"), ids(WorkflowWriterUtils.getNonEmptyInputPortsForWPS(second)));
		// The only output of first feeds second, so first has no empty output, while second's
		// output is the workflow's end.
		assertEquals(Arrays.asList(), ids(WorkflowWriterUtils.getEmptyOutputPortsForWPS(first)));
		assertEquals(Arrays.asList("BUFFERED_FEATURES"), ids(WorkflowWriterUtils.getEmptyOutputPortsForWPS(second)));
	}

	/** Connects the output to the target's first input, data or FEATURES. */
	private static OutputPort connect(WPS source, String outputId, WPS target) {
		OutputPort output = source.getProcess().getProcessOutputs().getOutput(outputId);
		output.connect(input(target));
		return output;
	}

	private static InputPort input(WPS wps) {
		return wps.getProcess().getProcessInputs().getInputs().get(0);
	}

	private static Workflow workflow(WPS... elements) {
		Workflow workflow = new WorkflowImpl();
		for (WPS wps : elements) {
			workflow.addElement(wps);
		}
		return workflow;
	}

	private static List<String> ids(List<? extends Port> ports) {
		List<String> ids = new ArrayList<String>();
		for (Port port : ports) {
			ids.add(port.getId());
		}
		return ids;
	}
}
