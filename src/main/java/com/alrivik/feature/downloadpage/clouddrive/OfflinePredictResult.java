package com.alrivik.feature.downloadpage.clouddrive;

/**
 * The drive's prediction for a video's offline download: the kind of drive save it takes, the
 * member's remaining saves and offline downloads, and whether the video can already be played.
 */
public class OfflinePredictResult {
    /** The member's remaining quotas. */
    public static class MemberInfo {
        public int videoSaveToRemains;
        public int fileSaveToRemains;
        public int offlineDownloadRemains;
    }

    public String driveType;
    public final MemberInfo memberInfo = new MemberInfo();
    public boolean canPlay;

    // what the video download board reads (CloudDriveVideoHelper)
    /** The member's quota of the drive's saves; available is -1 until the drive tells it. */
    public static class Quota {
        public int available = -1;
    }

    /** Whether the drive holds the video already, so a save of it is done at once. */
    public boolean instantCloudSave;
    public final Quota quota = new Quota();
}
