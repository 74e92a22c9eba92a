/*
 * Sends messages to the host log through GroupHostService.ulog under the tag GroupLog, splitting
 * long ones into pieces.
 */
package com.elmeza.group;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GroupLog {
    public static final boolean sDebug = false;

    public static void logChunked(String message) {
        // For example, a 2500-character message logs 1000, 1000, then 500 characters; an empty
        // message still logs one empty chunk.
        while (message.length() > maxLength) {
            logChunk(message.substring(0, maxLength));
            message = message.substring(maxLength);
        }
        logChunk(message);
    }

    private static void logChunk(String chunk) {
        GroupHostService.getInstance().ulog("GroupLog", chunk);
    }

    public static final int maxLength = 1000;

    static {
        ReportUtil.addClassCallTime(1908294338);
    }

}
