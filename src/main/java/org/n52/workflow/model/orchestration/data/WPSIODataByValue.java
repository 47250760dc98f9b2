/*
 * Input data carrying its payload inline as a string, fixed at construction; schema stays null
 * unless set.
 */
package org.n52.workflow.model.orchestration.data;

public class WPSIODataByValue extends WPSIOData {
	private String data;

	public WPSIODataByValue(String wpsURL, String processID,
			String inputPortID, String data) {
		super(wpsURL, processID, inputPortID);
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
