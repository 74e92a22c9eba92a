/*
 * Presenter for a freehand mosaic brush. It finds or adds the editor's "Mosaic" fx and keeps a
 * MosaicDescription of paint and eraser paths. Each touch point goes to the fx so the preview
 * updates. resetState, called through prepareEditing, runs first: it reads the mode and width from
 * the last stored path, ensures the fx exists and snapshots the description for cancel. A stroke
 * runs startStroke, then appendPoint repeatedly, then endStroke, and undo and redo re-read the
 * description from the fx through syncMosaicState.
 */
package com.veltatix.editor.mosaic.presenter;

import android.os.SystemClock;

import com.veltatix.editor.common.mvp.Presenter;
import com.veltatix.editor.mosaic.view.IMosaicView;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.engine.bean.EffectPointF;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.bean.MosaicPath;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.editor.Editor;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.effect.fx.MosaicDescription;
import com.veltatix.engine.operation.EditRecordsManager;
import com.veltatix.engine.operation.command.VideoFxCommand;

import java.util.HashMap;

public class MosaicPresenter extends Presenter<IMosaicView> {
    /**
     * setPaintWidth stores any value it receives and does not clamp it to these bounds.
     */
    public static final float PAINT_MIN_WIDTH = 0.01f;
    public static final float PAINT_MAX_WIDTH = 0.19f;
    public static final float DEFAULT_WIDTH = 0.05f;

    private VideoFxCommand mosaicFx;
    private MosaicDescription mosaicDescription;
    private MosaicPath currentPath;
    /**
     * Chooses whether new paths are eraser paths; a change makes prepareMosaicPath start a new
     * path on the next stroke.
     */
    private boolean eraserMode;
    /**
     * The paint and eraser widths are always assigned together in this class, so both modes share
     * one width.
     */
    private float paintWidth = DEFAULT_WIDTH;
    private float eraserWidth = DEFAULT_WIDTH;
    // false when the mosaic fx was created by this presenter rather than found on the editor
    private boolean reuseExistingFx = true;
    /**
     * Copy of the description taken in resetState, which finishEditing(false) writes back to the
     * fx.
     */
    private MosaicDescription savedDescription;

    /**
     * Makes sure currentPath is an open path of the current mode. A description whose new-data
     * flag is false has been committed by endStroke, by a done width change or by syncMosaicState.
     * Such a description is copied before drawing, and the copy gets a fresh path.
     */
    private void prepareMosaicPath() {
        if (mosaicFx == null) {
            ensureMosaicFx();
        }
        if (mosaicDescription == null) {
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            if (editor != null && mosaicFx != null) {
                // A missing description is created here at the timeline resolution, whereas
                // ensureMosaicFx uses the video size.
                NvSize size = editor.getTimeline().getResolution();
                mosaicDescription = mosaicFx.createMosaicDescription(size.getWidth(), size.getHeight());
                currentPath = null;
            }
        } else if (!mosaicDescription.isNewData()) {
            mosaicDescription = mosaicDescription.copy();
            currentPath = null;
        }
        // Switching from paint to eraser mid-session appends an eraser path instead of adding
        // points to the paint path.
        if (currentPath == null || currentPath.isEraser() != eraserMode) {
            if (mosaicDescription != null) {
                currentPath = mosaicDescription.appendMosaicPath(eraserMode);
            }
        }
    }

    /**
     * Without a current editor, both undo and redo are reported as unavailable.
     */
    public void checkUndoRedoState() {
        Editor editor = EffectEditorManager.getInstance().getCurrentEditor();
        if (editor != null) {
            boolean canUndo = EditRecordsManager.getInstance().canUndo(editor.getId());
            boolean canRedo = EditRecordsManager.getInstance().canRedo(editor.getId());
            if (getView() != null) {
                getView().onUndoRedoVisibilityChanged(canUndo, canRedo);
            }
        } else if (getView() != null) {
            getView().onUndoRedoVisibilityChanged(false, false);
        }
    }

    /**
     * Drops all edit records for the current editor and refreshes the buttons; does nothing
     * without an editor.
     */
    public void clearRecords() {
        Editor editor = EffectEditorManager.getInstance().getCurrentEditor();
        if (editor != null) {
            EditRecordsManager.getInstance().clearRecords(editor.getId());
            checkUndoRedoState();
        }
    }

