package com.alrivik.office;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ucweb.common.util.provider.ProviderUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finds the local file of the document that an intent names: its OFFICE_FILE_PATH extra, its
 * address (file or content) or a shared stream. A content document that has no readable path is
 * copied into the app's cache when copying is allowed.
 */
public class OfficeFileParser {
    /** The document's local path (null when none was found) and whether it is a copy. */
    public interface Callback {
        void onResult(String outFilePath, boolean isOutFileCopy);
    }

    private final Activity mActivity;
    private final Intent mIntent;
    private boolean mAllowCopy;

    public OfficeFileParser(Activity activity, Intent intent) {
        mActivity = activity;
        mIntent = intent;
    }

    public OfficeFileParser setAllowCopy(boolean allowCopy) {
        mAllowCopy = allowCopy;
        return this;
    }

    public void parse(Callback callback) {
        String path = mIntent.getStringExtra(OfficeProxy.OFFICE_FILE_PATH);
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            callback.onResult(path, false);
            return;
        }
        Uri uri = mIntent.getData();
        if (uri == null && Intent.ACTION_SEND.equals(mIntent.getAction())) {
            uri = mIntent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (uri == null) {
            callback.onResult(null, false);
            return;
        }
        String uriPath = ProviderUtils.getFilePath(mActivity, uri, null);
        if (!TextUtils.isEmpty(uriPath) && new File(uriPath).canRead()) {
            callback.onResult(uriPath, false);
        } else if (mAllowCopy) {
            callback.onResult(copy(uri), true);
        } else {
            callback.onResult(null, false);
        }
    }

    private String copy(Uri uri) {
        String name = uri.getLastPathSegment();
        File target = new File(new File(mActivity.getCacheDir(), "office"), TextUtils.isEmpty(name) ? "document" : new File(name).getName());
        target.getParentFile().mkdirs();
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return target.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
