/*
 * Declares what a host app implements to load bitmaps for Flutter: from an asset stream, a file
 * path, a URL with headers, or as a thumbnail. Each load reports through BitmapCallback, and two
 * hooks release one page session or the whole loader.
 */
package com.bririlin.flutter.method.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.util.Map;

/**
 * Description: Flutter 图片加载接口
 */
public interface IQkFlutterBitmapLoader {
    /**
     * Receives the outcome of a load: onLoaded with the decoded bitmap, or clear when loading
     * failed.
     */
    interface BitmapCallback {

        /**
         * 图片加载失败
         */
        void clear();

        /**
         * 加载成功回调
         * @param bitmap
         */
        void onLoaded(Bitmap bitmap);

    }

    void loadBitmapWithAsset(FileInputStream fileStream, int targetWidth, int targetHeight,
                             BitmapCallback callback, Context context, int id);


    void loadBitmapWithFile(String filePath, int targetWidth, int targetHeight,
                             BitmapCallback callback, Context context, int id);

    void loadBitmapWithUrl(String url, int targetWidth, int targetHeight,
                            BitmapCallback callback, Context context, Map<String, String> headers, int id);
    void loadThumb(int width, int height, String file, int requestW, int requestH,
                   BitmapCallback callback, Context context, int requestId, int sessionId);

    void pageDestroy(int sessionId);

    void destroy();

}
