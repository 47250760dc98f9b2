package org.n52.workflow.model.impl;

import java.util.ArrayList;
import java.util.List;

import org.n52.workflow.model.Workflow;
import org.n52.workflow.model.WorkflowElement;

/**
 * Implementation of the {@link Workflow} interface: its elements in the order they were added.
 *
 */
public class WorkflowImpl implements Workflow {
	protected List<WorkflowElement> elements = new ArrayList<WorkflowElement>();

	/**
	 * Hands out the list itself, not a copy, so changes made through it change the workflow.
	 */
	public List getElements() {
		return this.elements;
	}

	public void addElement(WorkflowElement elem) {
		this.elements.add(elem);
	}

	public void removeElement(WorkflowElement elem) {
		this.elements.remove(elem);
	}
}
