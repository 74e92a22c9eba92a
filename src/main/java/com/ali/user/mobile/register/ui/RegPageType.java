/*
 * Holds a single string constant naming the two-step mobile registration page type.
 */
package com.ali.user.mobile.register.ui;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RegPageType {

    public static final String TWO_STEP_MOBILE_REG = "two_step_mobile_reg";

    static {
        ReportUtil.addClassCallTime(1652570675);
    }
}
