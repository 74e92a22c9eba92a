/*
 * Keeps the undo and redo history of editor actions as two stacks: actions that can be undone and
 * actions that can be redone. undo and redo only move actions between the stacks and return them,
 * leaving the real reverting to the caller. Assemblies group several recorded actions:
 * startAssembly saves and empties both stacks, and finishAssembly or discardAssembly restores them
 * and turns what was recorded meanwhile into one AssemblyAction. The listener hears the new sizes
 * after each change, undo-stack size first.
 */
package com.bririlin.qieditor.action;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.utils.QILog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

// 操作记录者
public class ActionRecorder {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1236148509);
    }

    /**
     * Holds two lists as given; the recorder builds them as ArrayList copies, so later changes to
     * its stacks do not alter a saved record.
     */
    public static class ActionRecord {
        private static transient ISurgeon $surgeonFlag;
        private final List<Action> doActions;
        private final List<Action> undoActions;

        static {
            ReportUtil.addClassCallTime(1386224607);
        }

        public ActionRecord(List<Action> doActions, List<Action> undoActions) {
            this.doActions = doActions;
            this.undoActions = undoActions;
        }

        public List<Action> getDoActions() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return doActions;
        }

        public List<Action> getUndoActions() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (List) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return undoActions;
        }
    }

    /**
     * Actions that can be undone, newest last.
     */
    private final LinkedList<Action> doActions = new LinkedList<>();
    /**
     * Actions undone and available for redo, newest last; any new record empties it.
     */
    private final LinkedList<Action> undoActions = new LinkedList<>();
    /**
     * Nesting depth of open assemblies; it stays equal to recordStack's size.
     */
    private int assemblyLevel = 0;
    /**
     * Outer stacks saved by startAssembly, innermost last.
     */
    private final LinkedList<ActionRecord> recordStack = new LinkedList<>();
    private IActionCountChangeListener listener;

    public void recordDoAction(@NonNull Action action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, action});
            return;
        }
        QILog.d("ActionRecorder", "[" + assemblyLevel + "] record do action " + action.getDescription());
        doActions.add(action);
        // Recording a new action drops every undone action, so redo cannot replay a branch that no
        // longer follows.
        undoActions.clear();
        if (listener != null) {
            listener.onDoCountChange(undoActions.size(), doActions.size());
        }
    }

    /**
     * Moves the last done action to the undo list; returns null when there is none.
     */
    public Action undo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Action) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Example: done [A, B] and undone [] become done [A] and undone [B], returning B; the
        // caller then reverts B itself.
        if (doActions.isEmpty()) {
            return null;
        }
        Action action = doActions.removeLast();
        if (action == null) {
            return null;
        }
        QILog.d("ActionRecorder", "[" + assemblyLevel + "] undo do action " + action.getDescription());
        undoActions.add(action);
        if (listener != null) {
            listener.onDoCountChange(undoActions.size(), doActions.size());
        }
        return action;
    }

    /**
     * Moves the last undone action back to the done list; returns null when there is none.
     */
    public Action redo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Action) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Mirror of undo: with undone [B] and done [A], B moves back to done and is returned for
        // the caller to reapply.
        LinkedList<Action> doActions = this.doActions;
        LinkedList<Action> undoActions = this.undoActions;

        if (undoActions.isEmpty()) {
            return null;
        }
        Action action = undoActions.removeLast();
        if (action == null) {
            return null;
        }
        doActions.add(action);
        if (listener != null) {
            listener.onDoCountChange(this.undoActions.size(), this.doActions.size());
        }
        return action;
    }

    public void setCountChangeListener(IActionCountChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public void startAssembly() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Copies are saved before clearing, since clear would otherwise empty the saved record
        // too.
        ActionRecord record = new ActionRecord(new ArrayList<>(doActions), new ArrayList<>(undoActions));
        doActions.clear();
        undoActions.clear();
        recordStack.add(record);
        // Example: done [A] before the call leaves recordStack holding ([A], []), both stacks
        // empty and level 1, so undo inside the assembly cannot reach A.
        assemblyLevel++;
        QILog.d("ActionRecorder", "start assembly action in index " + assemblyLevel);
        if (listener != null) {
            listener.onDoCountChange(undoActions.size(), doActions.size());
        }
    }

    // Restores the outer lists and returns what was recorded during the current assembly
    private ActionRecord popRecord() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (ActionRecord) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // With no open assembly there is nothing to restore, and callers treat null as no record.
        if (assemblyLevel == 0) {
            return null;
        }

        assemblyLevel--;
        ActionRecord record = recordStack.removeLast();
        List<Action> doActions = this.doActions;
        List<Action> undoActions = this.undoActions;
        // Snapshot taken before the stacks are cleared and refilled with the saved outer lists.
        ActionRecord current = new ActionRecord(new ArrayList<>(doActions), new ArrayList<>(undoActions));

        doActions.clear();
        undoActions.clear();
        doActions.addAll(record.getDoActions());
        undoActions.addAll(record.getUndoActions());
        if (listener != null) {
            listener.onDoCountChange(undoActions.size(), doActions.size());
        }
        return current;
    }

    public boolean finishAssembly() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        ActionRecord record = popRecord();
        // An assembly that recorded nothing adds no entry and returns false; the outer stacks are
        // restored either way.
        if (record == null || record.getDoActions().isEmpty()) {
            return false;
        }

        // Only the inner done list is kept; actions undone inside the assembly are dropped.
        // Recording into the restored outer stack also clears its redo list. Example: outer [A]
        // and inner [B, C] give done [A, Assembly(B, C)].
        AssemblyAction action = new AssemblyAction(record.getDoActions());
        recordDoAction(action);
        // assemblyLevel is already decremented by popRecord, so the log shows the outer level.
        QILog.d("ActionRecorder", String.format(Locale.CHINA, "[" + assemblyLevel + "] finish assembly %d action in index %d ", action.getActions().size(), assemblyLevel));
        return true;
    }

    /**
     * Restores the outer stacks without recording anything. Returns the inner actions grouped as
     * one AssemblyAction, or null when no assembly was open or nothing was recorded.
     */
    public AssemblyAction discardAssembly() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (AssemblyAction) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        ActionRecord record = popRecord();
        // -1 marks the no-open-assembly case, and only in the log.
        int size = record != null ? record.getDoActions().size() : -1;
        AssemblyAction action = record == null || record.getDoActions().isEmpty() ? null : new AssemblyAction(record.getDoActions());
        QILog.d("ActionRecorder", String.format(Locale.CHINA, "[" + assemblyLevel + "] discard assembly %d action in index %d ", size, assemblyLevel));
        return action;
    }

    public int getDoCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return doActions.size();
    }

    public int getUndoCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return undoActions.size();
    }

}
