/*
 * Reads typed values from a ContentProvider registered under this package's authority. Each getter
 * builds a content URI from key and type, queries it on the calling thread and passes the cursor
 * to a matching reader. The reader takes column 0 of the first row, closes the cursor, and returns
 * the caller's default when the cursor is null or empty. The only state is the resolver and the
 * authority, both fixed at construction.
 */
package com.bririlin.sanxia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 多进程共享
 */

public class MultiProcessShareClient {
    private final ContentResolver contentResolver;

    private static final String TYPE_INTEGER = "integer";
    private static final String TYPE_LONG = "long";
    private static final String TYPE_FLOAT = "float";
    private static final String TYPE_BOOLEAN = "boolean";
    private static final String TYPE_STRING = "string";
    private final String authority;


    public MultiProcessShareClient(Context context) {
        contentResolver = context.getContentResolver();
        // The authority is derived from the package name, so package "a.b" queries
        // "a.b.multi_process_share_utils_authority". It only resolves if a provider with that
        // authority is declared.
        authority = context.getPackageName() + ".multi_process_share_utils_authority";
    }

    /**
     * A null cursor returns the default with nothing to close. An empty cursor also returns the
     * default, but is closed first.
     */
    private boolean readBoolean(Cursor cursor, boolean defaultValue) {
        if (cursor == null) {
            return defaultValue;
        }
        boolean ret = defaultValue;
        if (cursor.moveToFirst()) {
            int query_ret = cursor.getInt(0);
            // The value is stored as an int, so 1 reads as true and 0 or any negative number reads
            // as false.
            ret = query_ret > 0;
        }
        cursor.close();
        return ret;
    }

    public Uri buildUri(String key,String type) {
        return Uri.parse("content://" + authority)
                .buildUpon()
                .appendPath(key)
                .appendPath(type)
                .build();
    }

    private float readFloat(Cursor cursor, float defaultValue) {
        if (cursor == null) {
            return defaultValue;
        }
        float ret = defaultValue;
        if (cursor.moveToFirst()) {
            ret = cursor.getFloat(0);
        }
        cursor.close();
        return ret;
    }

    private int readInt(Cursor cursor, int defaultValue) {
        if (cursor == null) {
            return defaultValue;
        }
        int ret = defaultValue;
        if (cursor.moveToFirst()) {
            ret = cursor.getInt(0);
        }
        cursor.close();
        return ret;
    }

    private long readLong(Cursor cursor, long defaultValue) {
        if (cursor == null) {
            return defaultValue;
        }
        long ret = defaultValue;
        if (cursor.moveToFirst()) {
            ret = cursor.getLong(0);
        }
        cursor.close();
        return ret;
    }

    private String readString(Cursor cursor, String defaultValue) {
        if (cursor == null) {
            return defaultValue;
        }
        String ret = defaultValue;
        if (cursor.moveToFirst()) {
            // Returns whatever the column holds, so a null cell yields null even when defaultValue
            // is not null.
            ret = cursor.getString(0);
        }
        cursor.close();
        return ret;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Uri uri = buildUri(key,TYPE_BOOLEAN);
        // No projection, selection or sort order is passed. The provider decides what the URI's
        // key and type segments return.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        return readBoolean(cursor, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        Uri uri = buildUri(key,TYPE_FLOAT);
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        return readFloat(cursor, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        Uri uri = buildUri(key,TYPE_INTEGER);
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        return readInt(cursor, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        Uri uri = buildUri(key,TYPE_LONG);
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        return readLong(cursor, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        Uri uri = buildUri(key,TYPE_STRING);
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        return readString(cursor, defaultValue);
    }
}
