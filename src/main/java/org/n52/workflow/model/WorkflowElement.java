package org.n52.workflow.model;

/**
 * Interface representing items of Workflow instances.
 *
 * This interface acts as a marker for workflow elements such as WPS and
 * ProcessImpl instances and other objects to be added to Workflows.
 *
 * 
 */
public interface WorkflowElement {
}
