package com.alrivik.feature.clouddrive.upload;

import com.alrivik.feature.clouddrive.upload.session.CDCommonUploadCallback;
import com.alrivik.feature.clouddrive.upload.session.CDCommonUploader;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud drive's upload sessions by type ("common" for the file lists' uploads, "group",
 * "backup" ...): each type's session id, and the common uploader, made once.
 */
public class CDUploadSessionCenter {
    public static final String TYPE_COMMON = "common";
    private static final CDUploadSessionCenter INSTANCE = new CDUploadSessionCenter();

    private final Map<String, CDCommonUploader> uploaders = new HashMap<>();

    public static CDUploadSessionCenter getInstance() {
        return INSTANCE;
    }

    private volatile int sessionState;

    /**
     * 1 while the drive's uploads are suspended as a whole, else 0; nothing in this version
     * suspends them, so it stays 0.
     */
    public int getSessionState() {
        return sessionState;
    }

    public String getSessionId(String type) {
        return "clouddrive_" + type;
    }

    /** The uploader of the file lists' own session, registered with the upload manager when it is made. */
    public synchronized CDCommonUploader getCommonUploader() {
        CDCommonUploader uploader = uploaders.get(TYPE_COMMON);
        if (uploader == null) {
            String sessionId = getSessionId(TYPE_COMMON);
            uploader = new CDCommonUploader(sessionId, new CDCommonUploadCallback(sessionId));
            uploaders.put(TYPE_COMMON, uploader);
        }
        return uploader;
    }
}
