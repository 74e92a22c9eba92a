package com.alrivik.feature.clouddrive.download;

/** The cloud drive's download session: its id and why it was last suspended. */
public final class CDDownloadSessionCenter {
    private static final CDDownloadSessionCenter INSTANCE = new CDDownloadSessionCenter();

    public static CDDownloadSessionCenter getInstance() {
        return INSTANCE;
    }

    private CDDownloadSessionCenter() {
    }

    /** The session the drive's downloads run in. */
    public String getCurrentSessionId() {
        return CloudDriveDownloader.SESSION_ID;
    }

    /**
     * Why the session was last suspended (1: no network, 2: mobile data, 3: no space); nothing
     * suspends the session in this build, so there is no reason (0).
     */
    public int getSuspendReason() {
        return 0;
    }
}
