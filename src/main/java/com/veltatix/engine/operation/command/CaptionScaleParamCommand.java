/*
 * Records a caption scale change as an undoable command. It keeps the scale factor and anchor
 * point to restore on undo, and the ones to apply on redo, keyed by an editor id and a command
 * tag. Both undo and doIt look up the live caption through CommandProcessor.findFx, then replay
 * the stored values with scaleCaption; if the lookup finds nothing, they do nothing. The
 * constructor takes only the undo state, so setRedoParam must be called before doIt runs.
 */
package com.veltatix.engine.operation.command;

import java.io.Serializable;

/**
 * caption的缩放命令
 */
public class CaptionScaleParamCommand implements ICommand, Serializable {
    /**
     * Together with editorId, this selects the caption that findFx resolves; the result is cast to
     * CaptionCommand, so the tag must point at one.
     */
    private CommandTag commandTag;  //命令类型
    private UndoParam undoParam;
    private RedoParam redoParam;
    private String editorId;
    /**
     * Position slot required by ICommand; this class only stores it and never reads it itself.
     */
    private int index;
    /**
     * redoParam stays null here, but doIt dereferences it, so callers must fill it in with
     * setRedoParam once the new scale is known.
     */
    public CaptionScaleParamCommand(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    /**
     * 缩放参数
     */
    public static class UndoParam implements Serializable{
        private float scaleFactor; //缩放系数
        private float anchorX;     //锚点X
        private float anchorY;     //锚点Y
        /**
         * Passed unchanged to scaleCaption on undo; a call with no trailing booleans stores an
         * empty array rather than null.
         */
        private boolean[] needSaveOperate;
        public UndoParam(float scaleFactor, float anchorX, float anchorY,boolean ...needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Overwrites all four fields at once, so an existing instance can be reused instead of
         * built anew.
         */
        public void setParam(float scaleFactor, float anchorX, float anchorY,boolean ...needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.needSaveOperate = needSaveOperate;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getAnchorX() {
            return anchorX;
        }

        public void setAnchorX(float anchorX) {
            this.anchorX = anchorX;
        }

        public float getAnchorY() {
            return anchorY;
        }

        public void setAnchorY(float anchorY) {
            this.anchorY = anchorY;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }
    }

    /**
     * Holds the target state that doIt applies; unlike UndoParam it carries no save flags.
     */
    public static class RedoParam implements Serializable{
        private float scaleFactor; //缩放系数
        private float anchorX;     //锚点X
        private float anchorY;     //锚点Y

        public RedoParam(float scaleFactor, float anchorX, float anchorY) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }

        public void setParam(float scaleFactor, float anchorX, float anchorY) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getAnchorX() {
            return anchorX;
        }

        public void setAnchorX(float anchorX) {
            this.anchorX = anchorX;
        }

        public float getAnchorY() {
            return anchorY;
        }

        public void setAnchorY(float anchorY) {
            this.anchorY = anchorY;
        }
    }

    @Override
    public void undo() {
        // The caption is looked up on every call instead of being held as a field; if the lookup
        // yields null, undo silently returns.
        CaptionCommand command = (CaptionCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }
        command.scaleCaption(undoParam.scaleFactor, undoParam.anchorX, undoParam.anchorY,undoParam.needSaveOperate);
    }

    @Override
    public void doIt() {
        CaptionCommand command = (CaptionCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }
        // Always passes a single false flag, whereas undo replays whatever flags were saved in
        // UndoParam.
        command.scaleCaption(redoParam.scaleFactor, redoParam.anchorX, redoParam.anchorY,false);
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
