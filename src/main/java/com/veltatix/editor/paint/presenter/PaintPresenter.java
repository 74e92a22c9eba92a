/*
 * Drives a freehand drawing effect on the editor returned by EffectEditorManager and tracks undo
 * and redo for it. initState reads the width and colour of the last stroke in an existing
 * "Painting Effect". updatePaintParams then finds or creates that effect and prepares a pending
 * stroke, which setStartPoint and addPoint fill and commitPaint adds to the effect. Undo, redo and
 * record clearing go through EditRecordsManager keyed by the editor id, and finishPaint either
 * saves or rolls back the session. Most public methods call refreshEditor first, which drops the
 * cached effect and stroke when the editor id changes.
 */
package com.veltatix.editor.paint.presenter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.veltatix.base.utils.GsonUtils;
import com.veltatix.editor.common.mvp.Presenter;
import com.veltatix.editor.paint.view.IPaintMenuView;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.EffectPointF;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.effect.fx.EffectPaint;
import com.veltatix.engine.operation.EditRecordsManager;
import com.veltatix.engine.operation.command.PaintCommand;
import com.veltatix.engine.operation.command.VideoFxCommand;

import java.util.HashMap;

public class PaintPresenter extends Presenter<IPaintMenuView> {
    public static final float DEFAULT_WIDTH = 0.018F;
    public static final float PAINT_MIN_WIDTH = 0.01F;
    public static final float PAINT_MAX_WIDTH = 0.09F;
    /**
     * Effect holding every stroke; null until ensurePaintEffect finds or adds it, and reset to
     * null by refreshEditor or restoreLastPaint when the editor changes or no longer contains it.
     */
    private VideoFxCommand paintEffect;
    /**
     * Pending stroke being drawn; set to null by commitPaint, so the next updatePaintParams
     * appends a fresh one.
     */
    private PaintCommand currentPaint;

    private EffectColor strokeColor;
    private float strokeWidth = DEFAULT_WIDTH;
    private boolean eraseMode;
    private EffectEditor editor;
    /**
     * Set false only when ensurePaintEffect has to add the effect; finishPaint(false) uses it to
     * choose between undoing every record and removing the effect.
     */
    private boolean effectPreexisted = true;

    private void reportPaintStats(PaintCommand paint) {
        HashMap<String, String> map = new HashMap<>();
        map.put("thick", "" + strokeWidth);
        // The stroke's own gradient is preferred, the selected colour is the fallback, and "{}" is
        // reported when both are null; the width is always the presenter's current one.
        EffectColor color = paint != null ? paint.getStrokeGradient() : null;
        if (color == null) {
            color = strokeColor;
        }
        map.put("color", color == null ? "{}" : GsonUtils.toJson(color));
        map.put("handle", eraseMode ? "clear" : "apply");
        SpanUtils.addPaintSpanAlt(map);
    }

    private void restoreLastPaint() {
        if (paintEffect == null) {
            ensurePaintEffect();
        }
        if (paintEffect != null) {
            EffectPaint lastPaint = paintEffect.getLastPaint();
            new StringBuilder().append("lastPaint=").append(lastPaint);
            // If the last paint is not a PaintCommand, currentPaint keeps whatever it held before.
            if (lastPaint instanceof PaintCommand) {
                currentPaint = (PaintCommand) lastPaint;
            }
        }

        // 特效已不在当前编辑器上时，重置相关引用
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (currentEditor != null) {
            if (!currentEditor.containsEffect(paintEffect)) {
                currentPaint = null;
                paintEffect = null;
            }
        }
    }

