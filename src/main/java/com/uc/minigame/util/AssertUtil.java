/*
 * Thin wrappers over UCAssert.mustOk: fail asserts false with a message, and mustNotEmpty asserts
 * that a string is neither null nor empty.
 */
package com.uc.minigame.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.assistant.UCAssert;

public class AssertUtil {
    static {
        ReportUtil.addClassCallTime(127008995);
    }

    public static void fail(String msg) {
        UCAssert.mustOk(false, msg);
    }

    public static void mustNotEmpty(String value) {
        UCAssert.mustOk(!TextUtils.isEmpty(value));
    }
}
