package com.aliyun.tongyi.uikit.widget.photoview;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom (pinch, 1x to 3x) and drag for an ImageView, through its image matrix. The base matrix fits
 * the picture in the view; the user's zoom and drag are kept apart in the supplementary matrix.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /** When set, the picture fills the view's width at its own ratio instead of fitting inside. */
    private boolean customScaleType;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                        float factor = target / scale;
                        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // Dragging moves the picture only once it is zoomed in.
                        if (getScale() > 1f) {
                            suppMatrix.postTranslate(-distanceX, -distanceY);
                            apply();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        suppMatrix.reset();
                        apply();
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return PhotoViewAttacher.this.imageView.performClick();
                    }
                });
    }

    public void useCustomScaleType() {
        customScaleType = true;
    }

    /** Fits the current drawable again and drops the user's zoom and drag. */
    public void update() {
        updateBaseMatrix();
        suppMatrix.reset();
        apply();
    }

    /** Sets the user's zoom to scale about the view's centre. */
    public void setScale(float scale) {
        suppMatrix.reset();
        suppMatrix.postScale(scale, scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        apply();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        float scale = customScaleType ? viewWidth / drawableWidth
                : Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
                Math.max(0f, (viewHeight - drawableHeight * scale) / 2f));
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
