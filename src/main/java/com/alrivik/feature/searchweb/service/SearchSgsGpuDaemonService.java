/*
 * Inherits all daemon behaviour unchanged; only its class name, which is used as the log tag,
 * differs.
 */
package com.alrivik.feature.searchweb.service;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchSgsGpuDaemonService extends SearchSgsDaemonService {
    static {
        ReportUtil.addClassCallTime(1308443303);
    }
}
