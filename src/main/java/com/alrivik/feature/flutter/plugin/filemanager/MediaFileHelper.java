package com.alrivik.feature.flutter.plugin.filemanager;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.alrivik.base.system.IntentUtil;
import com.alrivik.feature.filepicker.filemanager.MimeTypeUtility;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The file pages' media files as content URIs: a file's media store entry, and the URIs to share files by. */
public final class MediaFileHelper {
    private MediaFileHelper() {
    }

    /** The media store entry of the image, video or audio file at path (by its mime type); null where it has none. */
    public static Uri getMediaUri(Context context, String mimeType, String path) {
        Uri collection = MimeTypeUtility.isImage(mimeType, path) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MimeTypeUtility.isVideo(mimeType, path) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MimeTypeUtility.isAudio(mimeType, path) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
        if (collection == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * The URIs under which another app reads the files (the app's file provider), found off the main
     * thread and handed to the callback on it; a file the provider can't serve is left out.
     */
    public static void getShareUris(Context context, List<String> paths, ValueCallback<ArrayList<Uri>> callback) {
        ThreadManager.execute(() -> {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : paths) {
                try {
                    uris.add(FileProvider.getUriForFile(context, IntentUtil.FILE_PROVIDER_AUTHORITY, new File(path)));
                } catch (IllegalArgumentException e) {
                    // outside the provider's paths: not shared
                }
            }
            ThreadManager.runOnUiThread(() -> callback.onReceiveValue(uris));
        });
    }
}
