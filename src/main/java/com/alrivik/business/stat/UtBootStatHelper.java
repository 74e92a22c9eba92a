package com.alrivik.business.stat;

/**
 * How the app was started, as the start-up statistics tell launches apart: opened by the launcher
 * or a promotion's activation (BW_ACTIVATE) or by one of the app's own links (QKLINK).
 */
public final class UtBootStatHelper {
    public enum BootScene {
        BW_ACTIVATE,
        QKLINK
    }

    private UtBootStatHelper() {
    }
}
