/*
 * Serves a small WPS 1.0.0 and a feature source over com.sun.net.httpserver for the tests. The WPS
 * path answers DescribeProcess from bundled description files, and Execute by running JTS
 * Douglas-Peucker simplification or buffer, with TOLERANCE or width as the number, on each
 * outermost GML geometry of the features input, whether inline or fetched by href, replacing it in
 * place. The other path returns a bundled feature collection for one type name. Every failure goes
 * out through answer as an ows:ExceptionReport, with status 400 for IllegalArgumentException or
 * XmlException and 500 otherwise.
 */
package org.n52.wps.standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.opengis.ows.x11.ExceptionReportDocument;
import net.opengis.ows.x11.ExceptionType;
import net.opengis.wps.x100.ComplexDataType;
import net.opengis.wps.x100.DocumentOutputDefinitionType;
import net.opengis.wps.x100.ExecuteDocument;
import net.opengis.wps.x100.ExecuteDocument.Execute;
import net.opengis.wps.x100.ExecuteResponseDocument;
import net.opengis.wps.x100.ExecuteResponseDocument.ExecuteResponse;
import net.opengis.wps.x100.InputType;
import net.opengis.wps.x100.OutputDataType;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.gml2.GMLReader;
import org.locationtech.jts.io.gml2.GMLWriter;
import org.locationtech.jts.simplify.DouglasPeuckerSimplifier;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the WPS server and the WFS that Tester talks to, which can't be had here. On
 * /wps/WebProcessingService it describes and executes a Douglas-Peucker simplification and a
 * buffer, computed with JTS on every geometry of a GML 2 feature collection; on /geoserver/ows it
 * answers GetFeature of ns1:tasmania_roads with made-up roads. Start: StandInServer [port], 8080
 * when none is given.
 */
public class StandInServer {

	private static final String GML = "http://www.opengis.net/gml";
	private static final Set<String> GEOMETRIES = Set.of("Point", "LineString", "Polygon", "MultiPoint", "MultiLineString", "MultiPolygon", "MultiGeometry");

	/** A process: its description file, its two inputs, its output and what it does to a geometry. */
	private record Algorithm(String description, String features, String number, String output, BiFunction<Geometry, Double, Geometry> operation) {
	}

