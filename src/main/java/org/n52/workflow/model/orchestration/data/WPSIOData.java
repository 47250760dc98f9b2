/*
 * Abstract base for one piece of input data aimed at one input port of one process on one WPS
 * endpoint, with a used flag and an optional schema; subclasses add the payload.
 */
package org.n52.workflow.model.orchestration.data;

public abstract class WPSIOData {
	private String wpsURL;
	private String processID;
	private String inputPortID;
	/** has the IOData already been used? **/
	private boolean used = false;
	/** IOData can have one specific schema version **/
	private String schema;

	/**
	 * Leaves schema null until setSchema is called, and used starts false; the four-argument form
	 * below sets the schema at construction.
	 */
	public WPSIOData(String wpsURL, String processID, String inputPortID) {
		this.wpsURL = wpsURL;
		this.processID = processID;
		this.inputPortID = inputPortID;
	}

	public WPSIOData(String wpsURL, String processID, String inputPortID,
			String schema) {
		this.wpsURL = wpsURL;
		this.processID = processID;
		this.inputPortID = inputPortID;
		this.schema = schema;
	}

	public String getWpsURL() {
		return wpsURL;
	}

	public String getProcessID() {
		return processID;
	}

	public String getInputPortID() {
		return inputPortID;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
