/*
 * Records a change to the extra object attached to a video effect so that the change can be
 * applied again and reverted. The editor id and command tag locate the effect through
 * CommandProcessor.findFx. RedoParam holds the new extra, and UndoParam holds the previous one
 * with its save flags. doIt sends the redo value to setExtraCmd with a fixed false flag, while
 * undo sends the stored value with its stored flags, and both return quietly when no effect is
 * found. Only the undo state comes through the constructor, so setRedoParam must be called before
 * doIt, and each method defers to an instrumentation hook when InstrumentAPI reports support for
 * its key.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoFxCommandSetExtra implements ICommand, Serializable {

    private static transient ISurgeon $surgeonFlag;
    private String editorId;
    private CommandTag commandTag;
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Exists for ICommand's index accessors; doIt and undo do not use it.
     */
    private int index;

    static {
        ReportUtil.addClassCallTime(1963370491);
        ReportUtil.addClassCallTime(452792677);
    }

    /**
     * redoParam remains null here, and doIt reads redoParam.extra, so doIt throws
     * NullPointerException until setRedoParam supplies a value.
     */
    public VideoFxCommandSetExtra(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        ISurgeon surgeon = $surgeonFlag;
        // A supporting hook receives this command in place of the lookup and update below.
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The target is found again on every call, keyed by editorId and commandTag, so changing
        // either one through its setter redirects later doIt and undo calls.
        VideoFxCommand command = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }
        // Reads RedoParam's field directly, bypassing getExtra and its hook; the extra object is
        // passed by reference, not copied.
        command.setExtraCmd(redoParam.extra, false);
    }

    /**
     * The previous extra value and the save flags forwarded with it on undo; extra is typed
     * Object, so any value, including null, is accepted.
     */
    public static class UndoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private Object extra;
        private boolean[] needSaveOperate;

        static {
            ReportUtil.addClassCallTime(1883018608);
        }

        /**
         * Omitting the trailing flags yields an empty array rather than null.
         */
        public UndoParam(Object extra, boolean... needSaveOperate) {
            this.extra = extra;
            this.needSaveOperate = needSaveOperate;
        }

        public Object getExtra() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                // No cast is needed because the field is already an Object, unlike the typed
                // getters that cast the hook's result.
                return surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return extra;
        }

        public void setExtra(Object extra) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, extra});
                return;
            }
            this.extra = extra;
        }

        public boolean[] getNeedSaveOperate() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (boolean[]) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, needSaveOperate});
                return;
            }
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Sets both fields at once; calling it with only extra replaces any earlier flags with an
         * empty array.
         */
        public void setParam(Object extra, boolean... needSaveOperate) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, extra, needSaveOperate});
                return;
            }
            this.extra = extra;
            this.needSaveOperate = needSaveOperate;
        }
    }

    /**
     * Holds only the new extra value, since doIt always supplies its own false flag.
     */
    public static class RedoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private Object extra;

        static {
            ReportUtil.addClassCallTime(536835706);
        }

        public RedoParam(Object extra) {
            this.extra = extra;
        }

        public Object getExtra() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return extra;
        }

        public void setExtra(Object extra) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, extra});
                return;
            }
            this.extra = extra;
        }

        /**
         * Has the same effect as setExtra but checks a different hook key.
         */
        public void setParam(Object extra) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, extra});
                return;
            }
            this.extra = extra;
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
        // Uses the same lookup as doIt; a missing effect makes undo a silent no-op, so the caller
        // cannot tell whether anything was reverted.
        VideoFxCommand command = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }
        // needSaveOperate is passed on as the varargs array itself, so the flags given to
        // UndoParam reach setExtraCmd unchanged.
        command.setExtraCmd(undoParam.extra, undoParam.needSaveOperate);
    }
}
