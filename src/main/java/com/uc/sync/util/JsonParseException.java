/*
 * An unchecked exception for JSON parsing failures, whose four constructors pass the message and
 * cause straight to RuntimeException, so callers need not declare it.
 */
package com.uc.sync.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class JsonParseException extends RuntimeException {
    static {
        ReportUtil.addClassCallTime(667699211);
    }

    public JsonParseException() {
        super();
    }

    public JsonParseException(Throwable cause) {
        super(cause);
    }

    public JsonParseException(String message) {
        super(message);
    }

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
