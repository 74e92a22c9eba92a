/*
 * Exposes a debug switch, fixed at false here, that gates debug-only behavior such as
 * MiniGameToast.
 */
package com.uc.minigame.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 游戏相关配置
 */
public class GameConfig {
    static {
        ReportUtil.addClassCallTime(2083124365);
    }

    /**
     * 开发模式
     */
    public static final boolean isDebug() {
        return false;
    }
}
