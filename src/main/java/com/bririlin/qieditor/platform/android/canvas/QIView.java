/*
 * Hosts an Android image-editing canvas: a frame layout wraps a drawing child view whose surface
 * the editor renders into, and it turns drags, pinches and taps into stage (display) matrix
 * changes and editor touch dispatch. Undo and redo take actions from an action recorder and run
 * them through an action manager with handlers for text, layer matrix, graffiti, document filter,
 * crop, mosaic and layer removal, one action at a time. Layer moves driven by UI controls are
 * bracketed by start and finish calls that snapshot the layer matrix and record one undoable
 * action. Content editors for crop, filter, graffiti, mosaic and text share the editor and
 * recorder held here, and UI listeners receive layer corner points mapped into view coordinates.
 */
package com.bririlin.qieditor.platform.android.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.qieditor.EditState;
import com.bririlin.qieditor.QIContext;
import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.action.Action;
import com.bririlin.qieditor.action.ActionManager;
import com.bririlin.qieditor.action.ActionRecorder;
import com.bririlin.qieditor.action.IActionCountChangeListener;
import com.bririlin.qieditor.action.LayerMatrixAction;
import com.bririlin.qieditor.action.LayerMatrixHandler;
import com.bririlin.qieditor.action.SampleRemoveLayerHandler;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.editing.IContentEditor;
import com.bririlin.qieditor.editing.ILGLayerBoundChangeListener;
import com.bririlin.qieditor.editing.ILayerMatrixController;
import com.bririlin.qieditor.editing.ILayerUIBoundChangeListener;
import com.bririlin.qieditor.editing.IOnLayerSelectedListener;
import com.bririlin.qieditor.editing.ISelectBoxController;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.editing.TouchTarget.TouchEvent;
import com.bririlin.qieditor.editing.crop.CropActionHandler;
import com.bririlin.qieditor.editing.crop.CropEditor;
import com.bririlin.qieditor.editing.docfilter.DocFilterActionHandler;
import com.bririlin.qieditor.editing.docfilter.DocFilterEditor;
import com.bririlin.qieditor.editing.graffiti.GraffitiEditor;
import com.bririlin.qieditor.editing.graffiti.GraffitiPathHandler;
import com.bririlin.qieditor.editing.mosaic.MosaicActionHandler;
import com.bririlin.qieditor.editing.mosaic.MosaicEditor;
import com.bririlin.qieditor.editing.txt.TextActionHandler;
import com.bririlin.qieditor.editing.txt.TxtEditor;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGGraffitiLayer;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.layers.LGMainLayer;
import com.bririlin.qieditor.layers.LGMosaicLayer;
import com.bririlin.qieditor.layers.LGTextLayer;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditor.utils.BitmapUtils;
import com.bririlin.qieditor.utils.MatrixUtils;
import com.bririlin.qieditor.utils.QILog;

import java.util.HashMap;

/**
 * Implements the layer matrix controller used by UI handles; the expected order is
 * startChangeDisplayMatrix, then any number of changeLayerDisplayMatrix calls, then
 * finishChangeDisplayMatrix.
 */
public class QIView extends FrameLayout implements ILayerMatrixController {

    public static final float TRANSLATE_THRESHOLD = 5f;
    private final HashMap<LGLayer, HashMap<ILayerUIBoundChangeListener, ILGLayerBoundChangeListener>> mBoundChangeListeners = new HashMap<>();
    private final QIContext mQIContext;
    private final QIEditor mEditor;
    private final SurfaceView mSurfaceView;
    private final TouchHandler mTouchHandler;
    private final ActionManager mActionHandler;
    private final ActionRecorder mActionRecorder;
    private QIMainSource mMainSource;
    private ISelectBoxController mSelectBoxController;
    /**
     * True while an undo or redo is running in the action manager. It is cleared in the completion
     * callback, and undo or redo calls that arrive meanwhile are dropped, not queued.
     */
    private boolean mProcessAction;
    private IContentEditor mContentEditor;
    private OnDisplayMatrixChangeListener mDisplayMatrixChangeListener;
    private IOnLayerSelectedListener mLayerSelectedListener;
    /**
     * Baseline layer matrix captured by startChangeDisplayMatrix and compared in
     * finishChangeDisplayMatrix; it is null until the first start call.
     */
    private MatrixRecord mMatrixRecord;

