/*
 * Records a change to named boolean parameters on a video effect so that the change can be applied
 * again and reverted. The outer command keeps the editor id and command tag that locate the
 * effect. It also keeps a RedoParam with the new keys and values, and an UndoParam with the old
 * ones plus their save flags. doIt and undo each look the effect up through
 * CommandProcessor.findFx and pass one of those sets to settBooleanParam, doing nothing when no
 * effect is found. The constructor takes only the undo state, so setRedoParam has to be called
 * before doIt, and every method first offers its call to an instrumentation hook.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoFxCommandSetBooleanParam implements ICommand, Serializable {
    /**
     * Read into a local at the start of each method so the support check and the dispatch use the
     * same reference; each nested class has its own flag, so the key strings used there are
     * separate from the ones used here.
     */
    private static transient ISurgeon $surgeonFlag;
    private String editorId;
    private CommandTag commandTag;
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Kept only for ICommand's getIndex and setIndex; neither doIt nor undo reads it.
     */
    private int index;

    static {
        ReportUtil.addClassCallTime(519810561);
        ReportUtil.addClassCallTime(452792677);
    }

    /**
     * redoParam stays null after construction, which is why doIt needs setRedoParam first;
     * undoParam is stored by reference, so later changes to its arrays show up in undo.
     */
    public VideoFxCommandSetBooleanParam(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook reports support for this method's key, the whole command is passed to it
        // and the lookup and update below are skipped.
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The effect is looked up again on every call rather than held by this class, so a command
        // whose effect can no longer be found becomes a no-op instead of failing.
        VideoFxCommand command = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }
        // Reads RedoParam's private fields directly, so RedoParam's own getters and their hooks
        // are bypassed; false goes in as the single save flag, whereas undo forwards the flags it
        // stored.
        command.settBooleanParam(redoParam.keys, redoParam.values, false);
    }

    /**
     * Pre-change state: the keys and values to restore, plus the save flags that undo forwards to
     * settBooleanParam.
     */
    public static class UndoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private String[] keys;
        private boolean[] values;
        private boolean[] needSaveOperate;

        static {
            ReportUtil.addClassCallTime(1156536592);
        }

        /**
         * The arrays are kept as given, not copied; leaving out the trailing flags stores an empty
         * array rather than null.
         */
        public UndoParam(String[] keys, boolean[] values, boolean... needSaveOperate) {
            this.keys = keys;
            this.values = values;
            this.needSaveOperate = needSaveOperate;
        }

        public String[] getKeys() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String[]) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return keys;
        }

        public void setKeys(String[] keys) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, keys});
                return;
            }
            this.keys = keys;
        }

        public boolean[] getValues() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (boolean[]) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return values;
        }

        public void setValues(boolean[] values) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, values});
                return;
            }
            this.values = values;
        }

        public boolean[] getNeedSaveOperate() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (boolean[]) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, needSaveOperate});
                return;
            }
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Replaces all three fields together; calling it without flags resets needSaveOperate to
         * an empty array even if it held flags before.
         */
        public void setParam(String[] keys, boolean[] values, boolean... needSaveOperate) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, keys, values, needSaveOperate});
                return;
            }
            this.keys = keys;
            this.values = values;
            this.needSaveOperate = needSaveOperate;
        }
    }

    /**
     * Post-change keys and values that doIt applies; it carries no save flags because doIt always
     * passes its own false.
     */
    public static class RedoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private String[] keys;
        private boolean[] values;

        static {
            ReportUtil.addClassCallTime(1898381937);
        }

        /**
         * Stores both arrays without copying them, so the caller's later edits to those arrays
         * reach doIt.
         */
        public RedoParam(String[] keys, boolean[] values) {
            this.keys = keys;
            this.values = values;
        }

        public String[] getKeys() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String[]) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return keys;
        }

        public void setKeys(String[] keys) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, keys});
                return;
            }
            this.keys = keys;
        }

        public boolean[] getValues() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (boolean[]) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return values;
        }

        public void setValues(boolean[] values) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, values});
                return;
            }
            this.values = values;
        }

        /**
         * Replaces both arrays in one step, so keys and values set this way always come from the
         * same call.
         */
        public void setParam(String[] keys, boolean[] values) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, keys, values});
                return;
            }
            this.keys = keys;
            this.values = values;
        }
    }


    public CommandTag getCommandTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (CommandTag) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return commandTag;
    }

    public void setCommandTag(CommandTag commandTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, commandTag});
            return;
        }
        this.commandTag = commandTag;
    }

    public String getEditorId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return editorId;
    }

    public void setEditorId(String editorId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, editorId});
            return;
        }
        this.editorId = editorId;
    }

    @Override
    public int getIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // The hook's result is cast to Integer and unboxed, so a null result from the hook
            // would throw NullPointerException here.
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return index;
    }

    @Override
    public void setIndex(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, index});
            return;
        }
        this.index = index;
    }

    public RedoParam getRedoParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (RedoParam) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return redoParam;
    }

    public void setRedoParam(RedoParam redoParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, redoParam});
            return;
        }
        this.redoParam = redoParam;
    }

    public UndoParam getUndoParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (UndoParam) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return undoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, undoParam});
            return;
        }
        this.undoParam = undoParam;
    }

    @Override
    public void undo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        VideoFxCommand command = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }
        // Forwards the stored needSaveOperate array as the varargs argument, so the flags given to
        // UndoParam reach settBooleanParam unchanged, unlike doIt's fixed false.
        command.settBooleanParam(undoParam.keys, undoParam.values, undoParam.needSaveOperate);
    }
}