    private void applyPaintSettings() {
        // A new stroke is always appended here, replacing currentPaint even if that held an unused
        // one.
        currentPaint = createPaintCommand();
        if (currentPaint != null) {
            if (eraseMode) {
                // Erasing is a white colour with alpha 0; initState later reads alpha 0 back as
                // erase mode.
                currentPaint.setPaintParam(1, new EffectColor(1.0f, 1.0f, 1.0f, 0.0f), false);
            } else if (strokeColor != null) {
                // A fresh copy of strokeColor is passed rather than the selected object itself.
                // Parameter 1 takes the colour and parameter 2 the width, as in the other setters.
                currentPaint.setPaintParam(1, new EffectColor(strokeColor.r, strokeColor.g, strokeColor.b, strokeColor.a), false);
            }
            currentPaint.setPaintParam(2, strokeWidth, false);
        }
    }

    private void refreshEditor() {
        EffectEditor newEditor = EffectEditorManager.getInstance().getCurrentEditor();
        // The first call just caches the editor. Later calls replace it only when a non-null
        // editor with a different id appears, so a null current editor leaves the old one cached.
        if (editor == null) {
            editor = EffectEditorManager.getInstance().getCurrentEditor();
        } else {
            // 两次获取的editor不是同一个, 说明发生了变化, 这里重置相关的effect
            if (newEditor != null && !TextUtils.equals(editor.getId(), newEditor.getId())) {
                editor = newEditor;
                paintEffect = null;
                currentPaint = null;
            }
        }
    }

    private PaintCommand createPaintCommand() {
        // Returns null when there is no effect or appendPaint yields something other than a
        // PaintCommand. Each new stroke gets the same fixed animation, fill, blend, cap, joint and
        // analog settings.
        if (paintEffect != null) {
            EffectPaint paint = paintEffect.appendPaint();
            if (paint instanceof PaintCommand) {
                PaintCommand paintCommand = (PaintCommand) paint;
                paintCommand.setStrokeAnimationSpeed(0.01f);
                paintCommand.setEnableStrokeAnimated(false);
                paintCommand.setStrokeFillMode(0);
                paintCommand.setBlendMode(-1);
                paintCommand.setStrokeCapStyle(2);
                paintCommand.setStrokeJointStyle(2);
                paintCommand.setStrokeAnalogType(2);
                paintCommand.setStrokeAnalogPeriod(3000);
                paintCommand.setStrokeAnalogAmplitude(0.5f);
                return paintCommand;
            }
        }
        return null;
    }

    public void checkUndoRedoState() {
        refreshEditor();
        if (editor != null) {
            // Undo visibility comes from hasUndoMenu and redo from canRedoMenu; nothing is
            // reported when there is no editor or view.
            boolean isUndoable = EditRecordsManager.getInstance().hasUndoMenu(editor.getId());
            boolean isRedoable = EditRecordsManager.getInstance().canRedoMenu(editor.getId());
            if (getView() != null) {
                getView().onUndoRedoVisibilityChanged(isUndoable, isRedoable);
            }
        }
    }


    public void clearRecords() {
        refreshEditor();
        if (editor != null) {
            EditRecordsManager.getInstance().clearRecorder(editor.getId());
            checkUndoRedoState();
        }
    }

    public void addPoint(EffectPointF point) {
        if(null !=currentPaint&&null != point){
            currentPaint.appendPoint(point);
        }
        // The preview is refreshed even when the point or the pending stroke is null.
        EffectEditorManager.getInstance().updateEditor(editor, 0L);
    }

    public void setStrokeColor(EffectColor color) {
        // Only a stroke with no points yet takes the new colour, and not in erase mode, so a
        // stroke in progress keeps its colour. The selection is stored regardless and used by the
        // next applyPaintSettings.
        if(null !=currentPaint &&(!eraseMode &&currentPaint.isEmptyPoint())){
            currentPaint.setPaintParam(1,color,false);
        }
        this.strokeColor = color;
    }

