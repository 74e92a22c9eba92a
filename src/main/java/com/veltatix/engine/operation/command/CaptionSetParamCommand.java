/*
 * Records a single caption property change as an undoable command: a numeric parameter type plus
 * an untyped value to restore on undo, and another pair to apply on redo. Undo and doIt both
 * resolve the caption with CommandProcessor.findFx from the editor id and tag, then hand the
 * stored pair to setParam; if no caption is found, they do nothing. Only the undo state comes
 * through the constructor, so setRedoParam must be called before doIt.
 */
package com.veltatix.engine.operation.command;

import java.io.Serializable;

/**
 * Caption 的 set 命令
 */
public class CaptionSetParamCommand implements ICommand, Serializable {
    private CommandTag commandTag;  //命令类型
    private UndoParam undoParam;
    private RedoParam redoParam;
    private String editorId;
    /**
     * Ordering slot from ICommand; this class only stores it for the caller.
     */
    private int index;

    /**
     * redoParam is left null here, and doIt reads its fields, so it must be set first.
     */
    public CaptionSetParamCommand(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    /**
     * 撤销时使用
     */
    public static class UndoParam implements Serializable {
        /**
         * Interpreted by the caption's setParam, which decides how param is read; this class never
         * inspects it.
         */
        private int paramType; //set参数类型
        /**
         * Held as Object so any property value fits; Java serialization of this command fails
         * unless the actual value is itself serializable.
         */
        private Object param; //撤销时的参数
        private boolean[] needSaveOperate;

        public UndoParam(int paramType, Object param, boolean... needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public Object getParam() {
            return param;
        }

        public int getParamType() {
            return paramType;
        }

        /**
         * Replaces type, value and flags together; the one-argument setParam below changes only
         * the value.
         */
        public void setParam(int paramType, Object param, boolean... needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParamType(int paramType) {
            this.paramType = paramType;
        }

        public void setParam(Object param) {
            this.param = param;
        }
    }

    /**
     * 执行时使用
     */
    public static class RedoParam implements Serializable {
        private int paramType; //set参数类型
        private Object param; //执行时的参数

        public RedoParam(int paramType, Object param) {
            this.paramType = paramType;
            this.param = param;
        }

        public Object getParam() {
            return param;
        }

        public int getParamType() {
            return paramType;
        }

        public void setParam(int paramType, Object param) {
            this.paramType = paramType;
            this.param = param;
        }

        public void setParamType(int paramType) {
            this.paramType = paramType;
        }

        public void setParam(Object param) {
            this.param = param;
        }
    }

    @Override
    public void undo() {
        // The lookup runs on every call, so if the caption has been removed since the command was
        // recorded, undo is a no-op rather than an error.
        CaptionCommand command = (CaptionCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }

        command.setParam(undoParam.paramType, undoParam.param,undoParam.needSaveOperate);
    }

    @Override
    public void doIt() {
        CaptionCommand command = (CaptionCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }

        // Passes a single false flag, unlike undo, which forwards the stored flags array.
        command.setParam(redoParam.paramType, redoParam.param,false);
    }

    public CommandTag getCommandTag() {
        return commandTag;
    }

    public void setCommandTag(CommandTag commandTag) {
        this.commandTag = commandTag;
    }

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }
}
