/*
 * Checked exception that only carries a message; loading the class registers it with ReportUtil.
 */
package com.ralbetor.print.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NoConnectException extends Exception {
    static {
        ReportUtil.addClassCallTime(1076741501);
    }

    public NoConnectException(String message) {
        super(message);
    }
}
