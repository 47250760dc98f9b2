/*
 * Static helpers that query the port wiring and WPS elements of a workflow without changing the
 * model. An input port counts as empty when its sourceConnection is null, and an output port when
 * its target connection list is empty, so the empty and non-empty lists for one WPS split its
 * ports between them. TopologicalSorter uses hasWPSNoInputConnections, which combines the
 * empty-input list and the input count, to decide which clone it can place next.
 */
package org.n52.workflow.model.creation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.n52.workflow.model.InputPort;
import org.n52.workflow.model.OutputPort;
import org.n52.workflow.model.WPS;
import org.n52.workflow.model.Workflow;
import org.n52.workflow.model.WorkflowElement;

/**
 * This class encapsulates computational logic needed to create the XML
 * representation of a workflow.
 *
 */
public class WorkflowWriterUtils {

    /**
     * Walks the process inputs in list order and keeps those with no source connection.
     */
    public static List<InputPort> getEmptyInputPortsForWPS(WPS wps) {
        List<InputPort> resultList = new ArrayList<InputPort>();
        org.n52.workflow.model.Process process = wps.getProcess();
        List inputPortList = process.getProcessInputs().getInputs();
        Iterator inputPortIterator = inputPortList.iterator();
        while (inputPortIterator.hasNext()) {
            InputPort inputPort = (InputPort) inputPortIterator.next();
            if (inputPort.getSourceConnection() == null) {
                resultList.add(inputPort);
            }
        }
        return resultList;
    }

    /**
     * Keeps outputs whose target connection list is empty, meaning no input consumes them; order
     * follows the output list.
     */
    public static List<OutputPort> getEmptyOutputPortsForWPS(WPS wps) {
        List<OutputPort> resultList = new ArrayList<OutputPort>();
        org.n52.workflow.model.Process process = wps.getProcess();
        List outputPortList = process.getProcessOutputs().getOutputs();
        Iterator outputPortIterator = outputPortList.iterator();
        while (outputPortIterator.hasNext()) {
            OutputPort outputPort = (OutputPort) outputPortIterator.next();
            if (outputPort.getTargetConnections().isEmpty()) {
                resultList.add(outputPort);
            }
        }
        return resultList;
    }

    /**
     * Skips elements that are not WPS instances and keeps the rest in workflow order.
     */
    public static List<WPS> getAllWPSs(Workflow workflow) {
        List<WPS> allWPSs = new ArrayList<WPS>();
        List<WorkflowElement> workflowElements = workflow.getElements();
        Iterator<WorkflowElement> iterator = workflowElements.iterator();
        while (iterator.hasNext()) {
            WorkflowElement currentWorkflowElement = iterator.next();
            if (currentWorkflowElement instanceof WPS) {
                allWPSs.add((WPS) currentWorkflowElement);
            }
        }

        return allWPSs;
    }

    /**
     * Returns the first WPS in workflow order whose URL equals url and whose process id equals
     * processIdentifier, or null; WPS entries sharing both values are told apart only by the
     * four-argument overload.
     */
    public static WPS getWPS(Workflow workflow, String url, String processIdentifier) {
        List<WPS> wpsList = getAllWPSs(workflow);
        for (WPS wps : wpsList) {
            if (wps.getUrl().equals(url) && wps.getProcess().getId().equals(processIdentifier)) {
                return wps;
            }
        }
        return null;
    }

    /**
     * Counts every process input, connected or not.
     */
    public static int getInputPortCount(WPS wps) {
        org.n52.workflow.model.Process process = wps.getProcess();
        List inputPortList = process.getProcessInputs().getInputs();
        return inputPortList.size();
    }

    /**
     * True when every input is free, including a WPS with zero inputs (0 == 0). Example: three
     * inputs with one connected gives 2 != 3, so false.
     */
    public static boolean hasWPSNoInputConnections(WPS wps) {
        return getEmptyInputPortsForWPS(wps).size() == getInputPortCount(wps);
    }

    /**
     * Complement of getEmptyInputPortsForWPS: the inputs that currently have a source connection.
     */
    public static List<InputPort> getNonEmptyInputPortsForWPS(WPS wps) {
        List<InputPort> resultList = new ArrayList<InputPort>();
        org.n52.workflow.model.Process process = wps.getProcess();
        List inputPortList = process.getProcessInputs().getInputs();
        Iterator inputPortIterator = inputPortList.iterator();
        while (inputPortIterator.hasNext()) {
            InputPort inputPort = (InputPort) inputPortIterator.next();
            if (inputPort.getSourceConnection() != null) {
                resultList.add(inputPort);
            }
        }
        return resultList;
    }

    /**
     * Outputs with at least one target connection; an output feeding several inputs still appears
     * once.
     */
    public static List<OutputPort> getNonEmptyOutputPortsForWPS(WPS wps) {
        List<OutputPort> resultList = new ArrayList<OutputPort>();
        org.n52.workflow.model.Process process = wps.getProcess();
        List outputPortList = process.getProcessOutputs().getOutputs();
        Iterator outputPortIterator = outputPortList.iterator();
        while (outputPortIterator.hasNext()) {
            OutputPort outputPort = (OutputPort) outputPortIterator.next();
            if (!outputPort.getTargetConnections().isEmpty()) {
                resultList.add(outputPort);
            }
        }
        return resultList;
    }

    /**
     * Compares by identity (==), not equals; the first match wins, -1 if there is none.
     */
    public static int indexOfWPS(WPS[] wpsList, WPS wps) {
        for (int i = 0; i < wpsList.length; i++) {
            if (wpsList[i] == wps) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same as the three-argument getWPS, but the WPS id must also equal uuidSource; null when no
     * WPS matches all three.
     */
    public static WPS getWPS(Workflow workflow, String wpsURLSource, String processIdentifierSource, String uuidSource) {
        List<WPS> wpsList = getAllWPSs(workflow);
        for (WPS wps : wpsList) {
            if (wps.getUrl().equals(wpsURLSource) && wps.getProcess().getId().equals(processIdentifierSource)
                    && wps.getId().equals(uuidSource)) {
                return wps;
            }
        }
        return null;
    }
}
