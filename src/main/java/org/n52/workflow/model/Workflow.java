/*
 * Ordered collection of workflow elements that callers add and remove.
 */
package org.n52.workflow.model;

import java.util.List;

public interface Workflow {
    List getElements();

    void addElement(WorkflowElement elem);

    void removeElement(WorkflowElement elem);
}
