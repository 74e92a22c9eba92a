/*
 * Holds download constants: DownloadError nests one negative error code, and both classes register
 * with ReportUtil when they load.
 */
package com.alrivik.feature.compass.adapter.parsdownload;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ParsConstant {
    static {
        ReportUtil.addClassCallTime(1178839071);
    }

    public static class DownloadError {
        /**
         * 拦截包下载异常
         */
        public static final int INTERCEPT_BUNDLE_ERROR = -20403;

        static {
            ReportUtil.addClassCallTime(1510128517);
        }
    }
}
