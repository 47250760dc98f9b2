/*
 * Immutable pair of a WPS Execute response document and an Execute request document, both fixed at
 * construction since the class has no setters.
 */
package org.n52.workflow.model.orchestration.response;

import net.opengis.wps.x100.ExecuteDocument;
import net.opengis.wps.x100.ExecuteResponseDocument;

public class ResponseWrapper {
	private ExecuteResponseDocument response;
	private ExecuteDocument request;

	public ResponseWrapper(ExecuteResponseDocument response,
			ExecuteDocument request) {
		this.response = response;
		this.request = request;
	}

	public ExecuteResponseDocument getResponse() {
		return response;
	}

	public ExecuteDocument getRequest() {
		return request;
	}
}