    public QIView(@NonNull Context context, QIContext context1) {
        super(context);
        mQIContext = context1;
        mEditor = new QIEditor(context1);
        mActionRecorder = new ActionRecorder();

        // Undo and redo hand recorded actions to this manager, which works with the handlers
        // registered below.
        mActionHandler = new ActionManager(mEditor);
        mActionHandler.registerHandler(new TextActionHandler(mEditor));
        mActionHandler.registerHandler(new LayerMatrixHandler());
        mActionHandler.registerHandler(new GraffitiPathHandler(mEditor));
        mActionHandler.registerHandler(new DocFilterActionHandler(context1, mEditor));
        mActionHandler.registerHandler(new CropActionHandler(context1, mEditor));
        mActionHandler.registerHandler(new MosaicActionHandler(context1, mEditor));
        mActionHandler.registerHandler(new SampleRemoveLayerHandler(mEditor));

        // The child view fills this layout and owns the surface; the editor is bound to that
        // surface here, before any draw pass, because the child's onDraw calls render.
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEditor.setSurface(mSurfaceView.getSurface());

        // The controller hands out copies from getDisplayMatrix, so gesture code can mutate them
        // freely; the stage matrix changes only when setDisplayMatrix is called, and single taps
        // go straight to the editor's hit testing.
        mTouchHandler = new TouchHandler(getContext(), new QIViewTouchController() {
            @Override
            public Matrix getDisplayMatrix() {
                return new Matrix(QIView.this.getDisplayMatrix());
            }

            @Override
            public void setDisplayMatrix(Matrix matrix) {
                QIView.this.setDisplayMatrix(matrix);
            }

            @Override
            public void correctDisplayMatrixShowEdge(Matrix matrix) {
                QIView.this.correctDisplayMatrixShowEdge(matrix);
            }

            @Override
            public boolean onSingleTap(TouchEvent e) {
                return mEditor.dispatchTouch(e);
            }
        });
        // Registered on this layout, so touches anywhere over the canvas reach the handler, which
        // consumes every event.
        setOnTouchListener(mTouchHandler);
        // Called by the editor with a selected layer and a matrix; it converts the layer's bounds
        // into four screen corners and reports them, together with the layer's own matrix, to the
        // selection listener. Layers with no bounds or empty bounds are ignored.
        mEditor.setTouchListener((layer, matrix) -> {
            if (layer == null || layer.getBounds() == null || layer.getBounds().isEmpty()) {
                return;
            }

            RectF bounds = new RectF(layer.getBounds());
            float l = bounds.left;
            float t = bounds.top;
            float r = bounds.right;
            float b = bounds.bottom;

            // Calculate the layer box coordinates in screen
            float[] pos = new float[]{
                    l, t,
                    r, t,
                    r, b,
                    l, b
            };
            // Pre-concatenation means points pass through the base matrix first, then the layer
            // matrix, then the supplied matrix. Example: base scale 2, layer translate (10,0) and
            // an identity supplied matrix map corner (5,5) to (20,10).
            Matrix total = new Matrix(matrix);

            // Calculate the matrix for layer when ui change it
            Matrix layerMatrix = new Matrix();
            // layerMatrix collects only the layer's own matrix, without the base or supplied
            // matrix; it stays identity when the layer has none.
            if (layer.getMatrix() != null) {
                layerMatrix.preConcat(layer.getMatrix());
                total.preConcat(layer.getMatrix());
            }
            if (layer.getBaseMatrix() != null) {
                total.preConcat(layer.getBaseMatrix());
            }

            // Map the layer box to display coordinates
            total.mapRect(bounds);
            // pos holds the corners in the order top-left, top-right, bottom-right, bottom-left,
            // the same order used by addLayerUIBoundsChangeListener.
            total.mapPoints(pos);
            // Without a selection listener the mapping is computed and then discarded.
            if (mLayerSelectedListener != null) {
                mLayerSelectedListener.onSelected(this, layer, pos, matrix, layerMatrix);
            }
        });
    }

    /**
     * Stores the bitmap under the path in the editor's bitmap cache; generateSnapshot later copies
     * this cache into its temporary editor.
     */
    public void addAssetCache(String path, QIBitmap bitmap) {
        mEditor.putBitmap(path, bitmap);
    }

