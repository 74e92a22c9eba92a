/*
 * Adds nothing to BaseMiniGameActivity except a class load report.
 */
package com.uc.minigame.activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniGameActivity3 extends BaseMiniGameActivity {
    static {
        ReportUtil.addClassCallTime(625264195);
    }
}
