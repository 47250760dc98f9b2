/*
 * Input data carrying a literal value as a string, such as "1" for a tolerance; schema starts
 * null.
 */
package org.n52.workflow.model.orchestration.data;

public class WPSIODataLiteral extends WPSIOData {
	private String data;

	public WPSIODataLiteral(String wpsURL, String processID,
			String inputPortID, String data) {
		super(wpsURL, processID, inputPortID);
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
