/*
 * Runs interactive editing of one text layer at a time and records each change as an action in the
 * recorder's current assembly. onEditingStart clears the tracking sets and starts an assembly, and
 * onEditingFinish finishes it if any layer was marked edited, or discards it if none was.
 * commitAssembly instead discards the assembly and undoes it through the ActionManager; its
 * committing flag makes later calls and onEditingFinish do nothing until the next onEditingStart.
 * Typing is grouped: takeSnapshot saves the starting state, setText changes the layer without
 * recording, and finishTextUpdate records one UpdateTextAction from the snapshot to the current
 * state.
 */
package com.bririlin.qieditor.editing.txt;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.action.ActionManager;
import com.bririlin.qieditor.action.ActionRecorder;
import com.bririlin.qieditor.action.AssemblyAction;
import com.bririlin.qieditor.action.RemoveLayerAction;
import com.bririlin.qieditor.action.UpdateColorAction;
import com.bririlin.qieditor.editing.IContentEditor;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.layers.LGTextLayer;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditor.utils.MathUtils;

import java.util.HashSet;

public class TxtEditor implements IContentEditor {
    private final QIView view;
    private final QIEditor editor;
    private final ActionManager actionManager;
    private final ActionRecorder recorder;
    /**
     * Ids of layers changed in this session; if it is empty when editing finishes, the assembly is
     * discarded.
     */
    private final HashSet<String> editedLayers = new HashSet<>();
    /**
     * Ids of layers created in this session, so that removing one of them cancels out instead of
     * counting as an edit.
     */
    private final HashSet<String> addedLayers = new HashSet<>();
    private final LGTextLayer.TextMeasurer measurer = (text, textSize) -> measureText(text, textSize);
    /**
     * Text and bounds before the current typing run; null when no run is open.
     */
    private TextSnapshot snapshot;
    @Nullable
    private LGTextLayer textLayer;
    /**
     * Set by commitAssembly and reset only by onEditingStart.
     */
    private boolean committing = false;

    public TxtEditor(QIView view, QIEditor editor, ActionManager actionManager, ActionRecorder recorder) {
        this.view = view;
        this.editor = editor;
        this.actionManager = actionManager;
        this.recorder = recorder;
    }

    private void notifyCallback(ValueCallback<Boolean> callback, Boolean result) {
        // The view is redrawn before the caller hears the result, so the reverted state is already
        // on screen.
        this.view.invalidate();
        callback.onReceiveValue(result);
    }

    private static RectF measureText(String text, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);