	private static final Map<String, Algorithm> ALGORITHMS = Map.of(
			"org.n52.wps.server.algorithm.simplify.DouglasPeuckerAlgorithm",
			new Algorithm("DouglasPeuckerAlgorithm.xml", "FEATURES", "TOLERANCE", "SIMPLIFIED_FEATURES", DouglasPeuckerSimplifier::simplify),
			"org.n52.wps.server.algorithm.SimpleBufferAlgorithm",
			new Algorithm("SimpleBufferAlgorithm.xml", "data", "width", "BUFFERED_FEATURES", Geometry::buffer));

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in WPS and WFS listening on port " + server.getAddress().getPort());
	}

	/**
	 * Serves on the loopback address; port 0 takes a free port.
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// more than one thread: an Execute may fetch its input by reference from this same server
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/wps/WebProcessingService", exchange -> answer(exchange, () -> wps(exchange)));
		server.createContext("/geoserver/ows", exchange -> answer(exchange, () -> wfs(exchange)));
		server.start();
		return server;
	}

	private static String wps(HttpExchange exchange) throws Exception {
		if ("POST".equals(exchange.getRequestMethod())) {
			return execute(ExecuteDocument.Factory.parse(exchange.getRequestBody()).getExecute());
		}
		Map<String, String> query = query(exchange);
		if (!"DescribeProcess".equals(query.get("request"))) {
			throw new IllegalArgumentException("Only DescribeProcess and Execute are served");
		}
		return resource(algorithm(query.get("identifier")).description());
	}

	private static String wfs(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		if (!"GetFeature".equals(query.get("request")) || !"ns1:tasmania_roads".equals(query.get("typename"))) {
			throw new IllegalArgumentException("Only GetFeature of ns1:tasmania_roads is served");
		}
		return resource("tasmania_roads.xml");
	}

	private static String execute(Execute execute) throws Exception {
		Algorithm algorithm = algorithm(execute.getIdentifier().getStringValue());
		InputType featuresInput = input(execute, algorithm.features());
		DocumentBuilder builder = builder();
		Document features;
		if (featuresInput.isSetReference()) {
			features = builder.parse(featuresInput.getReference().getHref());
		} else {
			features = builder.newDocument();
			Node content = featuresInput.getData().getComplexData().getDomNode().getFirstChild();
			while (!(content instanceof Element)) {
				content = content.getNextSibling();
			}
			features.appendChild(features.importNode(content, true));
		}
		String numberText = input(execute, algorithm.number()).getData().getLiteralData().getStringValue();
		double number;
		try {
			number = Double.parseDouble(numberText);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(algorithm.number() + " is no number: " + numberText);
		}

		GeometryFactory geometryFactory = new GeometryFactory();
		for (Element geometry : geometries(features)) {
			Geometry result = algorithm.operation().apply(new GMLReader().read(xml(geometry), geometryFactory), number);
			GMLWriter writer = new GMLWriter();
			writer.setNamespace(true);
			if (geometry.hasAttribute("srsName")) {
				writer.setSrsName(geometry.getAttribute("srsName"));
			}
			Element written = builder.parse(new InputSource(new StringReader(writer.write(result)))).getDocumentElement();
			geometry.getParentNode().replaceChild(features.importNode(written, true), geometry);
		}

		ExecuteResponseDocument response = ExecuteResponseDocument.Factory.newInstance();
		ExecuteResponse executeResponse = response.addNewExecuteResponse();
		executeResponse.setService("WPS");
		executeResponse.setVersion("1.0.0");
		executeResponse.addNewProcess().addNewIdentifier().setStringValue(execute.getIdentifier().getStringValue());
		executeResponse.addNewStatus().setProcessSucceeded("Process succeeded");
		OutputDataType output = executeResponse.addNewProcessOutputs().addNewOutput();
		output.addNewIdentifier().setStringValue(algorithm.output());
		ComplexDataType complexData = output.addNewData().addNewComplexData();
		complexData.set(XmlObject.Factory.parse(features));
		complexData.setMimeType("text/xml");
		if (execute.isSetResponseForm() && execute.getResponseForm().isSetResponseDocument()) {
			for (DocumentOutputDefinitionType asked : execute.getResponseForm().getResponseDocument().getOutputArray()) {
				if (asked.getIdentifier().getStringValue().equals(algorithm.output()) && asked.isSetSchema()) {
					complexData.setSchema(asked.getSchema());
				}
			}
		}
		return response.xmlText();
	}

	private static Algorithm algorithm(String identifier) {
		Algorithm algorithm = identifier == null ? null : ALGORITHMS.get(identifier);
		if (algorithm == null) {
			throw new IllegalArgumentException("No such process: " + identifier);
		}
		return algorithm;
	}

	private static InputType input(Execute execute, String identifier) {
		if (execute.isSetDataInputs()) {
			for (InputType input : execute.getDataInputs().getInputArray()) {
				if (input.getIdentifier().getStringValue().equals(identifier)) {
					return input;
				}
			}
		}
		throw new IllegalArgumentException("Missing input: " + identifier);
	}

	/**
	 * The outermost GML geometries, one for each geometry property of a feature.
	 */
	private static List<Element> geometries(Document features) {
		List<Element> geometries = new ArrayList<Element>();
		NodeList elements = features.getElementsByTagNameNS(GML, "*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (GEOMETRIES.contains(element.getLocalName()) && !GML.equals(element.getParentNode().getNamespaceURI())) {
				geometries.add(element);
			}
		}
		return geometries;
	}

	private static DocumentBuilder builder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}

	private static String xml(Node node) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(node), new StreamResult(out));
		return out.toString();
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(URLDecoder.decode(keyValue[0], UTF_8).toLowerCase(), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "");
		}
		return query;
	}

	private static String resource(String name) throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
			return new String(in.readAllBytes(), UTF_8);
		}
	}

	/**
	 * Sends what the call returns, or an ows:ExceptionReport with the reason when it throws.
	 */
	private static void answer(HttpExchange exchange, Callable<String> call) throws IOException {
		String body;
		int status = 200;
		try {
			body = call.call();
		} catch (Exception e) {
			status = e instanceof IllegalArgumentException || e instanceof XmlException ? 400 : 500;
			ExceptionReportDocument report = ExceptionReportDocument.Factory.newInstance();
			report.addNewExceptionReport().setVersion("1.0.0");
			ExceptionType exception = report.getExceptionReport().addNewException();
			exception.setExceptionCode(status == 400 ? "InvalidParameterValue" : "NoApplicableCode");
			exception.addExceptionText(e.getMessage() == null ? e.toString() : e.getMessage());
			body = report.xmlText();
		}
		byte[] bytes = body.getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