    /**
     * Wraps the UI listener in a layer listener that turns every bounds or matrix change into
     * screen-space corner points, using the full layer transform at the moment of notification.
     */
    public void addLayerUIBoundsChangeListener(@NonNull LGLayer layer, ILayerUIBoundChangeListener listener) {
        ILGLayerBoundChangeListener listener1 = new ILGLayerBoundChangeListener() {
            private void notifyListener(Object source, RectF bounds) {
                // Null or empty bounds still notify the UI listener, but with null corner points,
                // so listeners must handle null.
                float[] boundPoint = null;
                if (bounds != null && !bounds.isEmpty()) {
                    boundPoint = new float[8];
                    boundPoint[0] = bounds.left;
                    boundPoint[1] = bounds.top;
                    boundPoint[2] = bounds.right;
                    boundPoint[3] = bounds.top;
                    boundPoint[4] = bounds.right;
                    boundPoint[5] = bounds.bottom;
                    boundPoint[6] = bounds.left;
                    boundPoint[7] = bounds.bottom;
                }

                // The transform is fetched on each notification, so the corners reflect the
                // current stage and layer matrices rather than those at registration.
                Matrix total = mEditor.getLayerTransform(layer);

                // Calculate the position for ui display
                if (boundPoint != null) {
                    total.mapPoints(boundPoint);
                }

                listener.onLayerBoundsChange(layer, source, boundPoint);
            }

            @Override
            public void onLayerBoundsChange(LGLayer layer, RectF bounds) {
                notifyListener(null, bounds);
            }

            // A matrix change leaves the bounds untouched, so the layer's current bounds are
            // remapped through the new transform; source is passed through unchanged, while plain
            // bounds changes report a null source.
            @Override
            public void onLayerMatrixChange(Object source, LGLayer layer, Matrix matrix) {
                notifyListener(source, layer.getBounds());
            }
        };
        layer.addBoundChangeListener(listener1);
        // Wrappers are kept per layer and UI listener. Registering the same listener again on a
        // layer replaces and detaches its earlier wrapper there, and removal looks the wrapper up here.
        HashMap<ILayerUIBoundChangeListener, ILGLayerBoundChangeListener> layerListeners = mBoundChangeListeners.get(layer);
        if (layerListeners == null) {
            layerListeners = new HashMap<>();
            mBoundChangeListeners.put(layer, layerListeners);
        }
        ILGLayerBoundChangeListener previous = layerListeners.put(listener, listener1);
        if (previous != null) {
            layer.removeBoundChangeListener(previous);
        }
    }

    /**
     * Applies changeMatrix, expressed in the base matrix's space, to the layer matrix: the result
     * is layer, then base, then change, then inverse base. Example: identity layer, base scale 2
     * and change translate (10,0) give a layer translation of (5,0), which the base scale turns
     * back into 10 on screen. A null change does nothing and still reports success.
     */
    @Override
    public boolean changeLayerDisplayMatrix(@NonNull LGLayer layer, Object source, Matrix changeMatrix,
                                            @NonNull Matrix baseMatrix, @NonNull Matrix layerMatrix) {
        if (changeMatrix == null) {
            return true;
        }

        // A pooled matrix holds the inverse of baseMatrix and is recycled after use; invert writes
        // into the same matrix it reads.
        Matrix basePostMatrixRecord = MatrixUtils.obtain();
        basePostMatrixRecord.set(baseMatrix);
        basePostMatrixRecord.invert(basePostMatrixRecord);

        Matrix matrix = new Matrix(layerMatrix);
        matrix.postConcat(baseMatrix);
        matrix.postConcat(changeMatrix);
        matrix.postConcat(basePostMatrixRecord);
        // updateMatrix receives a freshly built matrix, so the pooled inverse can be recycled
        // right after this call.
        layer.updateMatrix(matrix, source);
        MatrixUtils.recycle(basePostMatrixRecord);
        return true;
    }

    /**
     * Delegates to the editor, which adjusts the matrix in place; callers then pass that same
     * matrix to setDisplayMatrix.
     */
    public void correctDisplayMatrixShowEdge(Matrix matrix) {
        mEditor.clampToSurface(matrix);
    }

    /**
     * Same path as a single tap: the editor hit-tests the event and reports whether something
     * consumed it.
     */
    public boolean dispatchClick(TouchEvent e) {
        return mEditor.dispatchTouch(e);
    }