        RectF bounds = new RectF();
        // Blank text is measured as a single character so the layer keeps a usable size
        if(TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            text = "I";
        }
        // The widest line sets the layout width, so StaticLayout breaks only at the newlines. For
        // example, widths 10.2 and 20.6 round up to 11 and 21, giving a width of 21.
        String[] lines = text.split("\n");
        int maxWidth = 0;
        for(String line : lines) {
            // Line widths are rounded up to int before they are compared.
            maxWidth = Math.max(maxWidth, (int)Math.ceil(textPaint.measureText(line)));
        }
        // A spacing multiplier of 1 and extra spacing of 0 without font padding; the height covers
        // all lines, and the bounds start at the origin.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
        bounds.set(0, 0, staticLayout.getWidth(), staticLayout.getHeight());
        return bounds;
    }

    // Drops the recorded assembly and reverts its actions, then reports the result
    public void commitAssembly(ValueCallback<Boolean> callback) {
        // A second call before onEditingStart would try to discard an assembly that is already
        // gone, so it returns without calling back.
        if (this.committing) {
            return;
        }
        this.committing = true;
        AssemblyAction assemblyAction = this.recorder.discardAssembly();
        if (assemblyAction != null) {
            this.actionManager.undoAction(assemblyAction, null, result -> notifyCallback(callback, result));
        } else {
            // With nothing to revert, the callback gets true at once and the view is not redrawn.
            callback.onReceiveValue(true);
        }
    }

    public float toLocalSize(LGLayer layer, float size) {
        Matrix matrix = editor.getLayerMatrix(layer);
        // The editor's matrix is copied so that inverting does not change it. If the matrix cannot
        // be inverted, Matrix.invert leaves the copy as it was.
        Matrix localTransform = new Matrix(matrix);
        localTransform.invert(localTransform);
        return MathUtils.mapSize(size, localTransform);
    }

    public void attachLayer(LGLayer layer) {
        setLayer(layer);
    }

    /**
     * The target layer must already be set by onEditingStart or setLayer. cx and cy are view
     * coordinates, and NEGATIVE_INFINITY in either one means no placement.
     */
    public void addText(String text, float textSizeInView, float cx, float cy, int color) {
        if (this.textLayer == null) {
            return;
        }
        LGComposition composition = editor.getComposition();
        // The layer is attached first so that indexOfChild below finds it in the composition.
        composition.addChild(textLayer);
        float localTextSize = toLocalSize(this.textLayer, textSizeInView);
        RectF textBounds = this.measurer.measure(text, localTextSize);
        this.textLayer.setText(text, localTextSize, textBounds);
        this.textLayer.setAlignment(color);
        if (cx != Float.NEGATIVE_INFINITY && cy != Float.NEGATIVE_INFINITY) {
            Matrix matrix = editor.getLayerMatrix(this.textLayer);
            Matrix localTransform = new Matrix(matrix);
            localTransform.invert(localTransform);
            float[] point = new float[]{cx, cy};
            localTransform.mapPoints(point);
            Matrix localMatrix = new Matrix();
            // The mapped point becomes the center of the bounds. For example, local point (100,
            // 50) with 40x20 bounds gives a translation of (80, 40). This new matrix replaces any
            // matrix the layer had.
            localMatrix.postTranslate(point[0] - textBounds.width() / 2, point[1] - textBounds.height() / 2);
            this.textLayer.setMatrix(localMatrix);
        }
        // The layer counts as both added and edited, so a later removeLayer in the same session
        // can cancel it out.
        this.addedLayers.add(this.textLayer.getLayerId());
        this.editedLayers.add(this.textLayer.getLayerId());
        AddTextAction action = new AddTextAction(this.textLayer, composition.getLayerId(), composition.indexOfChild(this.textLayer),
                text, color, localTextSize, textBounds, this.textLayer.getMatrix());
        this.recorder.recordDoAction(action);
        this.view.invalidate();
    }

    public void refreshSelection() {
        this.view.existSelectState();
    }

    /**
     * Nothing is recorded unless takeSnapshot opened a run; the snapshot is cleared either way.
     */
    public void finishTextUpdate() {
        if (this.textLayer == null) {
            return;
        }
        if (snapshot != null) {
            UpdateTextAction action = new UpdateTextAction(
                    this.textLayer.getLayerId(), snapshot.text, snapshot.bounds,
                    this.textLayer.getText(), this.textLayer.getBounds());
            this.recorder.recordDoAction(action);
        }
        this.snapshot = null;
    }

    public String getText() {
        if (this.textLayer == null) {
            return null;
        }
        return this.textLayer.getText();
    }

    public int getColor() {
        if (this.textLayer == null) {
            // 0 is returned when no layer is set, so setColor never reaches this value without a
            // layer.
            return 0;
        }
        return this.textLayer.getAlignment();
    }

    public LGTextLayer getTextLayer() {
        return this.textLayer;
    }

    public boolean hitTest(float x, float y) {
        // The test goes to the editor as a whole and does not use the current layer.
        return editor.containsPoint(x, y);
    }

    public void setLayer(LGLayer layer) {
        // Passing the current layer again does nothing. A null layer is replaced by a new,
        // unattached LGTextLayer, and a layer that is not an LGTextLayer fails the cast.
        if (this.textLayer != null && this.textLayer == layer) {
            return;
        }
        if (layer == null) {
            layer = new LGTextLayer();
        }
        this.textLayer = (LGTextLayer) layer;
    }

    @Override
    public void onEditingFinish() {
        // The layer is released even while committing; only the assembly handling is skipped then.
        this.textLayer = null;
        if (committing) {
            return;
        }
        if (this.editedLayers.isEmpty()) {
            this.recorder.discardAssembly();
        } else {
            this.recorder.finishAssembly();
        }
    }

    @Override
    public void onEditingStart(LGLayer layer) {
        if (layer == null) {
            layer = new LGTextLayer();
        }
        this.editedLayers.clear();
        this.addedLayers.clear();
        this.committing = false;
        // A new assembly is opened for each session, and all actions recorded until
        // onEditingFinish or commitAssembly go into it.
        this.recorder.startAssembly();
        this.textLayer = (LGTextLayer) layer;
    }

    @Override
    public boolean onLayerCancelSelect(LGLayer layer) {
        if (this.textLayer == layer) {
            this.textLayer = null;
            return true;
        }
        return false;
    }

    public boolean removeLayer(LGLayer layer) {
        if (this.textLayer != layer) {
            return false;
        }

        if (this.textLayer != null) {
            // Removing a layer added in this session undoes its edit mark, so with no other edits
            // the assembly is discarded. Removing any other layer counts as an edit.
            if (this.addedLayers.contains(this.textLayer.getLayerId())) {
                this.editedLayers.remove(this.textLayer.getLayerId());
            } else {
                this.editedLayers.add(this.textLayer.getLayerId());
            }
            LGComposition parent = this.textLayer.getParent();
            // The action is built before removal, because the index is only known while the layer
            // is still in its parent. The layer must have a parent here.
            RemoveLayerAction action = new RemoveLayerAction(
                    this.textLayer, parent.getLayerId(), parent.indexOfChild(this.textLayer));
            // The removal is recorded only if the editor removed the layer, but the current layer
            // is cleared and true is returned either way.
            if (editor.removeLayer(this.textLayer)) {
                this.recorder.recordDoAction(action);
                this.view.invalidate();
            }
        }
        this.textLayer = null;
        return true;
    }

    public boolean markLayerEdited(LGLayer layer) {
        // Only the current layer can be marked; any other layer returns false.
        if (this.textLayer != layer) {
            return false;
        }

        this.editedLayers.add(layer.getLayerId());
        return true;
    }

    public void selectCurrentLayer() {
        this.view.selectLayer(this.textLayer);
    }

    public void takeSnapshot() {
        if (this.textLayer == null) {
            return;
        }
        // The snapshot keeps the text and a copy of the bounds as they are before typing starts.
        this.snapshot = new TextSnapshot(textLayer.getText(), textLayer.getBounds());
    }

    public void setText(String text) {
        if (this.textLayer == null) {
            return;
        }
        float textSize = this.textLayer.getTextSize();
        this.editedLayers.add(this.textLayer.getLayerId());
        // The layer keeps its size and is re-measured. No action is recorded here;
        // finishTextUpdate records the run as a whole.
        this.textLayer.setText(text, textSize, this.measurer.measure(text, textSize));
        this.view.invalidate();
    }

    public void setColor(int color) {
        if (this.textLayer == null) {
            return;
        }
        // An unchanged color records nothing. Any other color is recorded at once as an
        // UpdateColorAction with the old and new values.
        int oldColor = this.getColor();
        if (oldColor == color) {
            return;
        }
        this.textLayer.setAlignment(color);
        this.editedLayers.add(this.textLayer.getLayerId());
        UpdateColorAction action = new UpdateColorAction(this.textLayer.getLayerId(), oldColor, color);
        this.recorder.recordDoAction(action);
        this.view.invalidate();
    }

    private static class TextSnapshot {
        final String text;
        final RectF bounds;

        public TextSnapshot(String text, RectF bounds) {
            this.text = text;
            // The bounds are copied so the snapshot does not share the RectF it was given.
            this.bounds = new RectF(bounds);
        }
    }
}
