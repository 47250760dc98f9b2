/*
 * Sends the two WPS 1.0.0 requests that the workflow code makes over HttpURLConnection:
 * DescribeProcess as a GET query and Execute as a POST of the XML document. read parses any
 * answer, including the bodies of error statuses, and turns an exception report, a parse failure
 * or an answer of the wrong type into WPSClientException; execute also throws on a ProcessFailed
 * status.
 */
package org.n52.wps.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.opengis.ows.x11.ExceptionReportDocument.ExceptionReport;
import net.opengis.ows.x11.ExceptionReportDocument;
import net.opengis.ows.x11.ExceptionType;
import net.opengis.wps.x100.ExecuteDocument;
import net.opengis.wps.x100.ExecuteResponseDocument;
import net.opengis.wps.x100.ProcessDescriptionType;
import net.opengis.wps.x100.ProcessDescriptionsDocument;
import net.opengis.wps.x100.StatusType;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * Stand-in for the WPS client library, which no registry here serves: the two WPS 1.0.0 calls
 * that WPSImpl and Orchestrator make, over plain HTTP.
 */
public class WPSClient {

	/**
	 * DescribeProcess by HTTP GET; the description of processIdentifier in the answer.
	 */
	public static ProcessDescriptionType describeProcess(String url, String processIdentifier) throws IOException, WPSClientException {
		URL request = new URL(url + "?service=WPS&version=1.0.0&request=DescribeProcess&identifier="
				+ URLEncoder.encode(processIdentifier, StandardCharsets.UTF_8));
		ProcessDescriptionsDocument answer = read((HttpURLConnection) request.openConnection(), ProcessDescriptionsDocument.class);
		for (ProcessDescriptionType description : answer.getProcessDescriptions().getProcessDescriptionArray()) {
			if (description.getIdentifier().getStringValue().equals(processIdentifier)) {
				return description;
			}
		}
		throw new WPSClientException("The server does not describe " + processIdentifier);
	}

	/**
	 * Execute by HTTP POST; a ProcessFailed status throws its exception text.
	 */
	public static ExecuteResponseDocument execute(String url, ExecuteDocument request) throws IOException, WPSClientException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml");
		try (OutputStream out = connection.getOutputStream()) {
			request.save(out);
		}
		ExecuteResponseDocument response = read(connection, ExecuteResponseDocument.class);
		StatusType status = response.getExecuteResponse().getStatus();
		if (status != null && status.isSetProcessFailed()) {
			throw new WPSClientException(text(status.getProcessFailed().getExceptionReport()));
		}
		return response;
	}

	private static <T> T read(HttpURLConnection connection, Class<T> expected) throws IOException, WPSClientException {
		XmlObject answer;
		try (InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
			// the generated types' own loader, since the context loader does not see their metadata
			answer = ExceptionReportDocument.type.getTypeSystem().parse(in, null, null);
		} catch (XmlException e) {
			throw new WPSClientException("Unreadable answer: " + e.getMessage());
		}
		if (answer instanceof ExceptionReportDocument) {
			throw new WPSClientException(text(((ExceptionReportDocument) answer).getExceptionReport()));
		}
		if (!expected.isInstance(answer)) {
			throw new WPSClientException("Unexpected answer: " + answer.schemaType().getName());
		}
		return expected.cast(answer);
	}

	private static String text(ExceptionReport report) {
		List<String> texts = new ArrayList<String>();
		for (ExceptionType exception : report.getExceptionArray()) {
			texts.addAll(Arrays.asList(exception.getExceptionTextArray()));
		}
		return String.join(" ", texts);
	}
}
