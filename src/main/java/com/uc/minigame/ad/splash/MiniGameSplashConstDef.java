/*
 * Holds the splash logo area height in dp and a default splash id read from SDK init parameters.
 */
package com.uc.minigame.ad.splash;

import com.uc.minigame.export.MiniGameSDK;

public interface MiniGameSplashConstDef {
    int LOGO_CONTAINER_HEIGHT = 175;

    String TT_SPLASH_ID = MiniGameSDK.getInstance().getInitParams().get("default_splash_id");
}