    /**
     * The width is sent as its decimal string, for example 0.05 becomes "0.05", and the mode as
     * "clear" or "apply".
     */
    public void reportMosaicParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("thick", "" + paintWidth);
        map.put("handle", eraserMode ? "clear" : "apply");
        SpanUtils.trackMosaicParams(map);
    }

    /**
     * Called after undo or redo. It re-reads the description from the fx and marks it not new, so
     * the next stroke draws on a copy. A description with no current path resets both widths to
     * the default. If the fx has no description and is no longer on the editor, every reference is
     * dropped, so the next stroke adds the fx again.
     */
    public void syncMosaicState() {
        if (mosaicFx != null) {
            mosaicDescription = mosaicFx.getMosaicDescription();
            if (mosaicDescription != null) {
                mosaicDescription.setNewData(false);
                if (mosaicDescription.getCurrentMosaicPath() == null) {
                    paintWidth = eraserWidth = DEFAULT_WIDTH;
                }
            } else {
                EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
                if (editor != null && !editor.containsFx(mosaicFx)) {
                    mosaicFx = null;
                    currentPath = null;
                    mosaicDescription = null;
                }
            }
        } else {
            mosaicDescription = null;
        }
        // Opens a path right away so that currentPath belongs to the restored description.
        if (mosaicFx != null) {
            prepareMosaicPath();
        }
        checkUndoRedoState();
    }

    /**
     * Pushes the whole description with the flag false, unlike endStroke, which passes true once
     * the stroke ends. Seeking to 0 refreshes the preview. A point that arrives with no open path
     * is ignored.
     */
    public void appendPoint(EffectPointF p) {
        if (currentPath != null) {
            currentPath.appendPointF(p);
            if (mosaicFx != null) {
                mosaicFx.setEnable(true);
                mosaicFx.updateMosaicDescription(mosaicDescription, new boolean[]{false});
            }
            EffectEditorManager.getInstance().seekTo(EffectEditorManager.getInstance().getCurrentEditor(), 0);
        }
    }

    /**
     * Only stores the mode and tells the view which width applies; the path switch happens in
     * prepareMosaicPath on the next stroke.
     */
    public void changeMosaicMode(boolean isEraser) {
        this.eraserMode = isEraser;
        if (getView() != null) {
            getView().onChangeMosaicMode(isEraser, isEraser ? eraserWidth : paintWidth, false);
        }
    }

    /**
     * An open path with no points takes the new width, while a path that already has points keeps
     * its own. With done true the description is marked not new, so the next stroke works on a
     * copy.
     */
    public void setPaintWidth(float width, boolean done) {
        paintWidth = width;
        eraserWidth = width;
        if (currentPath != null && currentPath.isEmptyPoints()) {
            currentPath.setWidth(width);
        }
        if (mosaicFx != null) {
            mosaicFx.updateMosaicDescription(mosaicDescription, new boolean[]{done});
            if (done) {
                mosaicDescription.setNewData(false);
            }
        }
    }

    /**
     * When the fx is missing it is added, and reuseExistingFx is cleared so that cancel removes
     * it. The fx is enabled only if the description already has a path; otherwise it stays
     * disabled until appendPoint or endStroke enables it.
     */
    public void ensureMosaicFx() {
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        if (editor != null) {
            EffectFx fx = editor.getFx("Mosaic");
            if (fx == null) {
                reuseExistingFx = false;
                fx = editor.addFx("Mosaic",
                        new EffectRational(9, 16));
            }
            if (fx instanceof VideoFxCommand) {
                mosaicFx = (VideoFxCommand) fx;
                mosaicDescription = mosaicFx.getMosaicDescription();
                if (mosaicDescription == null) {
                    NvSize size = editor.getVideoSize();
                    mosaicDescription = mosaicFx.createMosaicDescription(size.getWidth(), size.getHeight());
                }
                mosaicFx.setEnable(mosaicDescription.hadMosaicPath());
            }
        }
    }

    /**
     * On save, records are persisted only when there is something to undo, but the save is tracked
     * either way.
     */
    public void finishEditing(boolean save) {
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        if (editor != null) {
            if (save) {
                if (EditRecordsManager.getInstance().canUndo(editor.getId())) {
                    long startTime = SystemClock.uptimeMillis();
                    EditRecordsManager.getInstance().saveRecords(editor.getId());
                    long endTime = SystemClock.uptimeMillis();
                    new StringBuilder().append("save usedTime=").append(endTime - startTime);
                }
                SpanUtils.trackSave("mosaic");
            } else {
                // restore the mosaic that existed before editing, or drop the fx entirely
                if (reuseExistingFx && savedDescription != null && savedDescription.hadMosaicPath() && mosaicFx.getMosaicDescription() != null) {
                    mosaicFx.updateMosaicDescription(true, savedDescription, new boolean[]{false});
                } else {
                    // Also reached for an fx found on the editor whose snapshot had no path, so
                    // cancelling after drawing on an empty mosaic removes the fx.
                    editor.removeFx(mosaicFx);
                }
                EditRecordsManager.getInstance().clearRecords(editor.getId());
                SpanUtils.trackCancel("mosaic");
            }
        }
    }

    /**
     * Adds the final point, commits the description with flag true, marks it not new, then reports
     * the brush parameters.
     */
    public void endStroke(EffectPointF p) {
        if (currentPath != null) {
            currentPath.appendPointF(p);
            if (mosaicFx != null) {
                mosaicFx.setEnable(true);
                mosaicFx.updateMosaicDescription(mosaicDescription, new boolean[]{true});
                mosaicDescription.setNewData(false);
            }
            reportMosaicParams();
            EffectEditorManager.getInstance().seekTo(EffectEditorManager.getInstance().getCurrentEditor(), 0);
        }
        // Cleared in every case, so the next startStroke opens a new path.
        currentPath = null;
    }

    /**
     * Restores the defaults, then takes the mode and width from the last stored path; a width of 0
     * or less keeps the default. reuseExistingFx is set true before ensureMosaicFx, so only an fx
     * added in this call is flagged as new.
     */
    public void resetState() {
        eraserMode = false;
        paintWidth = DEFAULT_WIDTH;
        eraserWidth = DEFAULT_WIDTH;
        reuseExistingFx = true;
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        if (editor != null) {
            EffectFx fx = editor.getFx("Mosaic");
            if (fx instanceof VideoFxCommand) {
                MosaicDescription description = ((VideoFxCommand) fx).getMosaicDescription();
                if (description != null) {
                    MosaicPath lastPath = description.getLastMosaicPath();
                    if (lastPath != null) {
                        float w = lastPath.getWidth();
                        eraserMode = lastPath.isEraser();
                        if (w > 0) {
                            paintWidth = w;
                            eraserWidth = w;
                        }
                    }
                }
            }
        }
        ensureMosaicFx();
        if (mosaicDescription != null) {
            savedDescription = mosaicDescription.copy();
        }
        if (getView() != null) {
            // init true tells the view the call comes from opening the menu; changeMosaicMode
            // passes false.
            getView().onChangeMosaicMode(eraserMode, eraserMode ? eraserWidth : paintWidth, true);
        }
    }

    /**
     * Adds an undoable record for the current editor, then refreshes the undo/redo state.
     */
    public void recordEdit() {
        Editor editor = EffectEditorManager.getInstance().getCurrentEditor();
        if (editor != null) {
            EditRecordsManager.getInstance().addRecord(editor.getId());
            checkUndoRedoState();
        }
    }

    /**
     * An empty path gets the width of the current mode before its first point, so a later width
     * change leaves a path that already has points unchanged.
     */
    public void startStroke(EffectPointF p) {
        if (mosaicFx == null) {
            ensureMosaicFx();
        }
        prepareMosaicPath();
        if (currentPath.isEmptyPoints()) {
            currentPath.setWidth(eraserMode ? eraserWidth : paintWidth);
        }
        appendPoint(p);
    }

    /**
     * The redo changes the fx first, so syncMosaicState must follow it before the preview is
     * refreshed at time 0.
     */
    public void redoRecords() {
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        if (editor != null) {
            EditRecordsManager.getInstance().redo(editor.getId());
            syncMosaicState();
            EffectEditorManager.getInstance().seekTo(editor, 0);
            SpanUtils.trackRedo("mosaic");
        }
    }

    /**
     * Uses the same order as redoRecords: undo, then resync, then seek.
     */
    public void undoRecords() {
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        if (editor != null) {
            EditRecordsManager.getInstance().undo(editor.getId());
            syncMosaicState();
            EffectEditorManager.getInstance().seekTo(editor, 0);
            SpanUtils.trackUndo("mosaic");
        }
    }


    /** The menu opened: mode and width from the last path, the fx ready, its state kept. */
    public void prepareEditing() {
        resetState();
    }
}
