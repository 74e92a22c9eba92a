/*
 * Holds the biz id and bundle names used by the mini-program worker, plus a prefix test for bundle
 * names.
 */
package com.uc.miniprogram.plworker;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniProgramResourceDef {

    public static final String PLWORKER_BIZID = "apwminiprogram";

    public static final String APP_WORKER_BUNDLE_NAME = "apwminiprogram";

    public static final String BUNDLE_NAME = "miniprogram";
    public static final String BUNDLE_BIZTYPE = "miniprogram";

    static {
        ReportUtil.addClassCallTime(242999220);
    }

    /**
     * 判断是否是小程序相关资源的Bundle。
     *
     * @param bundleName Bundle名称
     * @return 如果是小程序相关资源的Bundle返回TRUE，否则返回FALSE。
     */
    public static boolean isMiniProgramResourceBundle(String bundleName) {
        // This is a prefix match, so "miniprogram" and "miniprogram_res" both return true, and
        // null returns false.
        return (null != bundleName && bundleName.startsWith(BUNDLE_NAME)) ? true : false;
    }
}
