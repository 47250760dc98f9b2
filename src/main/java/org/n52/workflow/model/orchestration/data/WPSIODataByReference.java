/*
 * Input data whose payload is a reference string; unlike the sibling subclasses it is read through
 * getReference.
 */
package org.n52.workflow.model.orchestration.data;

public class WPSIODataByReference extends WPSIOData {
	private String data;

	public WPSIODataByReference(String wpsURL, String processID,
			String inputPortID, String reference) {
		super(wpsURL, processID, inputPortID);
		this.data = reference;
	}
	
	public String getReference(){
		return data;
	}
}
