/*
 * Records the removal of the last paint path from a video effect so the removal can be repeated or
 * reversed. doIt removes the last path again, and undo adds the saved EffectPaint back. Each time,
 * the effect is looked up again through CommandProcessor.findFx from the editor id and command
 * tag, and nothing happens if that lookup returns null. The caller builds it with the undo state,
 * which holds the removed paint, and must set the redo state before doIt runs.
 */
package com.veltatix.engine.operation.command;

import com.veltatix.engine.effect.fx.EffectPaint;

import java.io.Serializable;

public class PaintCommandRemovePath implements ICommand, Serializable {
    private String editorId;
    private CommandTag commandTag;
    private int index;
    private UndoParam undoParam;
    private RedoParam redoParam;

    /**
     * redoParam starts as null, and doIt reads redoParam.fromUndoRedo directly, so setRedoParam
     * must come first.
     */
    public PaintCommandRemovePath(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        // The cast throws ClassCastException if the object found is not a VideoFxCommand.
        VideoFxCommand command = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }
        // Removes by position, not by the saved paint. The final argument is false, where undo
        // forwards the stored needSaveOperate flags.
        command.removeLastPaintPath(redoParam.fromUndoRedo, false);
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
        VideoFxCommand command = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
        if (command == null) {
            return;
        }
        // Adds back the paint captured when the path was removed; this is the only place that
        // object is used.
        command.addPaintPath(undoParam.fromUndoRedo, undoParam.paint, undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {

        private boolean fromUndoRedo;
        /**
         * The paint of the removed path, which undo passes to addPaintPath; this class does not
         * check it for null.
         */
        private EffectPaint paint;
        /**
         * Holds the varargs array as given, so calls with no trailing flags store an empty array
         * rather than null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(boolean fromUndoRedo, EffectPaint paint, boolean... needSaveOperate) {
            this.fromUndoRedo = fromUndoRedo;
            this.paint = paint;
            this.needSaveOperate = needSaveOperate;
        }

        public boolean getFromUndoRedo() {
            return fromUndoRedo;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

        public EffectPaint getPaint() {
            return paint;
        }

        public void setFromUndoRedo(boolean fromUndoRedo) {
            this.fromUndoRedo = fromUndoRedo;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public void setPaint(EffectPaint paint) {
            this.paint = paint;
        }

        public void setParam(boolean fromUndoRedo, EffectPaint paint, boolean... needSaveOperate) {
            this.fromUndoRedo = fromUndoRedo;
            this.paint = paint;
            this.needSaveOperate = needSaveOperate;
        }
    }


    public static class RedoParam implements Serializable {

        /**
         * RedoParam carries only this flag, since repeating the removal needs no paint object.
         */
        private boolean fromUndoRedo;

        public RedoParam(boolean fromUndoRedo) {
            this.fromUndoRedo = fromUndoRedo;
        }

        public boolean getFromUndoRedo() {
            return fromUndoRedo;
        }

        public void setFromUndoRedo(boolean fromUndoRedo) {
            this.fromUndoRedo = fromUndoRedo;
        }

        public void setParam(boolean fromUndoRedo) {
            this.fromUndoRedo = fromUndoRedo;
        }

    }
}