    /**
     * Requires a select box controller to have been set with setSelectBoxController.
     */
    public void existSelectState() {
        mSelectBoxController.exitSelectState();
    }

    /**
     * Closes a change begun by startChangeDisplayMatrix. When the layer matrix differs from the
     * captured baseline, one LayerMatrixAction holding both the old and new matrices is recorded,
     * so a whole drag undoes in one step; an unchanged matrix records nothing.
     */
    @Override
    public boolean finishChangeDisplayMatrix(LGLayer layer) {
        Matrix matrix = layer.getMatrix();
        if ((matrix == null && mMatrixRecord.matrix != null) ||
                (matrix != null && !matrix.equals(mMatrixRecord.matrix))) {
            LayerMatrixAction action = new LayerMatrixAction(layer.getLayerId(), mMatrixRecord.matrix, matrix);
            mActionRecorder.recordDoAction(action);
        }
        return true;
    }

    /**
     * Only the current content editor is finished; passing any other editor, or null, does
     * nothing, and afterwards no content editor is current.
     */
    public void finishEditor(IContentEditor editor) {
        if (mContentEditor == editor && mContentEditor != null) {
            mContentEditor.onEditingFinish();
            mContentEditor = null;
        }
    }

    /**
     * Renders the current composition offscreen: a temporary editor that shares this editor's
     * lock, bitmaps and composition draws into a new ARGB_8888 bitmap of the composition's size,
     * then its cache is cleared and the bitmap is returned. Rendering runs on the calling thread.
     */
    public Bitmap generateSnapshot() {
        QIEditor e = new QIEditor(mQIContext, mEditor.getLock());
        LGComposition composition = mEditor.getComposition();
        e.putBitmaps(mEditor.getBitmaps());

        Bitmap b = BitmapUtils.createBitmap(composition.getWidth(), composition.getHeight(),
                Bitmap.Config.ARGB_8888);
        e.setSurface(new QIAndroidBitmapSurface(b));
        e.setComposition(composition);
        e.render();
        e.clearCache();
        return b;
    }

    public QIBitmap getAssetBitmapAndAddRef(LocalSource path) {
        return mEditor.getBitmap(path);
    }

    /**
     * Returns whatever getStageMatrix gives; the touch controller copies it before editing.
     */
    public Matrix getDisplayMatrix() {
        return mEditor.getStageMatrix();
    }

    /**
     * Derives change flags from layer types: any mosaic layer sets the image flag, text layers set
     * the text flag and graffiti layers set the sticker flag. With a main source set, the draw
     * flag is its opacity being non-zero, and the dirty flag is ORed with its modified state;
     * without one, those two keep their EditState defaults.
     */
    public EditState getEditState() {
        LGComposition composition = mEditor.getComposition();

        EditState state = new EditState();
        for (int i = 0; i < composition.getChildCount(); i++) {
            LGLayer child = composition.getChild(i);
            if (child instanceof LGMosaicLayer) {
                state.setHasImageChange(true);
            } else if (child instanceof LGTextLayer) {
                state.setHasTextChange(true);
            } else if (child instanceof LGGraffitiLayer) {
                state.setHasStickerChange(true);
            }
        }

        if (mMainSource != null) {
            state.setHasDrawChange(mMainSource.getOpacity() != 0);
            state.setDirty(state.isDirty() | mMainSource.isModified());
        }
        return state;
    }

    public LGMainLayer getMainLayer() {
        return mEditor.getMainLayer();
    }

    public QIMainSource getMainSource() {
        return mMainSource;
    }

    public int getRedoCount() {
        return mActionRecorder.getUndoCount();
    }

    /**
     * Requires a select box controller to have been set with setSelectBoxController.
     */
    public LGLayer getSelectingLayer() {
        return mSelectBoxController.getSelectLayer();
    }

    /**
     * Null when the editor has no main layer.
     */
    public QImage getShowingMainImage() {
        final LGMainLayer root = mEditor.getMainLayer();
        if (root == null) {
            return null;
        }
        return root.getImage();
    }


    /**
     * Full layer-to-screen transform, the same one used for selection and for the bounds
     * listeners.
     */
    public Matrix getTotalDisplayMatrix(LGLayer layer) {
        return mEditor.getLayerTransform(layer);
    }

