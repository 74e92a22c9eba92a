// Stand-in for the log upload SDK (com.rallevo.uploader): its log server can't be reached here, so
// an upload is only written to Android's log.
package com.rallevo.uploader;

import android.util.Log;

import com.rallevo.uploader.client.ULogUploadParams;

public final class ULogUploadSetup {
    private static final ULogUploadSetup INSTANCE = new ULogUploadSetup();

    private ULogUploadSetup() {
    }

    public static ULogUploadSetup getInstance() {
        return INSTANCE;
    }

    public void upload(ULogUploadParams params) {
        Log.i("ULogUpload", "not uploaded (no log server): " + params.getScene()
                + (params.isForceUpload() ? ", forced" : ""));
    }
}
