/*
 * Records a change to one key-addressed string setting of a video effect as an undoable command.
 * doIt and undo locate the effect through CommandProcessor.findFx from editorId and commandTag.
 * doIt then writes RedoParam's key and value, and undo writes UndoParam's key and value along with
 * its save flags. The constructor supplies only the undo side, so setRedoParam must be called
 * before doIt. Every method, including those of the nested classes, first offers its call to the
 * $surgeonFlag dispatcher through InstrumentAPI.support and runs its own body only when its slot
 * is unsupported.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoFxCommandSetStringValue implements ICommand, Serializable {
    /**
     * Static and therefore shared by all instances; static fields are not part of Java's
     * serialized form, so transient changes nothing here.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Not set by the constructor, so it reads 0 until setIndex assigns it.
     */
    private int index;
    private CommandTag commandTag;
    private String editorId;
    private RedoParam redoParam;
    private UndoParam undoParam;

    static {
        // Executed once, at class initialization, to report the class to ReportUtil with fixed
        // ids.
        ReportUtil.addClassCallTime(2019980966);
        ReportUtil.addClassCallTime(452792677);
    }

    /**
     * Leaves redoParam null, so doIt requires a prior setRedoParam call.
     */
    public VideoFxCommandSetStringValue(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        // If slot "11" is supported, this is handed to the dispatcher and the local lookup never
        // runs.
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The effect is resolved fresh on each call. A null result returns without any change, and
        // an object of another type would fail the cast.
        VideoFxCommand videoFxCommand = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (videoFxCommand == null) {
            return;
        }
        // Key and value are read straight from the nested fields, skipping the getters' dispatch
        // checks. false goes as the save flag, whereas undo sends the stored flags.
        videoFxCommand.setStringValCmd(redoParam.key, redoParam.value, false);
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
            // The dispatcher's result is unboxed after the cast, so it must be a non-null Integer.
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
            // Boxed because dispatch arguments are packed into an Object array.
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
        // The same resolution as doIt; if the effect is gone, undo does nothing.
        VideoFxCommand videoFxCommand = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (videoFxCommand == null) {
            return;
        }
        // The key comes from UndoParam, not RedoParam, so both must name the same setting for undo
        // to reverse doIt. For example, doIt writing ("k", "new") is reversed only by an UndoParam
        // holding ("k", "old").
        videoFxCommand.setStringValCmd(undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    /**
     * The key and value pair that doIt writes.
     */
    public static class RedoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private String key;
        private String value;

        static {
            ReportUtil.addClassCallTime(949135537);
        }

        public RedoParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return this.key;
        }

        public String getValue() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return this.value;
        }

        public void setKey(String key) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, key});
            } else {
                this.key = key;
            }
        }

        /**
         * Sets key and value in one call; under dispatch, the two arguments follow this in the
         * Object array.
         */
        public void setParam(String key, String value) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, key, value});
                return;
            }
            this.key = key;
            this.value = value;
        }

        public void setValue(String value) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, value});
            } else {
                this.value = value;
            }
        }
    }

    /**
     * The key and value pair that undo writes back, plus the save flags forwarded with it.
     */
    public static class UndoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private String key;
        /**
         * Kept by reference from the varargs parameter, so later writes to a caller's array are
         * visible to undo.
         */
        private boolean[] needSaveOperate;
        private String value;

        static {
            ReportUtil.addClassCallTime(165855624);
        }

        /**
         * For example, new UndoParam("k", "v") stores an empty flags array, while new
         * UndoParam("k", "v", true) stores {true}.
         */
        public UndoParam(String key, String value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public String getKey() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return this.key;
        }

        public boolean[] getNeedSaveOperate() {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                return (boolean[]) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            }
            return this.needSaveOperate;
        }

        public String getValue() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return this.value;
        }

        public void setKey(String key) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, key});
            } else {
                this.key = key;
            }
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, needSaveOperate});
            } else {
                this.needSaveOperate = needSaveOperate;
            }
        }

        /**
         * Replaces all three fields together; calling with no flags stores an empty array rather
         * than null.
         */
        public void setParam(String key, String value, boolean... needSaveOperate) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, key, value, needSaveOperate});
                return;
            }
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setValue(String value) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, value});
            } else {
                this.value = value;
            }
        }
    }
}
