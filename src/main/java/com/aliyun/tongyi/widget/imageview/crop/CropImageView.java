/*
 * The OverlayView passes its crop rectangle in view coordinates through setCropRect. placeImage
 * fits the bitmap once both the bitmap and the rectangle are known, so setImageBitmap and
 * setCropRect may come in either order. Gestures then change imageMatrix directly, and when the
 * finger lifts, setImageToWrapCropBounds zooms up to the minimum scale if needed and shifts the
 * image back under the crop area. cropAndSave inverts the same matrix to find the bitmap pixels
 * under the crop area.
 */
package com.aliyun.tongyi.widget.imageview.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * An image that is zoomed and panned under a crop area (set from its OverlayView) and never leaves
 * it uncovered; cropAndSave writes the part of the bitmap under the crop area to a file in the
 * cache folder. Rotation is not handled: isRotateEnabled only keeps the caller's choice.
 */
public class CropImageView extends AppCompatImageView {

    public interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    /**
     * Of these callbacks, this class calls onLoadComplete after placement and onScale after each
     * scale step.
     */
    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    /**
     * Maps bitmap pixels to view coordinates. Every change is followed by setImageMatrix, so what
     * is drawn matches this matrix.
     */
    private final Matrix imageMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final float[] matrixValues = new float[9];
    private Bitmap bitmap;
    /**
     * True once the current bitmap has been fitted. It keeps later crop-rect changes from
     * refitting over the user's zoom and pan.
     */
    private boolean placed;
    private boolean rotateEnabled = true;
    private boolean scaleEnabled = true;
    /**
     * The maximum zoom is the minimum scale times this value: a minimum of 0.5 with 10 allows up
     * to 5.
     */
    private float maxScaleMultiplier = 10f;
    private CropBoundsChangeListener cropBoundsChangeListener;
    private TransformImageListener transformImageListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With MATRIX, ImageView draws with the supplied matrix as is.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: minimum scale 0.5, multiplier 10, current scale 4, gesture factor 1.5
                // gives 6, clamped to 5. postScale then applies 5 / 4 = 1.25.
                float target = clampScale(getCurrentScale() * detector.getScaleFactor());
                postScale(target / getCurrentScale(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports distance as old position minus new, so it is negated for
                // the image to follow the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public float getMaxScaleMultiplier() {
        return maxScaleMultiplier;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        // The flag is reset so the new bitmap is fitted. If no crop area is set yet, placeImage
        // returns and the first setCropRect does the fitting.
        placed = false;
        placeImage();
    }

    /** The crop area, in this view's coordinates. */
    public void setCropRect(RectF rect) {
        // The rectangle is copied, so later changes to the caller's RectF do not affect this view.
        cropRect.set(rect);
        if (!placed) {
            placeImage();
        } else {
            setImageToWrapCropBounds(false);
        }
    }

    /** The smallest scale at which the image still covers the crop area. */
    public float getMinScale() {
        if (bitmap == null || cropRect.isEmpty()) {
            return 1f;
        }
        // Example: crop 600x400 on a 1200x1200 bitmap gives max(0.5, 0.33) = 0.5, so the image is
        // 600x600 and covers both sides.
        return Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
    }

    public float getCurrentScale() {
        // MSCALE_X equals the zoom because this class only scales uniformly and translates.
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /** Scales the image to the given scale (within its bounds) around the crop area's centre. */
    public void zoomInImage(float scale) {
        // The factor is relative to the current scale: going from 2 to 3 posts 1.5 around the crop
        // centre.
        postScale(clampScale(scale) / getCurrentScale(), cropRect.centerX(), cropRect.centerY());
    }

    /** Moves (and if needed scales) the image so that it covers the whole crop area. */
    public void setImageToWrapCropBounds(boolean animate) {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        // The scale is fixed first, so the translation below is measured on the final size.
        if (getCurrentScale() < getMinScale()) {
            zoomInImage(getMinScale());
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        // Once the image is at least as large as the crop area, only one side per axis can fall
        // inside it. Example: image left at 120 and crop left at 100 gives dx = -20.
        if (image.left > cropRect.left) {
            dx = cropRect.left - image.left;
        } else if (image.right < cropRect.right) {
            dx = cropRect.right - image.right;
        }
        if (image.top > cropRect.top) {
            dy = cropRect.top - image.top;
        } else if (image.bottom < cropRect.bottom) {
            dy = cropRect.bottom - image.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    /**
     * Saves the part of the bitmap under the crop area (PNG when saveAsPng, else JPEG) to the
     * cache folder, on a worker thread.
     */
    public void cropAndSave(boolean saveAsPng, CropImgCallback callback) {
        // The bitmap and bounds are captured here, so the worker uses this snapshot. This early
        // failure is reported on the calling thread.
        final Bitmap source = bitmap;
        if (source == null || cropRect.isEmpty()) {
            callback.onFail();
            return;
        }
        // Example: scale 0.5 and offset (100, 50) map the crop area (100, 50, 700, 450) back to
        // bitmap pixels (0, 0, 1200, 800).
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF area = new RectF(cropRect);
        inverse.mapRect(area);
        final int left = Math.max(0, Math.round(area.left));
        final int top = Math.max(0, Math.round(area.top));
        // Width and height are reduced by the clamped origin, so the region stays inside the
        // bitmap, as createBitmap requires.
        final int width = Math.min(source.getWidth() - left, Math.round(area.width()));
        final int height = Math.min(source.getHeight() - top, Math.round(area.height()));
        final File file = new File(getContext().getCacheDir(),
                "crop_" + System.currentTimeMillis() + (saveAsPng ? ".png" : ".jpg"));
        new Thread(() -> {
            if (width <= 0 || height <= 0) {
                callback.onFail();
                return;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
                // Quality 90 affects JPEG only; PNG output is lossless. Any exception,
                // createBitmap's included, reports failure.
                cropped.compress(saveAsPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                callback.onFail();
                return;
            }
            // Success is reported only after try-with-resources has closed the stream.
            callback.onSuccess(file.getAbsolutePath());
        }).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        // Pinch zoom obeys scaleEnabled, while dragging always runs.
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Lifting or cancelling snaps the image back so it covers the crop area again.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds(true);
        }
        return true;
    }

    /** Fits a new bitmap to the crop area once both are known. */
    private void placeImage() {
        if (bitmap == null || cropRect.isEmpty() || placed) {
            return;
        }
        placed = true;
        float scale = getMinScale();
        imageMatrix.setScale(scale, scale);
        // Example: crop centre (400, 300) and a 1200x1200 bitmap at 0.5 (600x600) give an offset
        // of (100, 0), centring the image.
        imageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2f,
                cropRect.centerY() - bitmap.getHeight() * scale / 2f);
        setImageMatrix(imageMatrix);
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
        }
        if (cropBoundsChangeListener != null) {
            // This passes the bitmap's own width-to-height ratio, for example 1200x800 gives 1.5.
            cropBoundsChangeListener.onCropAspectRatioChanged((float) bitmap.getWidth() / bitmap.getHeight());
        }
    }

    private float clampScale(float scale) {
        // With minimum 0.5 and multiplier 10, a request of 0.3 becomes 0.5 and 7 becomes 5.
        return Math.max(getMinScale(), Math.min(scale, getMinScale() * maxScaleMultiplier));
    }

    private void postScale(float factor, float px, float py) {
        // Post-scaling works in view coordinates around (px, py), so that point stays still on
        // screen.
        imageMatrix.postScale(factor, factor, px, py);
        setImageMatrix(imageMatrix);
        if (transformImageListener != null) {
            transformImageListener.onScale(getCurrentScale());
        }
    }
}
