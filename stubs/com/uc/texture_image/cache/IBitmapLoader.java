// Stand-in for the Flutter texture image plugin's bitmap loader (com.uc.texture_image.cache): how the
// pages' images are loaded, set by the app (QkFlutterBitmapLoaderHolder).
package com.uc.texture_image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.util.Map;

public interface IBitmapLoader {
    interface BitmapCallback {
        void clear();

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
