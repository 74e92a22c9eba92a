package com.alrivik.base.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Intents that hand one of the app's files to another app. */
public class IntentUtil {
    public static final String FILE_PROVIDER_AUTHORITY = "com.aliyun.tongyi.fileprovider";

    /**
     * The content URI under which another app (a camera) writes the file at path, through the app's
     * file provider; the intent grants that app reading and/or writing it.
     */
    public static Uri getOutputUri(Context context, Intent intent, String path, boolean grantRead, boolean grantWrite) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(path));
        if (grantRead) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (grantWrite) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return uri;
    }

    /**
     * The content URI under which another app reads the file at path (a file sent or opened), the
     * intent granting it reading and, with grantWrite, writing; null for a file the provider can't serve.
     */
    public static Uri getFileUri(Context context, Intent intent, String path, boolean grantWrite) {
        try {
            return getOutputUri(context, intent, path, true, grantWrite);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
