/*
 * Orders a workflow's WPS elements so that every WPS comes after each WPS feeding its inputs. The
 * constructor clones every element into one shared cloneMap (original port to cloned port), then
 * replays each original output connection between the matching clones. sort() repeatedly picks
 * clones with no connected inputs, writes the matching original into result and cuts the picked
 * clone's outgoing links so its targets can become free. Only the clones are changed while
 * sorting; result holds the original objects.
 */
package org.n52.workflow.model.creation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.n52.workflow.model.Connection;
import org.n52.workflow.model.InputPort;
import org.n52.workflow.model.OutputPort;
import org.n52.workflow.model.WPS;
import org.n52.workflow.model.Workflow;

public class TopologicalSorter {

    private List<WPS> sortedList = new ArrayList<WPS>();
    /**
     * Parallel arrays: clonedWPS[i] is the copy of originalWPS[i], and a clone is set to null once
     * its original is placed.
     */
    private Object[] originalWPS;
    private Object[] clonedWPS;
    private WPS[] result;
    private int position;

    /**
     * Every workflow element must be a WPS, or the cast below throws ClassCastException.
     */
    public TopologicalSorter(Workflow workflow) {

        this.originalWPS = workflow.getElements().toArray();
        this.clonedWPS = new Object[this.originalWPS.length];
        // One map is shared by all clone calls, so a connection can be resolved even when its
        // target port belongs to another WPS.
        Map cloneMap = new HashMap();
        for (int i = 0; i < this.originalWPS.length; i++) {
            this.clonedWPS[i] = ((WPS) this.originalWPS[i]).clone(cloneMap);
        }

        // rebuild the connections between the clones so the originals stay untouched while sorting
        for (int i = 0; i < this.originalWPS.length; i++) {
            WPS originalWPSInstance = (WPS) originalWPS[i];
            List<OutputPort> outputs = originalWPSInstance.getProcess().getProcessOutputs().getOutputs();
            for (OutputPort output : outputs) {
                List<Connection> targetConnections = output.getTargetConnections();
                for (Connection targetConnection : targetConnections) {
                    // Connections are walked only from the output side; connect adds a new
                    // connection on the cloned output and sets the cloned input's
                    // sourceConnection.
                    InputPort clonedTarget = (InputPort) cloneMap.get(targetConnection.getTarget());
                    OutputPort clonedSource = (OutputPort) cloneMap.get(output);
                    clonedSource.connect(clonedTarget);
                }
            }
        }

        // result has one slot per element and position is the next free slot; slots stay null
        // until sort() fills them.
        this.result = new WPS[this.originalWPS.length];
        this.position = 0;
    }

    /**
     * Fills result in place and returns that same array; a second call finds no clones left and
     * returns it unchanged.
     */
    public WPS[] sort() {
        this.doSort();
        return this.result;
    }

    /**
     * Each pass places every remaining clone whose inputs are all unconnected, then recurses until
     * none remain. Example: A feeds B and B feeds C gives A, B, C in any element order. A pass that
     * places none means the remaining clones feed each other in a cycle.
     */
    private void doSort() {
        if (getRemainingWPSCount() == 0) {
            return;
        }
        int positionBeforePass = this.position;
        for (int i = 0; i < this.clonedWPS.length; i++) {
            WPS currentWPS = (WPS) this.clonedWPS[i];
            if (currentWPS != null) {
                // Links are cut as soon as a clone is placed, so a later index can be freed in the
                // same pass. Example: elements [C, B, A] with A feeding B and B feeding C; pass
                // one places only A, pass two B, pass three C, giving [A, B, C].
                if (WorkflowWriterUtils.hasWPSNoInputConnections(currentWPS)) {
                    this.result[this.position] = (WPS) this.originalWPS[i];
                    this.removeSourceLinksFromTarget(currentWPS);
                    this.clonedWPS[i] = null;
                    this.position++;
                }
            }
        }
        // Without this check a pass that places nothing would recurse forever; the exception
        // leaves result partly filled.
        if (this.position == positionBeforePass) {
            throw new IllegalStateException("The workflow has a cycle: no remaining WPS has all its inputs free");
        }
        this.sort();
    }

    /**
     * Returns result without sorting, so every slot is null before sort() runs.
     */
    public WPS[] getSortedList() {
        return this.result;
    }

    private int getRemainingWPSCount() {
        int counter = 0;

        for (Object object : this.clonedWPS) {
            if (object != null) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Clears sourceConnection on each input fed by this clone; the outputs' connection lists are
     * not changed, since hasWPSNoInputConnections reads only the input side.
     */
    private void removeSourceLinksFromTarget(WPS currentWPS) {
        List outputPortList = currentWPS.getProcess().getProcessOutputs().getOutputs();
        Iterator<OutputPort> it = outputPortList.iterator();
        while (it.hasNext()) {
            OutputPort outputPort = it.next();
            List<Connection> targetConnections = outputPort.getTargetConnections();
            Iterator<Connection> targetConnectionsIterator = targetConnections.iterator();
            while (targetConnectionsIterator.hasNext()) {
                Connection connection = targetConnectionsIterator.next();
                InputPort target = connection.getTarget();
                target.setSourceConnection(null);
            }
        }
    }
}
