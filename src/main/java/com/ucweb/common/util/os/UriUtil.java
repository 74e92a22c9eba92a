/*
 * Resolves a content Uri through the app's ContentResolver, either to a file path from the media
 * DATA column or to a decoded Bitmap, and returns an empty or null result instead of throwing.
 */
package com.ucweb.common.util.os;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.ucweb.common.util.io.IOUtils;

import java.io.InputStream;

public class UriUtil {

    public static String getFilePathFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};

            // Query the file path column for the uri
            cursor = ApplicationContext.getContentResolver().query(uri, projection, null, null, null);

            // No cursor or any exception yields an empty string rather than null.
            if(cursor == null) {
                return "";
            }

            // Getting Column index of _data

            int path_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            //Getting the first record of search result
            cursor.moveToFirst();

            //Initializing string path with _data
            String path = cursor.getString(path_index);

            return path;
        } catch (Exception e) {

        } finally {
            // The finally block closes the cursor on every path, including the early returns.
            IOUtils.safeClose(cursor);
        }
        return "";
    }


    public static Bitmap loadBitmapFromUri(Uri uri) {
        InputStream input = null;
        Bitmap bitmap = null;
        try {
            input = ApplicationContext.getContentResolver().openInputStream(uri);
            // Catching Throwable also covers an OutOfMemoryError from a large image, and then null
            // is returned.
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Throwable e) {

        }

        IOUtils.safeClose(input);

        return bitmap;
    }

}