    public void setEraseMode(boolean eraseMode) {
        // The pending stroke is not recoloured here; the mode takes effect through
        // updatePaintParams or applyPaintSettings.
        this.eraseMode = eraseMode;
        if (getView() != null) {
            getView().onChangePaintMode(this.eraseMode, strokeWidth, false);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        // The value is stored as given and applied only to a pending stroke that has no points
        // yet.
        this.strokeWidth = strokeWidth;
        if(null != currentPaint &&  currentPaint.isEmptyPoint()){
            currentPaint.setPaintParam(2,this.strokeWidth,false);
        }
    }

    public void ensurePaintEffect() {
        refreshEditor();
        if (editor != null && paintEffect == null) {
            EffectFx testEffect = editor.getEffectByName("Painting Effect");
            // A missing effect is added with a 9:16 rational and its canvas is sized to the editor
            // input, when the input and its size exist. If the added effect is not a
            // VideoFxCommand, paintEffect stays null while effectPreexisted is already false.
            if (testEffect == null) {
                effectPreexisted = false;
                testEffect = editor.addBuiltInEffect("Painting Effect", new EffectRational(9, 16));
                if (testEffect instanceof VideoFxCommand) {
                    paintEffect = (VideoFxCommand) testEffect;
                    if (editor.getInput() != null) {
                        NvSize size = editor.getInput().getSize();
                        if (size != null) {
                            paintEffect.setCanvasSize(new NvSize(size.getWidth(), size.getHeight()));
                        }
                    }
                }
            } else {
                paintEffect = (VideoFxCommand) testEffect;
            }
        }
    }

    public void finishPaint(boolean isFinish) {
        refreshEditor();
        if (editor != null) {
            if (isFinish) {
                // A command is added only when there is something to undo, but the save span is
                // logged in both cases.
                if (EditRecordsManager.getInstance().hasUndoMenu(editor.getId())) {
                    long start = SystemClock.uptimeMillis();
                    EditRecordsManager.getInstance().addCommand(editor.getId());
                    new StringBuilder().append("save used=").append(SystemClock.uptimeMillis() - start);
                }
                SpanUtils.addSaveSpan("paint");
            } else {
                // For an effect that existed before the session, undoing until hasUndoMenu is
                // false rolls it back to its starting state. A newly added effect is removed
                // outright instead.
                if (effectPreexisted) {
                    long start = SystemClock.uptimeMillis();
                    boolean hasUndo = EditRecordsManager.getInstance().hasUndoMenu(editor.getId());
                    while (hasUndo) {
                        EditRecordsManager.getInstance().undoMenu(editor.getId());
                        hasUndo = EditRecordsManager.getInstance().hasUndoMenu(editor.getId());
                    }
                    new StringBuilder().append("cancel used=").append(SystemClock.uptimeMillis() - start);
                } else {
                    editor.removeEffect(paintEffect);
                }
                // Records are cleared after either cancel path, so nothing from the session can be
                // redone.
                EditRecordsManager.getInstance().clearRecorder(editor.getId());
                SpanUtils.addCloseSpan("paint");
            }
        }
    }

    public EffectColor getStrokeColor() {
        return strokeColor;
    }

    public EffectColor intToColor(int intAhex) {
        EffectColor color = new EffectColor(0, 0, 0, 0);
        // Channels are read from ARGB bytes and scaled to 0..1; for example 0x80FF0000 gives a =
        // 128/255 ≈ 0.502, r = 1, g = 0, b = 0. The unsigned shift keeps alpha positive when the
        // top bit is set.
        color.a = ((intAhex & 0xFF000000) >>> 24) / 255.0f;
        color.r = ((intAhex & 0x00FF0000) >> 16) / 255.0f;
        color.g = ((intAhex & 0x0000FF00) >> 8) / 255.0f;
        color.b = (intAhex & 0X000000FF) / 255.0f;
        return color;
    }

    public void redoRecords() {
        refreshEditor();
        if (editor != null) {
            EditRecordsManager.getInstance().redoMenu(editor.getId());
            // The preview is refreshed before restoreLastPaint so that later width or colour
            // changes act on the stroke that is now last.
            EffectEditorManager.getInstance().updateEditor(editor,0L);
            checkUndoRedoState();
            restoreLastPaint();
            SpanUtils.addRedoSpan("paint");
        }
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void initState() {
        this.eraseMode = false;
        effectPreexisted = true;
        this.strokeWidth = DEFAULT_WIDTH;
        // Defaults are opaque white at DEFAULT_WIDTH, overridden below by the last existing stroke
        // when there is one.
        strokeColor = new EffectColor(1, 1, 1, 1);
        refreshEditor();
        if (editor != null) {
            EffectFx testEffect = editor.getEffectByName("Painting Effect");
            if (testEffect instanceof VideoFxCommand) {
                EffectPaint paint = ((VideoFxCommand) testEffect).getLastPaint();
                if (paint != null) {
                    float width = paint.getStrokeWidth();
                    // A width of zero or less from the last stroke is ignored and the default is
                    // kept.
                    if (width > 0) {
                        strokeWidth = width;
                    }
                    EffectColor color = paint.getStrokeGradient();
                    if (color != null) {
                        // A fully transparent last stroke restores erase mode, matching how
                        // applyPaintSettings encodes erasing.
                        this.eraseMode = color.a == 0;
                        strokeColor = new EffectColor(color.r, color.g, color.b, color.a);
                    }
                }
            }
        }
        // A pending stroke is prepared before the view is told the mode and width.
        updatePaintParams();
        if (getView() != null) {
            getView().onChangePaintMode(eraseMode, strokeWidth, true);
        }
    }

    public boolean isEraseMode() {
        return eraseMode;
    }

    public void undoRecords() {
        refreshEditor();
        if (editor != null) {
            EditRecordsManager.getInstance().undoMenu(editor.getId());
            // The same order as redoRecords: preview, buttons, then reuse of the last remaining
            // stroke.
            EffectEditorManager.getInstance().updateEditor(editor,0L);
            checkUndoRedoState();
            restoreLastPaint();
            SpanUtils.addUndoSpan("paint");
        }
    }

    public void commitPaint() {
        if (paintEffect != null && currentPaint != null) {
            paintEffect.addPaintPath(false, currentPaint, true);
            reportPaintStats(currentPaint);
        }
        // Cleared even when nothing was added, so a stroke is never committed twice.
        currentPaint = null;
    }

    /** Ends the stroke just committed: the editor draws the picture with it. */
    public void endStroke() {
        // Only refreshEditor runs here; on an editor change it drops the cached effect and stroke.
        refreshEditor();
    }

    public void updatePaintParams() {
        if (paintEffect == null) {
            ensurePaintEffect();
        }
        if (paintEffect != null) {
            // An empty pending stroke is reused instead of appending another. Its width is
            // refreshed, and it is forced transparent when erasing or given the selected colour
            // when drawing.
            if (currentPaint != null && currentPaint.isEmptyPoint()) {
                EffectColor color = currentPaint.getStrokeGradient();
                // The erase branch rewrites the colour only when alpha is not already 0. When the
                // gradient is null and erase mode is on, neither branch runs and the colour is
                // left unchanged.
                if (color != null && eraseMode && color.a != 0) {
                    currentPaint.setPaintParam(1, new EffectColor(1.0f, 1.0f, 1.0f, 0.0f), false);
                } else if (!eraseMode && strokeColor != null) {
                    currentPaint.setPaintParam(1, new EffectColor(strokeColor.r, strokeColor.g, strokeColor.b, strokeColor.a), false);
                }
                currentPaint.setPaintParam(2, strokeWidth, false);
            } else {
                // Otherwise a new stroke is appended with the current settings.
                applyPaintSettings();
            }
        }
    }


    public void clearAllRecords() {
        refreshEditor();
        if (editor != null) {
            // Calls startRecord for the current editor id, then refreshes the undo and redo
            // buttons.
            EditRecordsManager.getInstance().startRecord(editor.getId());
            checkUndoRedoState();
        }
    }

    public void setStartPoint(EffectPointF point) {
        // Unlike addPoint, the preview is refreshed only when a pending stroke exists.
        if (currentPaint != null) {
            currentPaint.setStartPointF(point);
            EffectEditorManager.getInstance().updateEditor(editor, 0L);
        }
    }
}
