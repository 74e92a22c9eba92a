/*
 * Sends AES log calls to android.util.Log, prefixing the tag with "AES:" and choosing the level
 * from the priority.
 */
package com.alibaba.aes.log;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AESLogAdapterImpl implements AESLogAdapter {

    private static final String LOG_PREFIX = "AES:";

    static {
        ReportUtil.addClassCallTime(1445385179);
        ReportUtil.addClassCallTime(1984277725);
    }

    @Override
    public int printLog(int priority, String tag, String msg, Throwable tr) {
        String logTag = LOG_PREFIX + tag;
        // Example: priority Log.WARN with tag "Net" logs through Log.w under "AES:Net"; an
        // unmatched priority such as Log.ASSERT falls back to info. The return value is Log's own
        // result.
        switch (priority) {
            case Log.DEBUG:
                return Log.d(logTag, msg, tr);
            case Log.INFO:
                return Log.i(logTag, msg, tr);
            case Log.WARN:
                return Log.w(logTag, msg, tr);
            case Log.ERROR:
                return Log.e(logTag, msg, tr);
            case Log.VERBOSE:
                return Log.v(logTag, msg, tr);
            default:
                return Log.i(logTag, msg, tr);
        }
    }
}
