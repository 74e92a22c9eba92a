/*
 * Turns touch input into graffiti strokes on one layer and records each finished stroke as an
 * undoable action. onEditingStart binds a layer, creating a fresh one when given null, and opens
 * an action assembly. For each stroke, startPath, moveLastSegment and finishPath run in that
 * order, and every screen point is mapped into layer space through the inverted layer transform. A
 * layer with no parent is attached to the composition on its first stroke, which then records a
 * CreateGraffitiLayerAction, while later strokes record AddGraffitiPathAction. onEditingFinish
 * closes the assembly, whereas commitAction discards it and undoes what it recorded.
 */
package com.bririlin.qieditor.editing.graffiti;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.webkit.ValueCallback;

import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.action.Action;
import com.bririlin.qieditor.action.ActionManager;
import com.bririlin.qieditor.action.ActionRecorder;
import com.bririlin.qieditor.action.AssemblyAction;
import com.bririlin.qieditor.editing.IContentEditor;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGGraffitiLayer;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditor.render.graphics.QIPath;
import com.bririlin.qieditor.utils.MathUtils;
import com.bririlin.qieditor.utils.QILog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GraffitiEditor implements IContentEditor {
    private LGGraffitiLayer layer;
    private final QIView view;
    private final ActionRecorder recorder;
    private final QIEditor editor;
    private final ActionManager actionManager;

    private int color = Color.BLACK;
    /**
     * lineWidth is in screen units as the caller sets it, strokeWidth is that width mapped into
     * layer space, and -1 in strokeWidth means it still has to be computed.
     */
    private float lineWidth;
    private float strokeWidth;

    private List<PaintPath> paths = new ArrayList<>();
    private PaintPath currentPath;

    /**
     * Set by commitAction so that a repeated commit is ignored and onEditingFinish does not finish
     * an assembly that was already discarded.
     */
    private boolean finishing = false;

    /**
     * Reused by invertPoints so that no Matrix is allocated per touch event.
     */
    private final Matrix inverseMatrix = new Matrix();

    /**
     * Scratch arrays holding one point or one segment, which are mapped in place.
     */
    private final float[] pointBuffer = new float[2];
    private final float[] segmentBuffer = new float[4];

    /**
     * True while the bound layer is not yet part of the composition; insertIndex and compositionId
     * store where startPath put it, for the create action.
     */
    private boolean creatingLayer;
    private int insertIndex;
    private String compositionId;

    public GraffitiEditor(QIView view, QIEditor editor, ActionRecorder recorder, ActionManager actionManager) {
        this.view = view;
        this.editor = editor;
        this.recorder = recorder;
        this.actionManager = actionManager;
    }

    /**
     * Converts screen coordinates in place into the layer's local space by inverting the layer's
     * current transform from the editor.
     */
    private void invertPoints(float[] points) {
        final Matrix transform = editor.getLayerTransform(layer);
        inverseMatrix.reset();
        inverseMatrix.set(transform);
        inverseMatrix.invert(inverseMatrix);
        inverseMatrix.mapPoints(points);
    }

    /**
     * Repaints the view before the callback sees the result.
     */
    private void notifyResult(ValueCallback<Boolean> callback, Boolean result) {
        view.invalidate();
        callback.onReceiveValue(result);
    }

    /**
     * Recomputes only when strokeWidth was reset to -1, and only once the layer has a parent,
     * because the layer transform is needed; until then strokeWidth stays -1.
     */
    private void updateStrokeWidth() {
        if (strokeWidth != -1) {
            return;
        }
        if (layer.getParent() != null) {
            final Matrix transform = editor.getLayerTransform(layer);
            Matrix inverseMatrix = new Matrix(transform);
            inverseMatrix.invert(inverseMatrix);
            strokeWidth = MathUtils.mapLength(lineWidth, inverseMatrix);
        }
    }

    /**
     * Cancels the session. The first call takes the open assembly off the recorder, undoes it,
     * repaints and reports the undo result, or reports true at once when nothing was recorded.
     * Later calls return without invoking the callback.
     */
    public void commitAction(ValueCallback<Boolean> callback) {
        if (finishing) {
            return;
        }
        finishing = true;
        AssemblyAction assembly = this.recorder.discardAssembly();
        if(assembly != null) {
            this.actionManager.undoAction(assembly, null, result -> notifyResult(callback, result));
        } else {
            callback.onReceiveValue(true);
        }
    }

    /**
     * Builds an empty stroke from the current color and strokeWidth with stroke style and round
     * caps; its points are added afterwards in layer space.
     */
    public PaintPath createPath() {
        Matrix transform = editor.getLayerTransform(layer);
        Matrix inverseMatrix = new Matrix(transform);
        inverseMatrix.invert(inverseMatrix);
        PaintPath paintPath = new PaintPath();
        paintPath.getPaint().setColor(color);
        paintPath.getPaint().setBrushSize(strokeWidth);
        paintPath.getPaint().setStyle(Paint.Style.STROKE);
        paintPath.getPaint().setStrokeCap(Paint.Cap.ROUND);
        return paintPath;
    }

    public void finishPath(float x, float y) {
        if (currentPath != null && layer != null) {
            QILog.info("Graffiti", "finish path");
            // If a layer that already existed has been detached from the composition, no action is
            // recorded for the stroke.
            if (!creatingLayer) {
                if (layer.getParent() == null) {
                    QILog.warn("Graffiti", "abandon drawing path");
                    currentPath = null;
                    return;
                }
            }
            // Only the first stroke on a new layer records the layer creation together with its
            // path; clearing creatingLayer makes every later stroke a plain path addition.
            Action action = creatingLayer
                    ? new CreateGraffitiLayerAction(layer, compositionId, insertIndex, currentPath)
                    : new AddGraffitiPathAction(layer.getLayerId(), currentPath);
            if (creatingLayer) {
                creatingLayer = false;
            }
            this.recorder.recordDoAction(action);
        }
        // Cleared in every case so that the next startPath begins a new stroke.
        currentPath = null;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Appends a quadratic curve whose control point is the previous touch point and whose end is
     * the midpoint between the previous and current points, which smooths the line. For example,
     * from (0,0) to (10,4) in layer space the control point is (0,0) and the end is (5,2).
     * currentPath must already exist from startPath.
     */
    public void moveLastSegment(float fromX, float fromY, float x, float y) {
        segmentBuffer[0] = fromX;
        segmentBuffer[1] = fromY;
        segmentBuffer[2] = x;
        segmentBuffer[3] = y;
        invertPoints(segmentBuffer);
        currentPath.getPath().quadTo(segmentBuffer[0], segmentBuffer[1], (segmentBuffer[0] + segmentBuffer[2]) / 2, (segmentBuffer[1] + segmentBuffer[3]) / 2);
        // Hands the list to the layer again so that the grown stroke is picked up before the
        // repaint.
        layer.setPaintPaths(paths);
        QILog.info("Graffiti", String.format(Locale.CHINA,"move last(%f,%f) to cur(%f,%f)  -> last(%f,%f) to cur(%f,%f) ", fromX, fromY, x, y,
                segmentBuffer[0],
                segmentBuffer[1],
                segmentBuffer[2],
                segmentBuffer[3]
        ));
        view.invalidate();
    }

    /**
     * Needs a bound layer, because updateStrokeWidth reads its parent. The width is mapped now if
     * the layer is attached, otherwise when startPath attaches a new layer.
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        strokeWidth = -1;
        updateStrokeWidth();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void startPath(float x, float y) {
        // Ignored while a stroke is in progress.
        if (currentPath == null) {
            // An unattached layer is appended to the editor's composition now so it renders while
            // drawing. Its path list is cleared, and its index and the composition id are kept for
            // the CreateGraffitiLayerAction.
            if (layer.getParent() == null) {
                creatingLayer = true;

                LGComposition composition = editor.getComposition();
                composition.addChild(layer);
                layer.setPaintPaths(null);
                insertIndex = composition.indexOfChild(layer);
                compositionId = composition.getLayerId();

                updateStrokeWidth();
            }
            currentPath = createPath();
            pointBuffer[0] = x;
            pointBuffer[1] = y;
            // Uses the layer's own list, so the new stroke shows in the layer as it grows.
            paths = layer.getPaintPaths();
            if (paths == null) {
                paths = new ArrayList<>();
            }
            paths.add(currentPath);

            invertPoints(pointBuffer);
            QIPath path = currentPath.getPath();
            path.moveTo(pointBuffer[0], pointBuffer[1]);

            layer.setPaintPaths(paths);
            view.invalidate();
            QILog.info("Graffiti", "start path " + x + "," + y + " -> " + pointBuffer[0] + "," + pointBuffer[1]);
        }
    }

    /**
     * Closes the assembly unless commitAction already discarded it, then unbinds the layer.
     */
    @Override
    public void onEditingFinish() {
        if(!finishing) {
            this.recorder.finishAssembly();
        }
        this.layer = null;
    }

    /**
     * Binding the same layer again does nothing and opens no second assembly. A null layer becomes
     * a new LGGraffitiLayer that is attached only on its first stroke, and any other layer must be
     * an LGGraffitiLayer for the cast.
     */
    @Override
    public void onEditingStart(LGLayer l) {
        if (layer != null && layer == l) {
            return;
        }
        if (l == null) {
            l = new LGGraffitiLayer();
            creatingLayer = true;
        } else {
            creatingLayer = false;
        }
        layer = (LGGraffitiLayer) l;
        finishing = false;
        this.recorder.startAssembly();
    }
}
