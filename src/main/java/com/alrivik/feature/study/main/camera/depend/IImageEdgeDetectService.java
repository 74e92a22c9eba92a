package com.alrivik.feature.study.main.camera.depend;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Map;

import io.reactivex.Observable;

/**
 * A document correction that another module gives (ServiceManager); the study pipeline uses it
 * in place of its own when the configuration downgrades the local one.
 */
public interface IImageEdgeDetectService {
    /** Told of a detection's result. */
    interface IDetectCallback {
        void onResult(com.alrivik.brivanix.alinnkit.image.EdgeDetectResult result);
    }

    /** Finds the document's edge in the bitmap with the named model (strictly: only a clear edge). */
    void detect(Bitmap bitmap, boolean strict, IDetectCallback callback, String modelName);

    Observable<Bitmap> imageCorrect(PointF[] corners, Bitmap src, boolean autoRotate, float strength,
                                    String correctConfig, Map<String, String> extraParams);
}
