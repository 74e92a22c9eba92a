/*
 * Receives a multi-background export's outcome: on failure isSucceed is false and the array is
 * null.
 */
package com.bririlin.quaramera.biz.idphoto;

import android.graphics.Bitmap;

public interface IExportMultiCallback {
    void onExportMulti(boolean isSucceed, Bitmap[] bitmap);
}
