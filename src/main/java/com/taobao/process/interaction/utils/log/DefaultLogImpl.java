/*
 * Default ILogger that sends error-level calls to android.util.Log.e under the caller's tag and
 * discards debug and warning calls.
 */
package com.taobao.process.interaction.utils.log;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.process.interaction.api.ILogger;

/**
 * 默认log实现，其中d和w默认不做实现。如果需要，可以自行替换其中的实现
 */
public class DefaultLogImpl implements ILogger{
    static {
        ReportUtil.addClassCallTime(1412367621);
        ReportUtil.addClassCallTime(533388609);
    }

    @Override
    public void d(String tag, String msg) {

    }

    @Override
    public void w(String tag, String msg) {

    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag,msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        // Log.e appends the throwable's stack trace to the message.
        Log.e(tag,msg,tr);
    }
}
