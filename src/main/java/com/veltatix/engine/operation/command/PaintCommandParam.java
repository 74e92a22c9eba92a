/*
 * Records one paint-parameter change so it can be reapplied or reverted on the effect named by an
 * editor id and a command tag. The caller builds it with the earlier state and then supplies the
 * later state through setRedoParam. Each time doIt or undo runs, it looks the target up again
 * through CommandProcessor.findFx, and it does nothing if that lookup returns null. Both
 * directions call PaintCommand.setPaintParam with a parameter type and a value.
 */
package com.veltatix.engine.operation.command;

import java.io.Serializable;

public class PaintCommandParam implements ICommand, Serializable {

    /**
     * Set from outside through setIndex; within this class only getIndex reads it.
     */
    private int index;
    private String editorId;
    private CommandTag commandTag;
    private UndoParam undoParam;
    private RedoParam redoParam;

    /**
     * redoParam stays null here, and doIt reads its fields without a null check, so setRedoParam
     * must be called before doIt.
     */
    public PaintCommandParam(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        // The cast throws ClassCastException if the lookup finds an object that is not a
        // PaintCommand; a null result is allowed and handled just below.
        PaintCommand command = (PaintCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }
        // The enclosing class may read the nested holder's private fields in Java. This passes
        // false, where undo passes the needSaveOperate flags it stored.
        command.setPaintParam(redoParam.paramType, redoParam.param, false);
    }

    public CommandTag getCommandTag() {
        return commandTag;
    }

    public String getEditorId() {
        return editorId;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    public void setCommandTag(CommandTag commandTag) {
        this.commandTag = commandTag;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    @Override
    public void undo() {
        PaintCommand command = (PaintCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }
        // Restores the earlier value and forwards needSaveOperate exactly as it was stored.
        command.setPaintParam(undoParam.paramType, undoParam.param, undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {
        private int paramType;
        private Object param;
        /**
         * Holds the varargs array as given, so a constructor or setParam call with no trailing
         * flags stores an empty array rather than null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(int paramType, Object param, boolean... needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

        public Object getParam() {
            return param;
        }

        public int getParamType() {
            return paramType;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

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

    public static class RedoParam implements Serializable {

        private int paramType;
        private Object param;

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
}
