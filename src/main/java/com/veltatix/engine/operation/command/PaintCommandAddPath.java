/*
 * Undoable command for adding a paint path to an effect. doIt looks up the effect by editor id and
 * command tag through CommandProcessor.findFx and calls addPaintPath with the EffectPaint held in
 * RedoParam. undo carries no path of its own and calls removeLastPaintPath on the same effect. The
 * undo state comes through the constructor, and RedoParam must be set through setRedoParam before
 * doIt runs, since doIt reads it without a null check. Both methods do nothing when the lookup
 * returns null.
 */
package com.veltatix.engine.operation.command;

import com.veltatix.engine.effect.fx.EffectPaint;

import java.io.Serializable;

public class PaintCommandAddPath implements ICommand, Serializable {
    private String editorId;
    private CommandTag commandTag;
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Position set by the caller through setIndex and read back only through getIndex.
     */
    private int index;

    public PaintCommandAddPath(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        // The cast assumes findFx yields a VideoFxCommand; any other non-null type throws
        // ClassCastException.
        VideoFxCommand effectMosaic = (VideoFxCommand)CommandProcessor.findFx(editorId,commandTag);
        if (effectMosaic == null){
            return;
        }
        // Redo passes a literal false as the last argument instead of stored flags, while undo
        // forwards the needSaveOperate held in UndoParam.
        effectMosaic.addPaintPath(redoParam.getFromUndoRedo(),redoParam.getPaint(),false);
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
        // Needs no path data: the fromUndoRedo value and flags stored at construction are passed
        // straight through.
        effectMosaic.removeLastPaintPath(undoParam.getFromUndoRedo(),undoParam.getNeedSaveOperate());
    }

    /**
     * Unlike the mosaic UndoParam, this stores no snapshot, only the values forwarded to
     * removeLastPaintPath.
     */
    public static class UndoParam implements Serializable {
        private boolean fromUndoRedo;
        /**
         * The varargs array is kept by reference; when built with no trailing arguments it is
         * empty, not null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(boolean fromUndoRedo,boolean... needSaveOperate) {
            this.fromUndoRedo = fromUndoRedo;
            this.needSaveOperate = needSaveOperate;
        }

        public boolean getFromUndoRedo() {
            return fromUndoRedo;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

        public void setFromUndoRedo(boolean fromUndoRedo) {
            this.fromUndoRedo = fromUndoRedo;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(boolean fromUndoRedo,boolean... needSaveOperate) {
            this.fromUndoRedo = fromUndoRedo;
            this.needSaveOperate = needSaveOperate;
        }
    }

    /**
     * Holds a reference to the paint to add on redo rather than a copy, so doIt uses that object
     * in whatever state it has when doIt runs.
     */
    public static class RedoParam implements Serializable {
        private boolean fromUndoRedo;
        private EffectPaint paint;

        public RedoParam(boolean fromUndoRedo,EffectPaint paint) {
            this.fromUndoRedo = fromUndoRedo;
            this.paint = paint;
        }

        public boolean getFromUndoRedo() {
            return fromUndoRedo;
        }

        public EffectPaint getPaint() {
            return paint;
        }

        public void setFromUndoRedo(boolean fromUndoRedo) {
            this.fromUndoRedo = fromUndoRedo;
        }

        public void setPaint(EffectPaint paint) {
            this.paint = paint;
        }

        /**
         * Replaces both fields in one call, as the constructor does.
         */
        public void setParam(boolean fromUndoRedo,EffectPaint paint) {
            this.fromUndoRedo = fromUndoRedo;
            this.paint = paint;
        }
    }
}
