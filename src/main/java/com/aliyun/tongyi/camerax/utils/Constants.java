/*
 * Holds two public string constants; the class only registers itself with ReportUtil when it
 * loads.
 */
package com.aliyun.tongyi.camerax.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constants {
    public static final String PAN_TA = "PanTa";
    public static final String QING_SHEN = "QingShen";

    static {
        ReportUtil.addClassCallTime(699374384);
    }
}
