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
}