    public int getUndoCount() {
        return mActionRecorder.getDoCount();
    }

    /**
     * Overridden so every invalidate, including those from undo, redo and matrix changes, redraws
     * the child view, whose onDraw runs the editor's render.
     */
    @Override
    public void invalidate() {
        mSurfaceView.invalidate();
    }

    public boolean isPointInRootComposition(float x, float y) {
        return mEditor.containsPoint(x, y);
    }

    /**
     * Takes the next action from the recorder and replays it; while an earlier undo or redo is
     * still running, the call returns without touching the recorder.
     */
    public void redo() {
        if (mProcessAction) {
            return;
        }
        final Action action = this.mActionRecorder.redo();
        if (action != null) {
            mProcessAction = true;
            // The completion callback clears the busy flag and triggers a redraw; until it runs,
            // further undo and redo calls are ignored.
            mActionHandler.doAction(action, null, (result) -> {
                mProcessAction = false;
                invalidate();
            });
        }
    }

    public void release() {
        mEditor.clearCache();
        mQIContext.clearSourceCache();
    }

    public boolean removeLayer(LGLayer layer) {
        return mEditor.removeLayer(layer);
    }

    /**
     * Looks up the wrapper registered for this layer and listener, detaches it, and drops the
     * layer's map once it becomes empty. A null listener, or a layer with no registrations, is
     * ignored.
     */
    public void removeLayerUIBoundsChangeListener(LGLayer layer, ILayerUIBoundChangeListener listener) {
        if (listener == null) {
            return;
        }

        HashMap<ILayerUIBoundChangeListener, ILGLayerBoundChangeListener> layerListeners = mBoundChangeListeners.get(layer);
        if (layerListeners != null) {
            layer.removeBoundChangeListener(layerListeners.remove(listener));
            if (layerListeners.isEmpty()) {
                mBoundChangeListeners.remove(layer);
            }
        }
    }

    /**
     * Redraws only when the editor reports that the transform changed.
     */
    public void resetDisplayMatrix() {
        if (mEditor.resetTransform()) {
            invalidate();
        }
    }

    /**
     * Selects a layer by simulating a tap at the screen position of its bounds' centre, so
     * selection goes through the editor's normal hit testing. Example: bounds (0,0)-(100,50) under
     * scale 2 and translate (10,10) give a tap at (110,60). Layers with missing or empty bounds
     * are ignored.
     */
    public void selectLayer(LGLayer l) {
        if (l == null || l.getBounds() == null || l.getBounds().isEmpty()) {
            return;
        }

        // Get display matrix
        Matrix totalMatrix = mEditor.getLayerTransform(l);
        RectF bounds = l.getBounds();

        // Stage position
        float[] centerPoint = new float[]{
                bounds.centerX(), bounds.centerY()
        };
        totalMatrix.mapPoints(centerPoint);

        // Dispatch touch
        final TouchEvent event = new TouchEvent(centerPoint[0], centerPoint[1]);
        mEditor.dispatchTouch(event);
    }

    public void setActionCountChangeListener(IActionCountChangeListener listener) {
        mActionRecorder.setCountChangeListener(listener);
    }

    public void setComposition(LGComposition composition) {
        mEditor.setComposition(composition);
        invalidate();
    }

    /**
     * Ignores null. Passing the instance the editor already holds skips both the update and the
     * change listener but still redraws; the touch handlers always pass new instances, so their
     * changes are always reported.
     */
    public void setDisplayMatrix(Matrix matrix) {
        if (matrix == null) {
            return;
        }

        if (matrix != mEditor.getStageMatrix()) {
            mEditor.setStageMatrix(matrix);
            if (mDisplayMatrixChangeListener != null) {
                mDisplayMatrixChangeListener.onChange(matrix);
            }
        }
        invalidate();
    }

    public void setDisplayWidthMargin(float margin) {
        mEditor.setPadding(margin);
    }

    public void setLayerSelectedListener(IOnLayerSelectedListener listener) {
        mLayerSelectedListener = listener;
    }

    /**
     * Returns false when the same instance is set again and true when it is replaced. The source
     * is handed to crop and document filter editors when they start, so set it before starting
     * them.
     */
    public boolean setMainSource(QIMainSource iSource) {
        if (mMainSource == iSource) {
            return false;
        }

        mMainSource = iSource;
        return true;
    }

