/*
 * Applies a stored mosaic description to an effect, in both directions. doIt and undo each look up
 * the effect by editor id and command tag through CommandProcessor.findFx, cast it to
 * VideoFxCommand, and pass it the description held in RedoParam or UndoParam. The undo state comes
 * in through the constructor. The redo state has to be set through setRedoParam before doIt runs,
 * because doIt reads redoParam without a null check. Both methods return without effect when the
 * lookup yields null.
 */
package com.veltatix.engine.operation.command;

import com.veltatix.engine.effect.fx.MosaicDescription;

import java.io.Serializable;

public class MosaicCommandUpdateDescription implements ICommand, Serializable {
    private String editorId;
    private CommandTag commandTag;
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Position set by the caller through setIndex; within this class only getIndex reads it.
     */
    private int index;

    public MosaicCommandUpdateDescription(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        // The cast assumes findFx yields a VideoFxCommand for this tag; any other non-null type
        // throws ClassCastException here.
        VideoFxCommand effectMosaic = (VideoFxCommand)CommandProcessor.findFx(editorId,commandTag);
        if (effectMosaic == null){
            return;
        }
        // Redo passes a fresh {false} array as needSaveOperate instead of stored flags, while undo
        // forwards whatever flags its UndoParam holds.
        effectMosaic.updateMosaicDescription(redoParam.getFromUndoRedo(),redoParam.getDescription(),new boolean[]{false});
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
        VideoFxCommand effectMosaic = (VideoFxCommand) CommandProcessor.findFx(editorId,commandTag);
        if (effectMosaic == null){
            return;
        }
        // Undo forwards the stored flags unchanged; if UndoParam was built with no trailing
        // arguments, that array is empty rather than null.
        effectMosaic.updateMosaicDescription(undoParam.getFromUndoRedo(),undoParam.getDescription(),undoParam.getNeedSaveOperate());
    }

    /**
     * Snapshot of the description to restore on undo, plus the flags passed through to
     * updateMosaicDescription.
     */
    public static class UndoParam implements Serializable {
        private MosaicDescription description;
        private boolean fromUndoRedo;
        /**
         * Holds the varargs array itself rather than a copy, so a caller that passed an explicit
         * array and later changes it changes what undo forwards.
         */
        private boolean[] needSaveOperate;

        public UndoParam(boolean fromUndoRedo,MosaicDescription description,boolean... needSaveOperate) {
            this.fromUndoRedo = fromUndoRedo;
            this.description = description;
            this.needSaveOperate = needSaveOperate;
        }

        public MosaicDescription getDescription() {
            return description;
        }

        public boolean getFromUndoRedo() {
            return fromUndoRedo;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

        public void setDescription(MosaicDescription description) {
            this.description = description;
        }

        public void setFromUndoRedo(boolean fromUndoRedo) {
            this.fromUndoRedo = fromUndoRedo;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Replaces all three fields at once, with the same varargs handling as the constructor.
         */
        public void setParam(boolean fromUndoRedo,MosaicDescription description,boolean... needSaveOperate) {
            this.fromUndoRedo = fromUndoRedo;
            this.description = description;
            this.needSaveOperate = needSaveOperate;
        }
    }

    /**
     * Description applied on redo; it carries no save flags because doIt supplies its own.
     */
    public static class RedoParam implements Serializable {
        private MosaicDescription description;
        private boolean fromUndoRedo;

        public RedoParam(boolean fromUndoRedo,MosaicDescription description) {
            this.fromUndoRedo = fromUndoRedo;
            this.description = description;
        }

        public MosaicDescription getDescription() {
            return description;
        }

        public boolean getFromUndoRedo() {
            return fromUndoRedo;
        }

        public void setDescription(MosaicDescription description) {
            this.description = description;
        }

        public void setFromUndoRedo(boolean fromUndoRedo) {
            this.fromUndoRedo = fromUndoRedo;
        }

        public void setParam(boolean fromUndoRedo,MosaicDescription description) {
            this.fromUndoRedo = fromUndoRedo;
            this.description = description;
        }
    }
}
