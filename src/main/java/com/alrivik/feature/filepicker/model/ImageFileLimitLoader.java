package com.alrivik.feature.filepicker.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alrivik.filepicker.model.FileData;
import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.List;

/** The device's images from the media store, newest first, a page at a time. */
public final class ImageFileLimitLoader {
    private ImageFileLimitLoader() {
    }

    /** The images from offset on, at most limit of them (none where the media store answers nothing). */
    public static List<FileData> loadImages(int offset, int limit) {
        List<FileData> images = new ArrayList<>();
        Bundle args = new Bundle();
        args.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Images.Media.DATE_MODIFIED});
        args.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
        args.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
        args.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
        try (Cursor cursor = ContextManager.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, args, null)) {
            while (cursor != null && cursor.moveToNext() && images.size() < limit) {
                images.add(new FileData(cursor.getString(0)));
            }
        } catch (SecurityException e) {
            // no permission to read the media: no images
        }
        return images;
    }
}