    public void setOnDisplayMatrixChangeListener(OnDisplayMatrixChangeListener listener) {
        mDisplayMatrixChangeListener = listener;
    }

    public void setSelectBoxController(ISelectBoxController controller) {
        mSelectBoxController = controller;
    }

    public void setTouchListener(IViewTouchListener l) {
        mTouchHandler.setListener(l);
    }

    /**
     * Captures a copy of the layer matrix, or identity when the layer has none, as the baseline
     * for finishChangeDisplayMatrix; call it before a UI-driven change.
     */
    @Override
    public boolean startChangeDisplayMatrix(LGLayer layer) {
        mMatrixRecord = new MatrixRecord(layer.getMatrix());
        return true;
    }

    /**
     * Each start method builds its editor, starts it and makes it the current content editor that
     * finishEditor can end; crop, document filter and mosaic editors start with no layer.
     */
    public CropEditor startCropEditor() {
        CropEditor editor = new CropEditor(this, mEditor, mMainSource, mActionRecorder);
        editor.onEditingStart(null);
        mContentEditor = editor;
        return editor;
    }

    public DocFilterEditor startDocFilterEditor() {
        final DocFilterEditor editor = new DocFilterEditor(this, mEditor, mMainSource, mActionRecorder);
        editor.onEditingStart(null);
        mContentEditor = editor;
        return editor;
    }

    /**
     * Graffiti and text editors accept an existing layer to edit, or null, and also receive the
     * action manager as well as the recorder.
     */
    public GraffitiEditor startGraffitiEditor(@Nullable LGGraffitiLayer layer) {
        final GraffitiEditor editor = new GraffitiEditor(this, mEditor, mActionRecorder, mActionHandler);
        editor.onEditingStart(layer);
        mContentEditor = editor;
        return editor;
    }

    public MosaicEditor startMosaicEditor() {
        MosaicEditor editor = new MosaicEditor(this, mEditor, mQIContext, mActionRecorder);
        editor.onEditingStart(null);
        mContentEditor = editor;
        return editor;
    }

    public TxtEditor startTextEditor(@Nullable LGTextLayer layer) {
        final TxtEditor editor = new TxtEditor(this, mEditor, mActionHandler, mActionRecorder);
        editor.onEditingStart(layer);
        mContentEditor = editor;
        return editor;
    }

    /**
     * Mirror of redo: the recorder's undo action is reverted through the action manager under the
     * same busy flag.
     */
    public void undo() {
        if (mProcessAction) {
            return;
        }
        final Action action = this.mActionRecorder.undo();
        if (action != null) {
            mProcessAction = true;
            mActionHandler.undoAction(action, null, (result) -> {
                mProcessAction = false;
                invalidate();
            });
        }
    }

    /**
     * Notified from setDisplayMatrix with the new stage matrix.
     */
    public interface OnDisplayMatrixChangeListener {
        void onChange(Matrix matrix);
    }

    /**
     * Holds a private copy that is never null, so later changes to the layer's matrix do not move
     * the baseline.
     */
    private static class MatrixRecord {
        Matrix matrix;

        public MatrixRecord(Matrix matrix) {
            this.matrix = matrix == null ? new Matrix() : new Matrix(matrix);
        }
    }

    /**
     * The narrow interface through which touch and scale handling read and write the stage matrix
     * and pass taps on, which keeps those static classes independent of the view.
     */
    interface QIViewTouchController {

        Matrix getDisplayMatrix();

        void setDisplayMatrix(Matrix matrix);

        void correctDisplayMatrixShowEdge(Matrix matrix);

        boolean onSingleTap(TouchEvent e);
    }

    /**
     * Drawing child whose canvas the editor renders into through a view surface.
     */
    public class SurfaceView extends View {

        private final QIAndroidViewSurface mSurface = new QIAndroidViewSurface();

