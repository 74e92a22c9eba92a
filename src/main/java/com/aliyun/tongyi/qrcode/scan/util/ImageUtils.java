/*
 * Static image helpers that share no state. They decode a bitmap from a content URI, map a point
 * from camera-frame coordinates to window coordinates, and build a circular drawable from a
 * resource.
 */
package com.aliyun.tongyi.qrcode.scan.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;

public class ImageUtils {

    public static Bitmap loadBitmap(Context context, Uri imageUri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            InputStream input = resolver.openInputStream(imageUri);
            Bitmap b = BitmapFactory.decodeStream(input);
            input.close();
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    public static final Point transformPoint(int x, int y, int frameWidth, int frameHeight, int frameRotation,
                                             int winWidth, int winHeight) {
        // Centres the frame on the origin, rotates by frameRotation degrees, and scales with the
        // axes swapped (frame height to window width), which fits a 90° or 270° rotation. It then
        // moves the point to the window centre. Example: frame 1920x1080, rotation 90, window
        // 1080x1920, point (1920,1080) → (960,540) → (-540,960) → scale 1,1 → (0,1920).
        Matrix m = new Matrix();
        m.postTranslate(-frameWidth / 2, -frameHeight / 2);
        m.postRotate(frameRotation);
        m.postScale((1.0f * winWidth) / frameHeight, (1.0f * winHeight) / frameWidth);
        m.postTranslate(winWidth / 2, winHeight / 2);
        float[] point = new float[]{x, y};
        m.mapPoints(point);
        Point out = new Point();
        // The casts truncate toward zero, and the halving above already drops a pixel for odd
        // sizes.
        out.x = (int) point[0];
        out.y = (int) point[1];
        return out;
    }

    public static RoundedBitmapDrawable createRoundedDrawable(Context context, int resId) {
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        RoundedBitmapDrawable roundedBitmapDrawable;
        roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources,
                BitmapFactory.decodeResource(resources, resId));
        roundedBitmapDrawable.setAntiAlias(true);
        // Circular mode rounds the corners by half the bitmap's smaller side, which gives a circle
        // for a square image.
        roundedBitmapDrawable.setCircular(true);
        return roundedBitmapDrawable;
    }
}
