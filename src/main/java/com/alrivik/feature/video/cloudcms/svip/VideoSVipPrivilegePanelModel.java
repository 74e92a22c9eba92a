package com.alrivik.feature.video.cloudcms.svip;

/** The SVIP privilege panel of the player: shown at most once for each play. */
public final class VideoSVipPrivilegePanelModel {
    private static final VideoSVipPrivilegePanelModel INSTANCE = new VideoSVipPrivilegePanelModel();
    private boolean shown;

    private VideoSVipPrivilegePanelModel() {
    }

    public static VideoSVipPrivilegePanelModel getInstance() {
        return INSTANCE;
    }

    /** A new play: the panel may show again. */
    public void resetShown() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown() {
        shown = true;
    }
}
