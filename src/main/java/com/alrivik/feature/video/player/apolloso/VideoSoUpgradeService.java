package com.alrivik.feature.video.player.apolloso;

/**
 * The video player's library upgrade, checked when a page finishes: the player here is the system's, so there is nothing to upgrade.
 */
public class VideoSoUpgradeService {
    private static final VideoSoUpgradeService sInstance = new VideoSoUpgradeService();

    public static VideoSoUpgradeService getInstance() {
        return sInstance;
    }

    public void checkUpgrade() {
    }

    /** The player asks for the engine's upgrade now. */
    public void startUpgrade() {
        checkUpgrade();
    }
}
