package org.n52.workflow.model.impl;

import org.n52.workflow.model.WorkflowElement;

/**
 * Base implementation of the {@link WorkflowElement} marker, for WPS and ProcessImpl instances.
 *
 */
public abstract class WorkflowElementImpl implements WorkflowElement {
}
