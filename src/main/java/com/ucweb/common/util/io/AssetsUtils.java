/*
 * Reads one asset file whole into memory and decodes it as UTF-8, answering null instead of
 * throwing when the manager or path is null or the asset can't be opened or read.
 */
package com.ucweb.common.util.io;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads the app's asset files. */
public final class AssetsUtils {
    private AssetsUtils() {
    }

    /** The asset's text as UTF-8; null when it can't be read. */
    public static String readString(AssetManager assets, String path) {
        if (assets == null || path == null) {
            return null;
        }
        // The try-with-resources closes the stream both on return and when a read throws.
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
