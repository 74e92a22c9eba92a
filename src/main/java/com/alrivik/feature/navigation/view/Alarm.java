/*
 * One-shot timer that runs itself on the main looper after a delay and then notifies a single
 * listener. start cancels any pending run, records an absolute trigger time and posts this
 * Runnable. cancel removes the pending run, and run clears the active flag before calling the
 * listener. Each method after the constructor first offers the call to the static surgeon hook.
 */
package com.alrivik.feature.navigation.view;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.HandlerEx;

public class Alarm implements Runnable
{
    private static transient ISurgeon $surgeonFlag;

    private long triggerTime;
    private Handler handler;
    private boolean active = false;
    private OnAlarmListener listener;

    static {
        ReportUtil.addClassCallTime(1459924348);
    }

    public Alarm() {
        // Bound to the main looper, so run and the listener callback happen on the main thread
        // whichever thread calls start.
        handler = new HandlerEx(getClass().getName() + "16", Looper.getMainLooper());
    }

    public boolean isActive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return active;
    }

    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // A triggerTime of zero means nothing was ever scheduled or it was cancelled, so cancel
        // does nothing then. run leaves triggerTime set, so cancelling after firing still clears
        // it.
        if (triggerTime != 0) {
            triggerTime = 0;
            active = false;
            handler.removeCallbacks(this);
        }
    }

    public void start(long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, time});
            return;
        }
        cancel();
        long currentTime = System.currentTimeMillis();
        triggerTime = time + currentTime;
        active = true;
        // The delay works out to exactly time. For example, start(500) at clock 1000 stores 1500
        // and posts with a 500 ms delay.
        handler.postDelayed(this, triggerTime - currentTime);
    }

    public void setListener(OnAlarmListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        active = false;
        // active is cleared before the callback, so isActive reads false inside onAlarm. The
        // listener is called only when a trigger time is set.
        if (triggerTime != 0 && listener != null) {
            listener.onAlarm(this);
        }
    }

    public interface OnAlarmListener {
        public void onAlarm(Alarm alarm);
    }
}
