package org.n52.workflow.model.impl;

import org.n52.workflow.model.Port;

/**
 * This class provides the fields for the ID and abstract of a Port as well as defines the
 * getId and getAbstract method from the interface definition.
 * 
 * Subclasses may extend/specialize the getter/setter and utility methods.
 *
 */
public abstract class PortImpl implements Port {	
	protected String id;
	protected String abstract_;
	
	/**
	 * Both shown subclasses pass the description identifier as id and as abstract_.
	 */
	protected PortImpl(String id, String abstract_) {
		this.id = id;
		this.abstract_ = abstract_;
	}
	
	public String getId() {
		return this.id;
	}

	public String getAbstract() {
		return this.abstract_;
	}

	/**
	 * Appends ID and abstract to Object's default text.
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (Title: ");
		result.append(this.id);
		result.append(", Abstract: ");
		result.append(this.abstract_);
		result.append(')');		
		return result.toString();
	}
}
