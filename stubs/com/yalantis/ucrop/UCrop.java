package com.yalantis.ucrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the uCrop image cropping library (com.yalantis.ucrop), which no registry here
 * serves. It has no crop screen: start() crops at once, taking the largest centred part of the
 * source of the asked aspect ratio, scaled down to the largest result size, and writes it to the
 * destination as a PNG. The screen's look (colours, grid, controls) is kept and not used.
 */
public class UCrop {
    private final Uri mSource;
    private final Uri mDestination;
    private float mAspectX;
    private float mAspectY;
    private int mMaxWidth;
    private int mMaxHeight;

    private UCrop(Uri source, Uri destination) {
        mSource = source;
        mDestination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mAspectX = x;
        mAspectY = y;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        mMaxWidth = width;
        mMaxHeight = height;
        return this;
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    /** Crops the source into the destination; false when either can't be read or written. */
    public boolean start(Activity activity) {
        try (InputStream in = activity.getContentResolver().openInputStream(mSource)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                return false;
            }
            int width = source.getWidth();
            int height = source.getHeight();
            if (mAspectX > 0 && mAspectY > 0) {
                float ratio = mAspectX / mAspectY;
                if (width > height * ratio) {
                    width = Math.round(height * ratio);
                } else {
                    height = Math.round(width / ratio);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            float scale = 1f;
            if (mMaxWidth > 0 && mMaxHeight > 0) {
                scale = Math.min(1f, Math.min((float) mMaxWidth / width, (float) mMaxHeight / height));
            }
            Bitmap result = scale < 1f ? Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true) : cropped;
            try (OutputStream out = activity.getContentResolver().openOutputStream(mDestination)) {
                return out != null && result.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** The crop screen's look; kept only. */
    public static class Options {
        public void setHideBottomControls(boolean hide) {
        }

        public void setCropGridRowCount(int count) {
        }

        public void setCropGridColumnCount(int count) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setToolbarColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }

        public void setAllowedGestures(int scale, int rotate, int aspectRatio) {
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setCompressionQuality(int quality) {
        }
    }

    /** The crop screen's intent (UCropActivity), for a caller that starts it for a result itself. */
    public android.content.Intent getIntent(android.content.Context context) {
        return new android.content.Intent(context, UCropActivity.class)
                .putExtra(UCropActivity.EXTRA_INPUT_URI, mSource)
                .putExtra(UCropActivity.EXTRA_OUTPUT_URI, mDestination)
                .putExtra(UCropActivity.EXTRA_ASPECT_RATIO_X, mAspectX)
                .putExtra(UCropActivity.EXTRA_ASPECT_RATIO_Y, mAspectY)
                .putExtra(UCropActivity.EXTRA_MAX_SIZE_X, mMaxWidth)
                .putExtra(UCropActivity.EXTRA_MAX_SIZE_Y, mMaxHeight);
    }

    /** The library's start for a result: here the crop is made at once, so nothing comes back later. */
    public void start(Activity activity, int requestCode) {
        start(activity);
    }
}
