/*
 * Empty subclass of BaseMiniProgramActivity, adding only a static initializer.
 */
package com.uc.miniprogram.activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniProgramActivity extends BaseMiniProgramActivity {

    static {
        ReportUtil.addClassCallTime(1805111909);
    }
}
