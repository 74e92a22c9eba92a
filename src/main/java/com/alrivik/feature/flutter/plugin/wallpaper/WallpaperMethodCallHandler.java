/*
 * Serves three Flutter channel methods backed by MediaStore's external image table. One lists
 * image folders with their counts, one returns a page of images, and one returns the raw bytes of
 * a single image. Both listing methods build JSON arrays and return them as strings, while the
 * byte method returns a byte array or null. onMethodCall picks the work by method name and always
 * replies through result.success, so an unknown name yields a null success rather than an error.
 */
package com.alrivik.feature.flutter.plugin.wallpaper;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperMethodCallHandler implements MethodChannel.MethodCallHandler {

    /*$$
[{"v":3, "type":"param", "tag_id":214112810}
,{"v":3, "type":"param", "tag_id":891579524}
]$$*/

private static final String LOCAL_IMAGE_PATH_LIST_METHOD = "getLocalImagePathList";
private static final String LOCAL_IMAGE_LIST_METHOD = "getLocalImageList";
private static final String IMAGE_BYTES_METHOD = "getImageBytes";

public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/wallpaper";

private byte[] loadImageBytes(String path, int maxWidth, int maxHeight) {
    if (!StringUtils.isNotEmpty(path))
        return null;
    try {
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
        try (InputStream is = ContextManager.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while (-1 != (len = is.read(buffer))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        }
    } catch (IOException e) {
        return null;
    }
}

public String listLocalImages(String bucketId, int offset, int limit) {
    // 获取本地图库的内容
    JSONArray result = new JSONArray();
    // offset and limit are start and end indexes, so end must exceed start; otherwise "[]" is
    // returned.
    if (offset < 0 || limit <= 0 || limit <= offset)
        return result.toString();

    String selection = null;
    String[] selectionArgs = null;
    if (StringUtils.isEmpty(bucketId)) {
        // With no bucket, every image belonging to some bucket is listed; otherwise the id is
        // bound as a parameter.
        selection = MediaStore.Images.Media.BUCKET_ID + " IS NOT NULL ";
    } else {
        selectionArgs = new String[] {
                bucketId
        };
        selection = MediaStore.Images.Media.BUCKET_ID + " = ? ";
    }
    // LIMIT and OFFSET ride on the sort order: start 20 and end 50 give DATE_TAKEN DESC LIMIT 30
    // OFFSET 20, newest images first.
    String sortOrder =  MediaStore.Images.Media.DATE_TAKEN + " DESC LIMIT " + (limit - offset) + " OFFSET " + offset;
    Cursor cursor = ContextManager.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStoreUtil.MEDIA_STORE_IMAGE_COLUMNS,
            selection,
            selectionArgs, sortOrder);
    if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
            // Indexes into MEDIA_STORE_IMAGE_COLUMNS: 2 is _ID, 0 the display name, 1 the file
            // path, and 4 and 5 the width and height.
            String id = cursor.getString(cursor.getColumnIndex(MediaStoreUtil.MEDIA_STORE_IMAGE_COLUMNS[2]));
            String title = cursor.getString(cursor.getColumnIndex(MediaStoreUtil.MEDIA_STORE_IMAGE_COLUMNS[0]));
            String path = cursor.getString(cursor.getColumnIndex(MediaStoreUtil.MEDIA_STORE_IMAGE_COLUMNS[1]));
            int width = cursor.getInt(cursor.getColumnIndex(MediaStoreUtil.MEDIA_STORE_IMAGE_COLUMNS[4]));
            int height = cursor.getInt(cursor.getColumnIndex(MediaStoreUtil.MEDIA_STORE_IMAGE_COLUMNS[5]));
            // An entry that fails to build is left out and the loop goes on.
            try {
                JSONObject json = new JSONObject();
                json.put("id", id);
                json.put("pathName", path);
                json.put("title", title);
                json.put("width", width);
                json.put("height", height);
                result.put(json);
            } catch (JSONException e) {
                // ignore
            }
        }
    }
    // Closed on the empty-result path as well as after the loop.
    if (cursor != null) {
        cursor.close();
    }
    return result.toString();
}

public String listLocalImageBuckets() {
    JSONArray buckets = new JSONArray();
    String selection = MediaStore.Images.Media.BUCKET_ID + " IS NOT NULL ";
    // The provider wraps the selection in parentheses inside WHERE, so this closing and reopening
    // parenthesis ends the condition and appends GROUP BY bucket id, letting count(1) count images
    // per folder.
    selection += ") GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
    Cursor cursor = ContextManager.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStoreUtil.MEDIA_STORE_BUCKET_COLUMNS_AND_COUNT,
            selection,
            null, null);   // 这个查询是在所有的图片中进行查询
    if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
            // Positions 0, 1 and 2 follow MEDIA_STORE_BUCKET_COLUMNS_AND_COUNT: id, display name
            // and count.
            String id = cursor.getString(0);
            String name = cursor.getString(1);
            int count = cursor.getInt(2);
            try {
                JSONObject json = new JSONObject();
                json.put("bucketId", id);
                json.put("pathName", name);
                json.put("imageCount", count);
                buckets.put(json);
            } catch (JSONException e) {
                // ignore
            }
        }
    }
    if (cursor != null) {
        cursor.close();
    }
    return buckets.toString();
}


@Override
public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    String methodName = call.method;
    Object response = null;
    if (StringUtils.equals(methodName, LOCAL_IMAGE_PATH_LIST_METHOD)) {
        response = listLocalImageBuckets();
    } else if (StringUtils.equals(methodName, LOCAL_IMAGE_LIST_METHOD)) {
        String bucketId = call.argument("bucketId");
        // start and end are unboxed into ints, so both must be present in the call.
        int offset = call.argument("start");
        int limit = call.argument("end");
        response = listLocalImages(bucketId, offset, limit);
    } else if (StringUtils.equals(methodName, IMAGE_BYTES_METHOD)) {
        String id = call.argument("id");
        int maxWidth = call.argument("maxWidth");
        int maxHeight = call.argument("maxHeight");
        response = loadImageBytes(id, maxWidth, maxHeight);
    }
    result.success(response);
}

}
