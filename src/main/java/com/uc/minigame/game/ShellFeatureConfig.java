/*
 * Reads the develop and internal build flags once, at class load, from the mini-game service, so
 * the SDK must be ready before these constants are touched.
 */
package com.uc.minigame.game;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.MiniGameSDK;

public class ShellFeatureConfig {

    public static final boolean IS_DEVELOP_VERSION;
    public static final boolean IS_INTERNAL_VERSION;

    static {
        ReportUtil.addClassCallTime(1262489796);
        IS_DEVELOP_VERSION = MiniGameSDK.getInstance().getMiniGameService().isDevelopVersion();
        // Internal means any build that is not a release build.
        IS_INTERNAL_VERSION = !MiniGameSDK.getInstance().getMiniGameService().isReleaseVersion();
    }

}
