/*
 * Holds one random session id per process, created when the class loads: a UUID with its hyphens
 * stripped, giving 32 hex characters.
 */
package com.efs.sdk.base.core.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.UUID;

public class SessionId {
    static {
        ReportUtil.addClassCallTime(1563146942);
    }

    private final static String sessionId = UUID.randomUUID().toString().toLowerCase().replace("-","");

    public static String getSessionId() {
        return sessionId;
    }
}
