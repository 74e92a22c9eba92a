package com.uc.framework.fileupdown.download.model;

/** A cloud video's transcoding for download, as the server states it. */
public enum DlVideoTransStatus {
    ALREADY_SUCCESS("already_success"), SUCCESS("success"), FAIL("fail"), RUNNING("running");

    private final String status;

    DlVideoTransStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
