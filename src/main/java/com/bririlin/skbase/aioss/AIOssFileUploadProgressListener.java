package com.bririlin.skbase.aioss;

import java.util.Map;

/** Told how far an AI material upload has gone. */
public interface AIOssFileUploadProgressListener {
    /** The file's bytes are being sent. */
    int STATUS_UPLOADING = 1;

    /**
     * @param progress the part of the file sent, 0 to 1
     * @param status   what the upload is doing (STATUS_UPLOADING)
     * @param extra    more about the upload, or null
     */
    void onProgress(float progress, int status, Map<String, Object> extra);
}
