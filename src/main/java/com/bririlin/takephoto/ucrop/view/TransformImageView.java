/*
 * Owns the picture's matrix, mCurrentImageMatrix, which subclasses change in place and which is
 * pushed to the view with setImageMatrix after every change. A picture arrives either directly or
 * through setImageUri, which decodes it down-sampled. Both paths call onImageLaidOut, as does a
 * layout whose bounds changed, so that a subclass can place the picture. The listener hears load
 * results, and the new angle or scale after each rotation or zoom.
 */
package com.bririlin.takephoto.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

/**
 * An image view that places its picture with its own matrix (scale, rotation and translation), and tells a listener
 * when the picture is loaded, rotated or scaled.
 */
public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected TransformImageListener mTransformImageListener;
    protected Bitmap mBitmap;
    private int mMaxBitmapSize;
    private String mImageOutputPath;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes ImageView draw with the given matrix and do no fitting of
        // its own.
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /** The largest side a loaded picture keeps; 0 or less: the larger side of the screen, twice over. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        mMaxBitmapSize = maxBitmapSize;
    }

    public int getMaxBitmapSize() {
        // A 1080x1920 screen gives 3840.
        if (mMaxBitmapSize <= 0) {
            int w = getResources().getDisplayMetrics().widthPixels;
            int h = getResources().getDisplayMetrics().heightPixels;
            return Math.max(w, h) * 2;
        }
        return mMaxBitmapSize;
    }

    public void setImageOutputPath(String imageOutputPath) {
        mImageOutputPath = imageOutputPath;
    }

    public String getImageOutputPath() {
        return mImageOutputPath;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Set before super, so that onImageLaidOut sees the new picture.
        mBitmap = bm;
        super.setImageBitmap(bm);
        if (bm != null) {
            onImageLaidOut();
        }
    }

    /** Loads the picture at inputUri, scaled down to the largest size allowed, and keeps outputUri's path for the crop. */
    public void setImageUri(@NonNull Uri inputUri, @Nullable Uri outputUri) throws Exception {
        if (outputUri != null) {
            // A null output Uri keeps any path that was set earlier.
            mImageOutputPath = outputUri.getPath();
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This bounds pass reads only the header; the stream is opened again below because
            // this decode consumes it.
            try (InputStream in = getContext().getContentResolver().openInputStream(inputUri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int max = getMaxBitmapSize();
            int sample = 1;
            // Doubles until both sides fit: 8000x6000 with a limit of 3840 tries 2 (4000 is still
            // too wide), then 4, which gives 2000x1500.
            while (options.outWidth / sample > max || options.outHeight / sample > max) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = getContext().getContentResolver().openInputStream(inputUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("Can't decode " + inputUri);
            }
            setImageBitmap(bitmap);
            if (mTransformImageListener != null) {
                mTransformImageListener.onLoadComplete();
            }
        } catch (Exception e) {
            if (mTransformImageListener != null) {
                mTransformImageListener.onLoadFailure(e);
            }
            // Rethrown after the listener is told, so the caller sees the failure too.
            throw e;
        }
    }

    /** Called when a picture is set or the view's size changes: subclasses place it. */
    protected void onImageLaidOut() {
        setImageMatrix(mCurrentImageMatrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a change of bounds places the picture again; in CropImageView that placement resets
        // rotation and zoom.
        if (changed && mBitmap != null) {
            onImageLaidOut();
        }
    }

    public float getCurrentScale() {
        float[] v = new float[9];
        mCurrentImageMatrix.getValues(v);
        // Stays correct under rotation: scale 2 turned 90 degrees has scaleX 0 and skewY 2, so it
        // gives 2.
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] v = new float[9];
        mCurrentImageMatrix.getValues(v);
        // For a 90-degree turn skewX is -s and scaleX is 0, so atan2 gives -90 and the negation
        // returns 90.
        return (float) -(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public void postScale(float deltaScale, float px, float py) {
        // A zero factor would collapse the matrix so that it could not be inverted, so it is
        // ignored.
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        // A zero turn changes nothing and is skipped, so the listener is not told.
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getCurrentAngle());
            }
        }
    }
}
