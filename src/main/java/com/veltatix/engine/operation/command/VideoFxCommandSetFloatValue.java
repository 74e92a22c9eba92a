/*
 * Sets one float parameter, by key, on a video effect as an undoable command. doIt looks the
 * effect up with CommandProcessor.findFx from editorId and commandTag and writes the single
 * RedoParam key and value; undo writes the UndoParam key and value back. It follows the same
 * pattern as VideoFxCommandSetFloatParam but holds one String and one float instead of arrays. The
 * redo state is not set by the constructor, so setRedoParam must run before doIt, and each method
 * first offers its call to the shared ISurgeon through InstrumentAPI.support, returning early when
 * the handler takes it.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoFxCommandSetFloatValue implements ICommand, Serializable {
    /**
     * One static handler is shared by all instances; every method consults it before running its
     * own code.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Read on each doIt and undo, together with commandTag, to find the effect again through
     * CommandProcessor.findFx.
     */
    private String editorId;
    private CommandTag commandTag;
    /**
     * Captured at construction and read field by field in undo, bypassing the getters.
     */
    private UndoParam undoParam;
    /**
     * Left null by the constructor; doIt reads redoParam.key directly and would throw
     * NullPointerException if setRedoParam has not been called.
     */
    private RedoParam redoParam;
    /**
     * Stored and returned only through getIndex and setIndex; the apply paths ignore it.
     */
    private int index;

    static {
        // Runs at class load and only reports to ReportUtil.
        ReportUtil.addClassCallTime(822260986);
        ReportUtil.addClassCallTime(452792677);
    }

    /**
     * The redo half of the command is attached afterwards with setRedoParam.
     */
    public VideoFxCommandSetFloatValue(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        ISurgeon iSurgeon = $surgeonFlag;
        // A supported id 11 sends the whole call to surgeon$dispatch, and the lookup and write
        // below are skipped.
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The result is cast to VideoFxCommand, so an object of another type raises
        // ClassCastException at this line.
        VideoFxCommand videoFxCommand = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        // If no effect matches the editor id and tag, redo quietly does nothing.
        if (null == videoFxCommand) {
            return;
        }
        // The single key and value go out with a literal false, unlike undo, which forwards its
        // stored needSaveOperate array.
        videoFxCommand.setFloatParam(redoParam.key, redoParam.value,false);
    }

    @Override
    public void undo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Repeats the lookup so undo acts on whatever effect currently matches the id and tag.
        VideoFxCommand videoFxCommand = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (null == videoFxCommand) {
            return;
        }
        // The flags array is whatever UndoParam was built or last set with; with no flags given it
        // is empty, not null.
        videoFxCommand.setFloatParam(undoParam.key, undoParam.value,undoParam.needSaveOperate);
    }


    public CommandTag getCommandTag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (CommandTag) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return commandTag;
    }

    /**
     * Changing the tag or editor id changes which effect later doIt and undo calls reach, since
     * the lookup uses the current fields.
     */
    public void setCommandTag(CommandTag commandTag) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, commandTag});
            return;
        }
        this.commandTag = commandTag;
    }

    public String getEditorId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return editorId;
    }

    public void setEditorId(String editorId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, editorId});
            return;
        }
        this.editorId = editorId;
    }

    @Override
    public int getIndex() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            // The dispatched Object is cast to Integer and unboxed, so a null from the handler
            // would throw NullPointerException.
            return (Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return index;
    }

    @Override
    public void setIndex(int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, index});
            return;
        }
        this.index = index;
    }

    public RedoParam getRedoParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (RedoParam) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return redoParam;
    }

    /**
     * Must run before doIt; it replaces the whole redo state with the given object.
     */
    public void setRedoParam(RedoParam redoParam) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, redoParam});
            return;
        }
        this.redoParam = redoParam;
    }

    public UndoParam getUndoParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (UndoParam) iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return undoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, undoParam});
            return;
        }
        this.undoParam = undoParam;
    }

    /**
     * Holds the single key and value that undo restores, plus the needSaveOperate flags passed
     * along with them.
     */
    public static class UndoParam implements Serializable{
        private static transient ISurgeon $surgeonFlag;
        private String key;
        private float value;
        private boolean [] needSaveOperate;

        static {
            ReportUtil.addClassCallTime(1122690709);
        }

        /**
         * Leaving out the trailing flags gives an empty needSaveOperate array.
         */
        public UndoParam(String key, float value,boolean ...needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public String getKey() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return key;
        }

        public void setKey(String key) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, key});
                return;
            }
            this.key = key;
        }

        public float getValue() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                // The dispatched result is cast to Float and unboxed, so a null from the handler
                // would throw NullPointerException.
                return (Float) iSurgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return value;
        }

        public void setValue(float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                // The float argument is boxed into the Object array when the call is dispatched.
                iSurgeon.surgeon$dispatch("4", new Object[]{this, value});
                return;
            }
            this.value = value;
        }

        /**
         * Resets key, value and flags together, so a call made without flags also leaves
         * needSaveOperate empty.
         */
        public void setParam(String key, float value,boolean... needSaveOperate) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, key, value, needSaveOperate});
                return;
            }
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                return (boolean[]) iSurgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return needSaveOperate;
        }

        public void setNeedSaveOperate(boolean [] needSaveOperate) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                iSurgeon.surgeon$dispatch("6", new Object[]{this, needSaveOperate});
                return;
            }
            this.needSaveOperate = needSaveOperate;
        }
    }

    /**
     * Holds the key and value that doIt applies; it has no flags because doIt always passes false.
     */
    public static class RedoParam implements Serializable{
        private static transient ISurgeon $surgeonFlag;
        private String key;
        private float value;

        static {
            ReportUtil.addClassCallTime(402528723);
        }

        /**
         * Both fields are required here, so value is always explicitly set rather than left at the
         * float default.
         */
        public RedoParam(String key, float value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return key;
        }

        public void setKey(String key) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, key});
                return;
            }
            this.key = key;
        }

        public float getValue() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                // The cast to Float and the unboxing mean a null result from the handler throws
                // NullPointerException.
                return (Float) iSurgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return value;
        }

        public void setValue(float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, value});
                return;
            }
            this.value = value;
        }

        /**
         * Replaces key and value in one step so they stay paired for the next doIt.
         */
        public void setParam(String key, float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, key, value});
                return;
            }
            this.key = key;
            this.value = value;
        }
    }

}
