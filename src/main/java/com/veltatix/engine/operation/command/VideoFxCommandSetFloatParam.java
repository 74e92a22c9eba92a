/*
 * Applies several float parameters, by key, to a video effect as an undoable command. doIt looks
 * the effect up through CommandProcessor.findFx with editorId and commandTag, then writes the key
 * and value arrays held in RedoParam; undo looks the effect up the same way and writes back the
 * arrays held in UndoParam. The constructor captures only the undo state, so setRedoParam must run
 * before doIt. Every method first asks InstrumentAPI whether the shared ISurgeon handles its id;
 * if it does, the call goes to surgeon$dispatch and the method's own body is skipped.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 按照key值来向滤镜中设置float的值
 */
public class VideoFxCommandSetFloatParam implements ICommand, Serializable {
    /**
     * Static, so one handler is shared by every instance and both nested classes keep their own;
     * each method checks it through InstrumentAPI.support before doing anything else.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Together with commandTag this is passed to CommandProcessor.findFx on every doIt and undo
     * call; the effect itself is never held, so each call finds it anew.
     */
    private String editorId;
    private CommandTag commandTag;
    /**
     * Set by the constructor; undo reads its keys, values and needSaveOperate directly from the
     * fields.
     */
    private UndoParam undoParam;
    /**
     * Not set by the constructor and must be supplied through setRedoParam before doIt, which
     * dereferences it and would throw NullPointerException while it is still null.
     */
    private RedoParam redoParam;
    /**
     * Only stored and returned through getIndex and setIndex; neither doIt nor undo reads it.
     */
    private int index;

    static {
        // Runs once when the class loads and only reports to ReportUtil; it touches no instance
        // state.
        ReportUtil.addClassCallTime(1576017856);
        ReportUtil.addClassCallTime(452792677);
    }

    /**
     * Only the undo state is captured here; the redo state is attached later with setRedoParam.
     */
    public VideoFxCommandSetFloatParam(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the shared handler supports id 11, the whole call goes to surgeon$dispatch with
        // this as the only argument and the lookup below never runs.
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The lookup result is cast to VideoFxCommand, so a non-null result of another type raises
        // ClassCastException here.
        VideoFxCommand videoFxCommand = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        // A missing effect makes the redo a silent no-op; nothing reports it to the caller.
        if (null == videoFxCommand) {
            return;
        }
        // Redo passes a literal false as the last argument, where undo passes the needSaveOperate
        // array it was built with.
        videoFxCommand.setFloatParam(redoParam.keys, redoParam.values,false);
    }


    @Override
    public void undo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Same lookup as doIt; if the effect can no longer be found, undo does nothing.
        VideoFxCommand videoFxCommand = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (null == videoFxCommand) {
            return;
        }
        // Forwards the flags captured by UndoParam; if that varargs parameter was given no flags,
        // this is an empty array rather than null.
        videoFxCommand.setFloatParam(undoParam.keys, undoParam.values,undoParam.needSaveOperate);
    }


    /**
     * Like every accessor here, this returns the surgeon$dispatch result cast to the field's type
     * when the id is supported, and the field otherwise.
     */
    public CommandTag getCommandTag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (CommandTag) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return commandTag;
    }

    /**
     * Changing the tag or the editor id redirects later doIt and undo calls, because findFx always
     * receives the current field values.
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
            // The dispatched result is unboxed from Integer, so a null from the handler would
            // throw NullPointerException.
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
     * Call this before doIt. The arrays inside are used by reference, so later changes to them by
     * the caller change what doIt writes.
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
     * Holds the key and value arrays that undo writes back, plus the needSaveOperate flags passed
     * on with them.
     */
    public static class UndoParam implements Serializable{
        private static transient ISurgeon $surgeonFlag;
        private String[] keys;
        private float[] values;
        private boolean [] needSaveOperate;

        static {
            ReportUtil.addClassCallTime(1044768330);
        }

        /**
         * Arrays are kept as given, not copied; omitting the trailing flags yields an empty
         * needSaveOperate array.
         */
        public UndoParam(String[] keys, float [] values, boolean ...needSaveOperate) {
            this.keys = keys;
            this.values = values;
            this.needSaveOperate = needSaveOperate;
        }

        public String[] getKeys() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (String[]) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return keys;
        }

        public void setKeys(String[] keys) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, keys});
                return;
            }
            this.keys = keys;
        }

        public float [] getValues() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return (float[]) iSurgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return values;
        }

        public void setValues(float [] values) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, values});
                return;
            }
            this.values = values;
        }

        /**
         * Replaces all three fields together, so a call made without flags also resets
         * needSaveOperate to an empty array.
         */
        public void setParam(String[] keys, float[] values, boolean... needSaveOperate) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, keys, values, needSaveOperate});
                return;
            }
            this.keys = keys;
            this.values = values;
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
     * Holds the key and value arrays that doIt applies; it has no flags field because doIt always
     * passes false.
     */
    public static class RedoParam implements Serializable{
        private static transient ISurgeon $surgeonFlag;
        private String[] keys;
        private float[] values;

        static {
            ReportUtil.addClassCallTime(1388089572);
        }

        /**
         * The arrays are stored by reference; doIt reads them straight from these fields, not
         * through the getters.
         */
        public RedoParam(String[] keys, float [] values) {
            this.keys = keys;
            this.values = values;
        }

        public String[] getKeys() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (String[]) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return keys;
        }

        public void setKeys(String[] keys) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, keys});
                return;
            }
            this.keys = keys;
        }

        public float [] getValues() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return (float[]) iSurgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return values;
        }

        public void setValues(float [] values) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, values});
                return;
            }
            this.values = values;
        }

        /**
         * Replaces both arrays in one call so keys and values stay paired for the next doIt.
         */
        public void setParam(String[] keys, float[] values) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, keys, values});
                return;
            }
            this.keys = keys;
            this.values = values;
        }
    }

}
