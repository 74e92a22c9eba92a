package com.bririlin.quaramera.biz.idphoto;

import android.graphics.Bitmap;

/* Stand-in for part of the camera engine SDK (quaramera: its native renderer and algorithms are not shipped here, so
 * nothing is rendered or detected): only the members the SDK's Java side calls. */
public interface IExportCallback {
    /** On failure isSucceed is false and bitmap null. */
    void onExport(boolean isSucceed, Bitmap bitmap);
}
