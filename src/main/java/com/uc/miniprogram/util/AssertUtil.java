/*
 * Thin wrappers over UCAssert.mustOk: fail always passes a false condition with the message, and
 * mustNotEmpty passes whether the text is non-null and non-empty.
 */
package com.uc.miniprogram.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.assistant.UCAssert;

public class AssertUtil {
    static {
        ReportUtil.addClassCallTime(728451473);
    }

    public static void fail(String message) {
        UCAssert.mustOk(false, message);
    }

    public static void mustNotEmpty(String text) {
        UCAssert.mustOk(!TextUtils.isEmpty(text));
    }
}
