/*
 * Unchecked exception carrying a failure message; only this package can construct it.
 */
package com.taobao.monitor.performance.cpu;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ParseException extends RuntimeException {

    static {
        ReportUtil.addClassCallTime(7806007);
    }

    ParseException(String message) {
        super(message);
    }

}
