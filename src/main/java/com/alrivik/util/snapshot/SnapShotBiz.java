/*
 * Declares a BIZ annotation type that carries the snapshot_webview key string; loading the class
 * records a call time.
 */
package com.alrivik.util.snapshot;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SnapShotBiz {
    static {
        ReportUtil.addClassCallTime(875709922);
    }

    public @interface BIZ {

        public static final String SNAPSHOT_WEBVIEW = "snapshot_webview";
    }
}
