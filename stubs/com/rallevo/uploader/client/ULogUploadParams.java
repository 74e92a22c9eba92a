// Stand-in for the log upload SDK's request (com.rallevo.uploader.client): the scene a log upload is
// for and whether it is forced.
package com.rallevo.uploader.client;

public final class ULogUploadParams {
    private final String scene;
    private final boolean forceUpload;

    private ULogUploadParams(Builder builder) {
        scene = builder.scene;
        forceUpload = builder.forceUpload;
    }

    public static Builder builder(String scene) {
        return new Builder(scene);
    }

    public String getScene() {
        return scene;
    }

    public boolean isForceUpload() {
        return forceUpload;
    }

    public static final class Builder {
        private final String scene;
        private boolean forceUpload;

        private Builder(String scene) {
            this.scene = scene;
        }

        public Builder forceUpload() {
            forceUpload = true;
            return this;
        }

        public ULogUploadParams build() {
            return new ULogUploadParams(this);
        }
    }
}
