/*
 * Carries the safe-mode settings as public fields. Every field is a boxed type or a callback that
 * starts as null, so null means the value was never supplied rather than zero.
 */
package com.uc.sdk.safemode.model;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.safemode.callback.CustomModeCallback;
import com.uc.sdk.safemode.callback.SafeModeCallback;

/**
 * 安全模式参数
 */
public class SafeModeParameter {
    public SafeModeCallback mSafeModeCallback = null;           //进入安全模式回调
    public CustomModeCallback mCustomModeCallback = null;       //自定义操作回调
    public Integer mCrashHowMuchTimes = null;                   //发生多少次崩溃
    public Integer mInHowMuchSeconds = null;                    //时间间隔(秒)
    public Long mLastCrashTime = null;                          //上次崩溃时间戳(毫秒)
    public Long mCrashTime = null;                              //崩溃时间戳(毫秒)

    static {
        ReportUtil.addClassCallTime(222931958);
    }
}
