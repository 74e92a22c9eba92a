package com.alrivik.feature.clouddrive.reporter;

/** What the cloud drive answers of a played video's resource (PlayResourceManager.queryRemoteResource). */
public final class PlayResourceDefines {
    private PlayResourceDefines() {
    }

    /** Whether the drive holds the video already, and the file it holds it as. */
    public static class RemoteResourceMeta {
        private final boolean exists;
        private final String fid;
        private String extraJson;

        public RemoteResourceMeta(boolean exists, String fid) {
            this.exists = exists;
            this.fid = fid;
        }

        /** The drive's prediction for the play, a JSON object of the player's parameters. */
        public String getExtraJson() {
            return extraJson;
        }

        public void setExtraJson(String extraJson) {
            this.extraJson = extraJson;
        }

        public boolean hasResource() {
            return exists;
        }

        public String getFid() {
            return fid;
        }
    }

    /** Hears the drive's prediction for a play: null when it could not be asked. */
    public interface IPredictListener {
        void onPredict(RemoteResourceMeta meta);
    }

    /** Hears a query's answer: null when the drive could not be asked. */
    public interface RemoteResourceCallback {
        void onResult(RemoteResourceMeta meta);
    }
}
