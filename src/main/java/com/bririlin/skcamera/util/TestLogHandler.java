/*
 * A Handler that measures the time from sending a message to handling it, and logs an error under
 * the tag "tester" when that time is more than 5 ms. Most send and post calls on a Handler go
 * through sendMessageAtTime, which stores the current wall-clock time in lastSendTime.
 * handleMessage compares the current time with that stored value before it passes the message to
 * the superclass.
 */
package com.bririlin.skcamera.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TestLogHandler extends Handler {
    private static transient ISurgeon $surgeonFlag;
    private long lastSendTime;

    static {
        ReportUtil.addClassCallTime(710615072);
    }

    public TestLogHandler(@NonNull Looper looper) {
        super(looper);
    }

    @Override
    public boolean sendMessageAtTime(@NonNull Message msg, long uptimeMillis) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, msg, uptimeMillis});
        }
        lastSendTime = System.currentTimeMillis();
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, msg});
            return;
        }
        // Only one timestamp is kept, so when several messages are queued the measured time runs
        // from the latest send, not from this message's own send. The time a delayed message waits
        // for its delay is also counted.
        if (System.currentTimeMillis() - lastSendTime > 5) {
            Log.e("tester", "thread change use time " + (System.currentTimeMillis() - lastSendTime));
        }
        super.handleMessage(msg);
    }
}
