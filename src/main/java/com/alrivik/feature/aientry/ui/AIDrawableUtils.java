package com.alrivik.feature.aientry.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.bitmap.BitmapUtil;

public class AIDrawableUtils {

    public static String buildFileUrl(String bundlePath, String fileName) {
        return "file://" + bundlePath + "/" + fileName;
    }

    public static String normalizePath(String imageUrl) {
        return imageUrl;
    }

    public static Drawable getIconDrawable(String iconId, int size) {
        return loadDrawable(iconId, size, true);
    }

    public static Drawable loadDrawable(String path, int size, boolean themed) {
        if (path != null && path.startsWith("file://")) {
            // The prefix is removed to get a filesystem path, and the image is decoded sampled to
            // size by size; button icons, for example, ask for 24dp converted to pixels.
            Bitmap resBitmap = BitmapUtil.decodeSampledBitmapFromFile(path.replace("file://", ""), size, size);
            BitmapDrawable drawable = new BitmapDrawable(ContextManager.getApplicationContext().getResources(), resBitmap);

            if (ResHelper.isNightMode() && themed) {
                return ResHelper.transformDrawable(drawable);
            }
            return drawable;
        }
        // Null and non-file paths both land here and are treated as resource names.
        if (themed) {
            return ResHelper.getThemedDrawable(path);
        } else {
            return ResHelper.getDrawable(path);
        }
    }
}
