/*
 * Runs Orchestrator end to end against a local HTTP server from StandInServer: WPSImpl instances
 * are built from its descriptions, connected output to input, and given external data by value, by
 * reference and as literals. The assertions read the returned GML text, counting polygons and
 * leftover line strings to show that each step ran on the previous step's output, and check that a
 * server failure and a requested schema reach the caller.
 */
package org.n52.workflow.model.orchestration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import net.opengis.wps.x100.OutputDataType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.n52.workflow.model.WPS;
import org.n52.workflow.model.Workflow;
import org.n52.workflow.model.impl.WPSImpl;
import org.n52.workflow.model.impl.WorkflowImpl;
import org.n52.workflow.model.orchestration.data.WPSIOData;
import org.n52.workflow.model.orchestration.data.WPSIODataByReference;
import org.n52.workflow.model.orchestration.data.WPSIODataByValue;
import org.n52.workflow.model.orchestration.data.WPSIODataLiteral;
import org.n52.wps.standin.StandInServer;

import com.sun.net.httpserver.HttpServer;

public class OrchestratorTest {
	private static final String SIMPLIFY = "org.n52.wps.server.algorithm.simplify.DouglasPeuckerAlgorithm";
	private static final String BUFFER = "org.n52.wps.server.algorithm.SimpleBufferAlgorithm";
	/**
	 * Two copies of one road feature, each a four-point LineString, make a collection of two
	 * geometries.
	 */
	private static final String ROAD = "<gml:featureMember><r:road xmlns:r=\"urn:roads\"><r:geom><gml:LineString><gml:coordinates>"
			+ "0,0 1,0.1 2,0 3,0.1</gml:coordinates></gml:LineString></r:geom></r:road></gml:featureMember>";
	private static final String FEATURES = "<wfs:FeatureCollection xmlns:wfs=\"http://www.opengis.net/wfs\" xmlns:gml=\"http://www.opengis.net/gml\">"
			+ ROAD + ROAD + "</wfs:FeatureCollection>";
	private static HttpServer server;
	private static String base;
	private static String url;

	@BeforeClass
	public static void startStandIn() throws IOException {
		server = StandInServer.start(0);
		base = "http://localhost:" + server.getAddress().getPort();
		url = base + "/wps/WebProcessingService";
	}

	@AfterClass
	public static void stopStandIn() {
		server.stop(0);
	}

	@Test
	public void chainBuffersEachSimplifiedFeature() throws Exception {
		WPS simplify = new WPSImpl(url, SIMPLIFY);
		WPS buffer = new WPSImpl(url, BUFFER);
		connect(simplify, "SIMPLIFIED_FEATURES", buffer, "data");
		List<WPSIOData> inputs = Arrays.asList(new WPSIODataByValue(url, SIMPLIFY, "FEATURES", FEATURES),
				new WPSIODataLiteral(url, SIMPLIFY, "TOLERANCE", "0.5"), new WPSIODataLiteral(url, BUFFER, "width", "0.1"));

		List<OutputDataType> outputs = new Orchestrator().orchestrate(workflow(simplify, buffer), inputs, null);

		// SIMPLIFIED_FEATURES feeds the buffer, so only BUFFERED_FEATURES is returned.
		assertEquals(1, outputs.size());
		assertEquals("BUFFERED_FEATURES", outputs.get(0).getIdentifier().getStringValue());
		String result = outputs.get(0).getData().getComplexData().xmlText();
		// Two polygons and no line string show that both features were buffered after
		// simplification.
		assertEquals(2, count(result, "<gml:Polygon"));
		assertEquals(0, count(result, "LineString"));
	}

	@Test
	public void workflowGivenOutOfOrderRunsInDependencyOrder() throws Exception {
		WPS simplify = new WPSImpl(url, SIMPLIFY);
		WPS buffer = new WPSImpl(url, BUFFER);
		WPS simplifyAgain = new WPSImpl(url, SIMPLIFY);
		connect(simplify, "SIMPLIFIED_FEATURES", buffer, "data");
		connect(buffer, "BUFFERED_FEATURES", simplifyAgain, "FEATURES");
		// Passed by reference: the server reads this URL itself while executing, from its own
		// feature path.
		String roads = base + "/geoserver/ows?service=WFS&version=1.0.0&request=GetFeature&typeName=ns1:tasmania_roads";
		// the first TOLERANCE goes to the first simplification run; the second would collapse the buffers
		List<WPSIOData> inputs = Arrays.asList(new WPSIODataByReference(url, SIMPLIFY, "FEATURES", roads),
				new WPSIODataLiteral(url, SIMPLIFY, "TOLERANCE", "1"), new WPSIODataLiteral(url, SIMPLIFY, "TOLERANCE", "0.001"),
				new WPSIODataLiteral(url, BUFFER, "width", "0.01"));

		// Given in reverse, so the result depends on the sorter putting simplify, buffer and
		// simplifyAgain in order.
		List<OutputDataType> outputs = new Orchestrator().orchestrate(workflow(simplifyAgain, buffer, simplify), inputs, null);

		assertEquals(1, outputs.size());
		assertEquals("SIMPLIFIED_FEATURES", outputs.get(0).getIdentifier().getStringValue());
		String result = outputs.get(0).getData().getComplexData().xmlText();
		assertEquals(3, count(result, "<gml:Polygon"));
		// The part is a regex, so \s* also counts a coordinates element holding only whitespace as
		// empty.
		assertEquals(0, count(result, "<gml:coordinates>\\s*</gml:coordinates>"));
	}

	@Test
	public void missingInputEndsInTheServersReason() throws Exception {
		WPS buffer = new WPSImpl(url, BUFFER);
		List<WPSIOData> inputs = Arrays.asList(new WPSIODataByValue(url, BUFFER, "data", FEATURES));

		// Without width the server reports Missing input: width; WPSClient raises it and
		// orchestrate wraps it in a RuntimeException carrying that message.
		RuntimeException failure = assertThrows(RuntimeException.class, () -> new Orchestrator().orchestrate(workflow(buffer), inputs, null));
		assertTrue(failure.getMessage(), failure.getMessage().contains("Missing input: width"));
	}

	@Test
	public void outputSchemaComesBackOnTheOutput() throws Exception {
		WPS buffer = new WPSImpl(url, BUFFER);
		List<WPSIOData> inputs = Arrays.asList(new WPSIODataByValue(url, BUFFER, "data", FEATURES), new WPSIODataLiteral(url, BUFFER, "width", "1"));
		String schema = "http://schemas.opengis.net/gml/2.1.2/feature.xsd";

		List<OutputDataType> outputs = new Orchestrator().orchestrate(workflow(buffer), inputs, schema);

		// The schema goes out in the ResponseForm, and the server copies it onto the returned
		// ComplexData.
		assertEquals(schema, outputs.get(0).getData().getComplexData().getSchema());
	}

	private static int count(String text, String part) {
		// A split with limit -1 keeps trailing empty parts, so the number of parts minus one
		// counts every match of the regex, including one at the very end; splitting a<b<c on <
		// gives three parts, so two.
		return text.split(part, -1).length - 1;
	}

	private static void connect(WPS source, String outputId, WPS target, String inputId) {
		// Connects by input ID, unlike the first-input helper in WPSImplTest.
		source.getProcess().getProcessOutputs().getOutput(outputId).connect(target.getProcess().getProcessInputs().getInput(inputId));
	}

	private static Workflow workflow(WPS... elements) {
		Workflow workflow = new WorkflowImpl();
		for (WPS wps : elements) {
			workflow.addElement(wps);
		}
		return workflow;
	}
}
