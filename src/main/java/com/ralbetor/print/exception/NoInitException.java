/*
 * Checked exception with a message; PrintExecutor throws it from post and postDelayed when its
 * handler has not been started.
 */
package com.ralbetor.print.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NoInitException extends Exception {
    static {
        ReportUtil.addClassCallTime(176725242);
    }

    public NoInitException(String message) {
        super(message);
    }
}
