package com.alrivik.feature.clouddrive.upload;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The files another app hands over (a share's EXTRA_STREAM, or the data of an ACTION_VIEW) as paths
 * the app can read: a file address gives its path, a content address is copied into the app's
 * cache under its display name. Parsing runs off the caller's thread; the callback gets "" (or an
 * empty list) when nothing could be read.
 */
public class ExternalUriParser {
    private final Activity activity;
    private final Intent intent;

    public ExternalUriParser(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    /** The one file of the intent (its stream, else its data). */
    public void parseFilePath(ValueCallback<String> callback) {
        ThreadManager.execute(() -> {
            Uri uri = intent == null ? null : intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null && intent != null) {
                uri = intent.getData();
            }
            String path = uri == null ? "" : getFilePathFromUri(uri);
            callback.onReceiveValue(path == null ? "" : path);
        });
    }

    /** The files of a multiple share (its stream list). */
    public void parseFileList(ValueCallback<List<String>> callback) {
        ThreadManager.execute(() -> {
            List<String> paths = new ArrayList<>();
            ArrayList<Uri> uris = intent == null ? null : intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris != null) {
                for (Uri uri : uris) {
                    String path = getFilePathFromUri(uri);
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                }
            }
            callback.onReceiveValue(paths);
        });
    }

    /** The readable path of the address; "" when it gives none. */
    public String getFilePathFromUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || activity == null) {
            return "";
        }
        ContentResolver resolver = activity.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0) == null ? null : new File(cursor.getString(0)).getName();
            }
        } catch (RuntimeException ignored) {
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment() == null ? "shared_file" : new File(uri.getLastPathSegment()).getName();
        }
        File dir = new File(new File(activity.getCacheDir(), "external_share"), Integer.toHexString(uri.toString().hashCode()));
        dir.mkdirs();
        File target = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return "";
            }
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return target.getPath();
        } catch (Exception e) {
            target.delete();
            return "";
        }
    }
}
