package org.n52.workflow.model;

/**
 * This interface acts as a marker for {@link Process}es that serve as
 * constants.
 * 
 *
 */
public interface Constant extends DataInputProvider {
}