        public SurfaceView(Context context) {
            super(context);
            // On each layout change the surface takes the measured size, and only then is the
            // editor asked to sync its size to it.
            addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                mSurface.resize(getMeasuredWidth(), getMeasuredHeight());
                mEditor.syncSurfaceSize();
            });
        }

        public QIAndroidViewSurface getSurface() {
            return mSurface;
        }

        /**
         * The surface receives this pass's canvas first; then the editor, bound to this surface in
         * the QIView constructor, renders.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mSurface.drawCanvas(canvas);
            mEditor.render();
        }
    }

    /**
     * Turns pinch gestures into stage matrix updates: each onScale applies the span ratio since
     * the previous event about the moved start focus, then follows the focus movement, keeping the
     * x scale between 0.4 and 10.
     */
    public static class QIViewScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private static final float MIN_SCALE = 0.4f;
        private static final float MAX_SCALE = 10.0f;

        private final QIViewTouchController controller;
        // Pinch scaling
        private Matrix startMatrix;
        private boolean scaleEnabled = true;
        private boolean isScaling;
        private float startFocusX;
        private float startFocusY;
        private float initialSpan;
        private float lastSpan;
        private float currentSpan;
        private float lastFocusX;
        private float lastFocusY;
        private float focusX;
        private float focusY;
        private float totalTranslateX;
        private float totalTranslateY;
        private final float[] matrixValues = new float[9];

        public QIViewScaleGestureListener(QIViewTouchController controller) {
            this.controller = controller;
        }

        /**
         * Applies the scale about the pivot while keeping the matrix's x scale entry (index 0),
         * read as the current zoom, within the limits. Example: a current scale of 8 and a factor
         * of 1.5 would give 12, so the factor becomes 10/8 = 1.25 and the result is 10.
         */
        private void clampScale(Matrix matrix,float scale, float scalePivotX, float scalePivotY) {
            matrix.getValues(matrixValues);

            float lastScale = matrixValues[0];
            // A scale within 0.001 of a limit counts as already at it, and scaling further past
            // that limit is dropped.
            if (scale < 1 && Math.abs(lastScale - MIN_SCALE) < 0.001f) {
                return;
            }

            if (scale > 1 && Math.abs(lastScale - MAX_SCALE) < 0.001f) {
                return;
            }

            float realScale = matrixValues[0] * scale;

            if (scale < 1 && realScale < MIN_SCALE) {
                scale = MIN_SCALE / matrixValues[0];
            } else if (scale > 1 && realScale > MAX_SCALE) {
                scale = MAX_SCALE / matrixValues[0];
            }

            matrix.postScale(scale, scale, scalePivotX, scalePivotY);
        }

        /**
         * Works incrementally on startMatrix, which accumulates over the whole gesture: the factor
         * is this event's span over the previous one, so spans of 200 then 220 give 1.1. The pivot
         * is the start focus shifted by all translation applied so far, which is where the
         * original focus point now sits on screen.
         */
        private boolean handleScale(ScaleGestureDetector detector) {
            // Scale matrix
            float scale = currentSpan / lastSpan;
            float scaleX = startFocusX + totalTranslateX;
            float scaleY = startFocusY + totalTranslateY;
            clampScale(startMatrix, scale, scaleX, scaleY);

            // Translate matrix
            totalTranslateX += (focusX - lastFocusX);
            totalTranslateY += (focusY - lastFocusY);
            // The matrix then follows the focus movement since the last event; the totals updated
            // just above feed the next event's pivot.
            startMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);

            // Update view
            controller.correctDisplayMatrixShowEdge(startMatrix);
            controller.setDisplayMatrix(new Matrix(startMatrix));
            QILog.log("Gesture", "process scale " + scale + " on (" + scaleX + "," + scaleY + ")");
            return true;
        }

        @Override
        public boolean onScale(@NonNull ScaleGestureDetector detector) {
            // Events before onScaleBegin, or while scaling is disabled, are consumed without
            // effect.
            if (!isScaling || !scaleEnabled) {
                return true;
            }

            currentSpan = detector.getCurrentSpan();
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();

            // The last values advance only after a handled event, so the next ratio and delta are
            // measured from this one.
            if (handleScale(detector)) {
                lastFocusX = focusX;
                lastFocusY = focusY;
                lastSpan = currentSpan;
            }
            return true;
        }

        /**
         * Snapshots the display matrix and focus so the whole gesture builds on one starting
         * matrix, and resets the translation totals to zero.
         */
        @Override
        public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {
            isScaling = true;
            startFocusX = detector.getFocusX();
            startFocusY = detector.getFocusY();
            startMatrix = new Matrix(controller.getDisplayMatrix());
            QILog.log("Gesture", "start scale on (" + startFocusX + "," + startFocusY + ") startMatrix=" + startMatrix);
            initialSpan = detector.getCurrentSpan();
            lastFocusX = startFocusX;
            lastFocusY = startFocusY;
            lastSpan = initialSpan;
            totalTranslateX = 0;
            totalTranslateY = 0;
            return true;
        }

        @Override
        public void onScaleEnd(@NonNull ScaleGestureDetector detector) {
            if (isScaling) {
                isScaling = false;
            }
        }
    }

    /**
     * Drives one-finger panning from touch events and feeds every event to the scale and tap
     * detectors; panning pauses while a pinch is in progress.
     */
    public static class TouchHandler implements OnTouchListener {

        private static final int INVALID_POINTER_ID = -1;
        private static final float NEGATIVE_INFINITY = Float.NEGATIVE_INFINITY;
        private final QIViewTouchController controller;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        private boolean isTouchEnabled = true;
        /**
         * NEGATIVE_INFINITY marks that no valid last position exists; a move in that state only
         * records the position.
         */
        private float lastX = Float.NEGATIVE_INFINITY;
        private float lastY = Float.NEGATIVE_INFINITY;
        // Dragging
        private int activePointerId;
        private IViewTouchListener touchListener;

        public TouchHandler(Context context, QIViewTouchController controller) {
            this.controller = controller;
            scaleDetector = new ScaleGestureDetector(context, new QIViewScaleGestureListener(controller));
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(@NonNull MotionEvent e) {
                    final TouchEvent event = new TouchEvent(e.getX(), e.getY());
                    boolean consume = controller.onSingleTap(event);
                    if (!consume && touchListener != null) {
                        return touchListener.onOutsideClick(e.getX(), e.getY());
                    }
                    return consume;
                }
            });
        }

        /**
         * Reads a copy of the stage matrix, shifts it, corrects it against the surface edges and
         * writes it back.
         */
        private void adjustTranslation(float dx, float dy) {
            QILog.log("Gesture", "adjustTranslation " + dx + "," + dy);
            Matrix matrix = controller.getDisplayMatrix();
            matrix.postTranslate(dx, dy);
            controller.correctDisplayMatrixShowEdge(matrix);
            controller.setDisplayMatrix(matrix);
        }

        public void setListener(IViewTouchListener l) {
            touchListener = l;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Both detectors see every event before the enabled check, so pinch and tap detection
            // keep their state across the whole stream.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);

            if (!isTouchEnabled) {
                return true;
            }

            final int action = event.getAction();

            final float x = event.getRawX();
            final float y = event.getRawY();

            // Panning uses the view-relative getX and getY values.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    lastX = event.getX();
                    lastY = event.getY();

                    activePointerId = event.getPointerId(0);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // The active pointer may have no index in this event, in which case the move
                    // is skipped.
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }
                    float currentX = event.getX(pointerIndex);
                    float currentY = event.getY(pointerIndex);

                    // No panning happens while a pinch runs, but the last position still updates,
                    // so the first move after a pinch does not jump by the distance covered during
                    // it.
                    if (!scaleDetector.isInProgress() && lastY != NEGATIVE_INFINITY && lastX != NEGATIVE_INFINITY) {
                        adjustTranslation(currentX - lastX, currentY - lastY);
                    }

                    lastX = currentX;
                    lastY = currentY;
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Reset so that the next gesture starts without a stale position.
                    lastX = NEGATIVE_INFINITY;
                    lastY = NEGATIVE_INFINITY;
                    activePointerId = INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // When the active finger lifts, tracking moves to index 1 if index 0 lifted
                    // and to index 0 otherwise, and the last position is taken from that finger so
                    // the drag continues without a jump.
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
            }
            // Every event is consumed, so the view keeps receiving the rest of each gesture.
            return true;
        }
    }

    /**
     * Draws a filled red circle of radius 10 px at the last point passed to set, which also
     * requests a redraw.
     */
    public static class PivotView extends View {
        private final Paint mPaint = new Paint();
        private float mX;
        private float mY;

        public PivotView(Context context) {
            super(context);
            this.mPaint.setColor(Color.RED);
            this.mPaint.setStyle(Paint.Style.FILL);
        }

        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawCircle(this.mX, this.mY, 10.0F, this.mPaint);
        }

        public void set(float x, float y) {
            this.mX = x;
            this.mY = y;
            this.invalidate();
        }
    }
}
