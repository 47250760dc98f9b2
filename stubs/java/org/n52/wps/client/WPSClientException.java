package org.n52.wps.client;

/**
 * Stand-in for the WPS client library's exception, which no registry here serves: the server
 * answered with an exception report, or with something that is not the answer asked for.
 */
public class WPSClientException extends Exception {

	public WPSClientException(String message) {
		super(message);
	}
}
