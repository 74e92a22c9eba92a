/*
 * Keeps a crop frame and the picture's matrix in step. onImageLaidOut sizes the frame from the
 * view and the ratio and places the picture to cover it. postRotate turns the picture about the
 * frame's centre, and wrapCropBounds enlarges it back over the frame. cropAndSaveImage maps the
 * frame back into picture pixels and writes them to TransformImageView's output path. The listener
 * hears the frame each time it is computed, which is how the overlay follows it.
 */
package com.bririlin.takephoto.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.takephoto.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The picture under the crop frame: the frame is the largest centred rectangle of the target aspect ratio, the
 * picture always covers it, and cropAndSaveImage saves the part of the picture inside it.
 */
public class CropImageView extends TransformImageView {

    public interface CropBoundsChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    private final RectF mCropRect = new RectF();
    private float mTargetAspectRatio;
    private float mMaxScaleMultiplier = 10;
    private long mImageToWrapCropBoundsAnimDuration = 500;
    private CropBoundsChangeListener mCropBoundsChangeListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    /** width / height of the crop frame; 0: the picture's own. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            onImageLaidOut();
        }
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    /** The largest scale, as a multiple of the scale at which the picture just covers the frame. */
    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
    }

    public float getMaxScaleMultiplier() {
        return mMaxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        mImageToWrapCropBoundsAnimDuration = duration;
    }

    public long getImageToWrapCropBoundsAnimDuration() {
        return mImageToWrapCropBoundsAnimDuration;
    }

    public RectF getCropRect() {
        // A copy, so callers cannot move the frame by changing the rectangle they get.
        return new RectF(mCropRect);
    }

    /** Rotates the picture about the frame's centre, then scales it to cover the frame again. */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, mCropRect.centerX(), mCropRect.centerY());
        // Rotation can uncover the frame's corners; the enlargement puts picture under them again.
        wrapCropBounds();
    }

    @Override
    protected void onImageLaidOut() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no picture or no size yet, only the base class's matrix is applied, and the frame
        // keeps its old value.
        if (mBitmap == null || width <= 0 || height <= 0) {
            super.onImageLaidOut();
            return;
        }
        float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio : (float) mBitmap.getWidth() / mBitmap.getHeight();
        float cropWidth = width;
        float cropHeight = cropWidth / ratio;
        // The width is tried first, and the height limits it instead when it doesn't fit. In a
        // 1080x1920 area, ratio 4/3 gives 1080x810, which fits; ratio 0.5 gives a height of 2160 >
        // 1920, so the frame is 960x1920.
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = cropHeight * ratio;
        }
        float left = getPaddingLeft() + (width - cropWidth) / 2;
        // Centres the frame in the padded area: for 1080x810 in 1920 high, top = (1920-810)/2 =
        // 555.
        float top = getPaddingTop() + (height - cropHeight) / 2;
        mCropRect.set(left, top, left + cropWidth, top + cropHeight);
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropRectUpdated(getCropRect());
        }
        // The larger ratio makes the picture cover the frame on both axes. For a 4000x2000 picture
        // in a 1080x810 frame it is max(0.27, 0.405) = 0.405, so the picture is 1620x810 and
        // overflows sideways.
        float scale = Math.max(cropWidth / mBitmap.getWidth(), cropHeight / mBitmap.getHeight());
        // The reset drops any earlier rotation or zoom, so each layout starts again from the
        // covering placement.
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(scale, scale);
        mCurrentImageMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * scale / 2,
                mCropRect.centerY() - mBitmap.getHeight() * scale / 2);
        setImageMatrix(mCurrentImageMatrix);
    }

    /** Scales the picture about the frame's centre so that it covers the whole frame. */
    private void wrapCropBounds() {
        if (mBitmap == null) {
            return;
        }
        // Works in picture pixels: mapping the frame's centre and corners through the inverse
        // matrix removes the rotation from the sums. A matrix that can't be inverted ends the
        // method.
        Matrix inverse = new Matrix();
        if (!mCurrentImageMatrix.invert(inverse)) {
            return;
        }
        float[] points = {mCropRect.centerX(), mCropRect.centerY(), mCropRect.left, mCropRect.top,
                mCropRect.right, mCropRect.top, mCropRect.right, mCropRect.bottom, mCropRect.left, mCropRect.bottom};
        inverse.mapPoints(points);
        float delta = 1;
        // For each corner, its distance from the centre is compared with the centre's distance to
        // the picture's edge on that side. A corner 300 px right of the centre with 200 px of room
        // needs delta 1.5, and after scaling by it the corner lies exactly on the edge.
        for (int i = 2; i < points.length; i += 2) {
            float dx = points[i] - points[0];
            float dy = points[i + 1] - points[1];
            float roomX = dx > 0 ? mBitmap.getWidth() - points[0] : points[0];
            float roomY = dy > 0 ? mBitmap.getHeight() - points[1] : points[1];
            if (dx != 0 && roomX > 0) {
                delta = Math.max(delta, Math.abs(dx) / roomX);
            }
            if (dy != 0 && roomY > 0) {
                delta = Math.max(delta, Math.abs(dy) / roomY);
            }
        }
        // delta is at least 1, so the picture is only ever enlarged here about the frame's centre,
        // never shrunk or moved.
        if (delta > 1) {
            postScale(delta, mCropRect.centerX(), mCropRect.centerY());
        }
    }

    /** Saves the part of the picture inside the frame, at the picture's own resolution, to the output path. */
    public void cropAndSaveImage(@NonNull Bitmap.CompressFormat compressFormat, int compressQuality,
                                 @Nullable BitmapCropCallback cropCallback) {
        try {
            // Every failure below, including out-of-memory from createBitmap, reaches
            // onCropFailure through the catch of Throwable.
            if (mBitmap == null || mCropRect.isEmpty()) {
                throw new IllegalStateException("No picture or crop frame to crop");
            }
            String outputPath = getImageOutputPath();
            if (outputPath == null) {
                throw new IllegalStateException("No output path");
            }
            float scale = getCurrentScale();
            // One output pixel per picture pixel: a 1080x810 frame at scale 0.27 gives 4000x3000.
            int outWidth = Math.round(mCropRect.width() / scale);
            int outHeight = Math.round(mCropRect.height() / scale);
            Matrix toOutput = new Matrix(mCurrentImageMatrix);
            // Moves the frame's top-left corner to the origin and then undoes the scale, so the
            // frame fills the output bitmap at picture resolution and any rotation is kept.
            toOutput.postTranslate(-mCropRect.left, -mCropRect.top);
            toOutput.postScale(1 / scale, 1 / scale);
            Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            new Canvas(result).drawBitmap(mBitmap, toOutput, new Paint(Paint.FILTER_BITMAP_FLAG));
            File file = new File(outputPath);
            File dir = file.getParentFile();
            // The result of mkdirs is not checked, so a folder that can't be made shows up as the
            // stream's exception.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                result.compress(compressFormat, compressQuality, out);
            }
            result.recycle();
            Matrix inverse = new Matrix();
            // The offsets are the frame's top-left corner in picture pixels; with a rotation, this
            // is where that corner falls in the unrotated picture.
            mCurrentImageMatrix.invert(inverse);
            float[] corner = {mCropRect.left, mCropRect.top};
            inverse.mapPoints(corner);
            if (cropCallback != null) {
                cropCallback.onBitmapCropped(Uri.fromFile(file), Math.round(corner[0]), Math.round(corner[1]), outWidth, outHeight);
            }
        } catch (Throwable t) {
            if (cropCallback != null) {
                cropCallback.onCropFailure(t);
            }
        }
    }
}
