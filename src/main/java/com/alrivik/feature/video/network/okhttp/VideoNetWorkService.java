/*
 * Holds no behaviour beyond reporting its class load through ReportUtil.
 */
package com.alrivik.feature.video.network.okhttp;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoNetWorkService {

    static {
        ReportUtil.addClassCallTime(1539125722);
    }
}
