/*
 * Two build flags are read once from the game service when the class loads, so they stay fixed for
 * the life of the process.
 */
package com.uc.miniprogram.game;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.MiniProgramSDK;

public class ShellFeatureConfig {
    // 是否是开发版本
    public static final boolean IS_DEVELOP_VERSION;
    // 是否是内部版本（包含测试版）
    public static final boolean IS_INTERNAL_VERSION;

    static {
        ReportUtil.addClassCallTime(1101218065);
        IS_DEVELOP_VERSION = MiniProgramSDK.getInstance().getMiniGameService().isDevelopVersion();
        // True for any build that is not a release build, so develop builds count as internal too.
        IS_INTERNAL_VERSION = !MiniProgramSDK.getInstance().getMiniGameService().isReleaseVersion();
    }
}
