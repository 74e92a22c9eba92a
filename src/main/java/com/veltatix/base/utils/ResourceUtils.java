package com.veltatix.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The editor's bundled material: assets read as text, listed and shown, and resource addresses. */
public final class ResourceUtils {

    private static final String ASSETS_PREFIX = "assets:/";

    private ResourceUtils() {
    }

    /** The address of a packaged resource, for code that takes file paths. */
    public static String getResourceUri(int resId) {
        return "android.resource://" + Utils.getApp().getPackageName() + "/" + resId;
    }

    /** The names in the asset folder, an empty array when it cannot be listed. */
    public static String[] listAssets(String path) {
        try {
            String[] names = Utils.getApp().getAssets().list(stripPrefix(path));
            return names == null ? new String[0] : names;
        } catch (IOException e) {
            return new String[0];
        }
    }

    /** Shows an asset picture ("assets:/..." or a path under the assets) in the view. */
    public static void loadAssetImage(Context context, String path, ImageView imageView) {
        if (context == null || imageView == null || path == null) {
            return;
        }
        Glide.with(context).load("file:///android_asset/" + stripPrefix(path)).into(imageView);
    }

    public static String readAssetText(String path) {
        return readAssetText(path, "UTF-8");
    }

    /** The asset's text, null when it cannot be read. */
    public static String readAssetText(String path, String charset) {
        if (path == null) {
            return null;
        }
        try (InputStream in = Utils.getApp().getAssets().open(stripPrefix(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAssetsToString(String path) {
        return readAssetText(path, "UTF-8");
    }

    private static String stripPrefix(String path) {
        return path.startsWith(ASSETS_PREFIX) ? path.substring(ASSETS_PREFIX.length()) : path;
    }
}
