/*
 * Android ITimer built on java.util.Timer that runs a callback after a delay and then repeatedly
 * at a fixed period. start stores the delay, period and callback, replaces any running Timer and
 * schedules a task that calls the callback only while paused is false. pause only sets the flag,
 * so the Timer keeps ticking but skips the work. resume clears the flag and restarts with the
 * stored settings, and cancel stops the Timer and clears the flag. Every public method first
 * defers to the surgeon hook when it supports that method's key.
 */
package com.bririlin.kmp.base.platform;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

/**
 * Android 定时器实现（使用 Timer）
 */
public final class TimerImpl implements ITimer {
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    private Timer timer;
    /**
     * Volatile because the Timer's own thread reads it in run() while other threads set it.
     */
    private volatile boolean paused;
    @Nullable
    private Function0<Unit> callback;
    private long delay;
    private long period;

    static {
        ReportUtil.addClassCallTime(1170902361);
        ReportUtil.addClassCallTime(1716417812);
    }

    public void setPaused(boolean value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, value});
            return;
        }
        paused = value;
    }

    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // Clearing paused here makes a later resume() do nothing, so only start() can schedule
        // again after cancel.
        setPaused(false);
    }

    @Override
    public boolean isPaused() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return paused;
    }

    @Override
    public void pause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        setPaused(true);
    }

    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Calling resume on a timer that is not paused is a no-op, so it never starts a second
        // schedule.
        if (isPaused()) {
            setPaused(false);
            Function0<Unit> cb = callback;
            if (cb != null) {
                // Restarting goes through start, which cancels the still-running Timer and
                // schedules a new one. The first run therefore waits the full delay again; for
                // example, a delay of 1000 means another 1000 ms before the callback fires.
                start(delay, period, cb);
            }
        }
    }

    @Override
    public void start(long delay, long period, @Nullable Function0<Unit> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, delay, period, callback});
            return;
        }
        this.delay = delay;
        this.period = period;
        this.callback = callback;

        // Stop a previously scheduled timer so only one keeps firing
        Timer previous = timer;
        if (previous != null) {
            previous.cancel();
        }
        timer = new Timer();
        // Timer.schedule with a period uses fixed-delay execution in milliseconds. It throws
        // IllegalArgumentException if the delay is negative or the period is not positive.
        timer.schedule(new TimerTask() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon taskSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(taskSurgeon, "1")) {
                    taskSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                if (!isPaused()) {
                    Function0<Unit> cb = callback;
                    if (cb != null) {
                        cb.invoke();
                    }
                }
            }
        }, delay, period);
    }
}
