/*
 * A full-size frame that holds a PaintingsGroupView and offers it as a draw panel for mosaic
 * editing. Every size, undo/redo, listener, matrix and image call is passed straight to that
 * child, so all editing state lives there. The source image enters through updateOriginImage and
 * the painted output leaves through generateMaskBitmap.
 */
package com.bririlin.qieditorui.mosaic;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bririlin.qieditor.action.IActionCountChangeListener;
import com.bririlin.qieditor.editing.mosaic.MosaicEditor;
import com.bririlin.qieditorui.editing.IDrawPanel;
import com.bririlin.qieditorui.mosaic.paint.MosaicResult;
import com.bririlin.qieditorui.mosaic.paint.PaintingsGroupView;

public class MosaicDrawPanel extends FrameLayout implements IDrawPanel {


    private final PaintingsGroupView mPaintingsGroupView;

    public MosaicDrawPanel(@NonNull Context context) {
        super(context);
        mPaintingsGroupView = new PaintingsGroupView(context);
        // The paintings view fills the whole panel.
        addView(mPaintingsGroupView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call asks the child again; this panel caches no result.
     */
    public MosaicResult generateMaskBitmap() {
        return mPaintingsGroupView.generateMosaicBitmap();
    }

    public int getCurPaintSize() {
        return mPaintingsGroupView.getStrokeWidth();
    }

    public int getMaxPaintSize() {
        return mPaintingsGroupView.getMaxStrokeWidth();
    }

    public int getMinPaintSize() {
        return mPaintingsGroupView.getMinStrokeWidth();
    }

    public Matrix getOriginDisplayMatrix() {
        return mPaintingsGroupView.getDisplayMatrix();
    }

    public RectF getOriginImageRect() {
        return mPaintingsGroupView.getOriginImageRectF();
    }

    public float getPaintShowingSize() {
        return mPaintingsGroupView.getPaintShowingStrokeWidth();
    }

    public int getRedoSize() {
        return mPaintingsGroupView.getRedoSize();
    }

    public int getUndoSize() {
        return mPaintingsGroupView.getUndoSize();
    }

    /**
     * Always returns true, whether or not the child had anything to redo; check getRedoSize first
     * to know whether anything will change.
     */
    public boolean redo() {
        mPaintingsGroupView.redo();
        return true;
    }

    public void setActionCountChangeListener(IActionCountChangeListener listener) {
        mPaintingsGroupView.setActionCountChangeListener(listener);
    }

    public void setEditListener(IMosaicEditListener listener) {
        mPaintingsGroupView.setEditListener(listener);
    }

    /**
     * Always returns true, as redo does; getUndoSize tells whether there was anything to undo.
     */
    public boolean undo() {
        mPaintingsGroupView.undo();
        return true;
    }

    public void updateOriginImage(final MosaicEditor.MosaicSnapshot originImage) {
        mPaintingsGroupView.updateOriginBitmap(originImage);
    }

    /**
     * The position is passed on unchanged; the child maps it to a stroke width, and
     * getMinPaintSize and getMaxPaintSize report that width's bounds.
     */
    public void updatePaintSize(int pos) {
        mPaintingsGroupView.updateStrokeWidth(pos);
    }

    @Override
    public boolean enablePinchToZoom() {
        return false;
    }

    /**
     * Returns the frame itself, so the host receives the painting child together with this
     * container.
     */
    @Override
    public View getDrawView() {
        return this;
    }

    /**
     * Nothing here resets the child, so its strokes and undo history stay in place across show and
     * dismiss.
     */
    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }
}
