/*
 * Records a change to a video effect's tag string as an undoable command. doIt and undo resolve
 * the effect through CommandProcessor.findFx from editorId and commandTag. doIt then sets
 * RedoParam's tag, and undo sets UndoParam's tag along with its save flags. Only the undo
 * parameters come from the constructor, so setRedoParam must be called before doIt. Each method
 * first checks InstrumentAPI.support for its slot and, when that succeeds, delegates to the
 * $surgeonFlag dispatcher instead of running its own body.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoFxCommandSetTag implements ICommand, Serializable {
    /**
     * Static, hence shared across instances and never part of the serialized state, whatever the
     * transient modifier says.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Defaults to 0 until setIndex is called, since the constructor does not touch it.
     */
    private int index;
    private String editorId;
    private CommandTag commandTag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    static {
        // Runs once, at class initialization, reporting the class to ReportUtil under fixed ids.
        ReportUtil.addClassCallTime(1682755359);
        ReportUtil.addClassCallTime(452792677);
    }

    /**
     * redoParam stays null here, so setRedoParam has to come before doIt.
     */
    public VideoFxCommandSetTag(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        // A supported slot "11" sends the call to the dispatcher and skips the lookup below.
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Resolved anew on each call. A null result quietly ends the call, and an object that is
        // not a VideoFxCommand would fail the cast.
        VideoFxCommand videoFxCommand = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (videoFxCommand == null) {
            return;
        }
        // Takes the tag from the nested field directly rather than through getTag. The save flag
        // is false here, unlike undo, which forwards UndoParam's flags.
        videoFxCommand.setTagCmd(redoParam.tag, false);
    }

    public CommandTag getCommandTag() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (CommandTag) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return commandTag;
    }

    public String getEditorId() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return editorId;
    }

    @Override
    public int getIndex() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            // The dispatched value is cast to Integer and unboxed, so a null result cannot be
            // returned as an int.
            return (Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return index;
    }

    public RedoParam getRedoParam() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (RedoParam) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return redoParam;
    }

    public UndoParam getUndoParam() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (UndoParam) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return undoParam;
    }

    public void setCommandTag(CommandTag commandTag) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, commandTag});
        } else {
            this.commandTag = commandTag;
        }
    }

    public void setEditorId(String editorId) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, editorId});
        } else {
            this.editorId = editorId;
        }
    }

    @Override
    public void setIndex(int index) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(index)});
        } else {
            this.index = index;
        }
    }

    public void setRedoParam(RedoParam redoParam) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, redoParam});
        } else {
            this.redoParam = redoParam;
        }
    }

    public void setUndoParam(UndoParam undoParam) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, undoParam});
        } else {
            this.undoParam = undoParam;
        }
    }

    @Override
    public void undo() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // The same lookup as doIt; a missing effect leaves undo without effect.
        VideoFxCommand videoFxCommand = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (videoFxCommand == null) {
            return;
        }
        // Restores the earlier tag. For example, an UndoParam made as new UndoParam("a") sets "a"
        // and passes an empty flags array.
        videoFxCommand.setTagCmd(undoParam.tag, undoParam.needSaveOperate);
    }

    /**
     * The tag that doIt applies.
     */
    public static class RedoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private String tag;

        static {
            ReportUtil.addClassCallTime(115201779);
        }

        public RedoParam(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return this.tag;
        }

        /**
         * Has the same effect as setTag, but uses dispatch slot "1" instead of "2".
         */
        public void setParam(String tag) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, tag});
            } else {
                this.tag = tag;
            }
        }

        public void setTag(String tag) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, tag});
            } else {
                this.tag = tag;
            }
        }
    }

    /**
     * The tag that undo restores, plus the save flags forwarded with it.
     */
    public static class UndoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Taken by reference from the varargs parameter: an empty array when no flags are given,
         * and the caller's own array when one is passed.
         */
        private boolean[] needSaveOperate;
        private String tag;

        static {
            ReportUtil.addClassCallTime(1071511102);
        }

        public UndoParam(String tag, boolean... needSaveOperate) {
            this.tag = tag;
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (boolean[]) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return this.needSaveOperate;
        }

        public String getTag() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return this.tag;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, needSaveOperate});
            } else {
                this.needSaveOperate = needSaveOperate;
            }
        }

        /**
         * Replaces tag and flags together; the return after dispatch keeps the local assignments
         * from also running.
         */
        public void setParam(String tag, boolean... needSaveOperate) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, tag, needSaveOperate});
                return;
            }
            this.tag = tag;
            this.needSaveOperate = needSaveOperate;
        }

        public void setTag(String tag) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, tag});
            } else {
                this.tag = tag;
            }
        }
    }
}
