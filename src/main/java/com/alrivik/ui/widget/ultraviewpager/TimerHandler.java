/*
 * Runs the auto-scroll timer for an UltraViewPager by posting delayed messages to itself.
 * scheduleNext posts one MSG_AUTO_SCROLL after the delay for a given position. handleMessage
 * advances the pager, notifies the listener, and schedules the next tick for the new position.
 * Because each handled tick posts another one, the loop keeps running once started.
 */
package com.alrivik.ui.widget.ultraviewpager;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/*ultra viewpager 定时的handler*/
public class TimerHandler extends Handler {
    private static transient ISurgeon $surgeonFlag;
    static final int MSG_AUTO_SCROLL = 87108;
    /**
     * Auto Scroll intervals
     */
    long interval;
    /**
     * Holds optional per-position delays that override interval. getInterval uses only positive
     * entries, and a null map means every position uses interval.
     */
    SparseIntArray intervals;
    boolean autoScrollEnabled = true;

    UltraViewPager viewPager;
    TimerHandler.TimerHandlerListener listener;

    static {
        ReportUtil.addClassCallTime(313162044);
    }

    interface TimerHandlerListener {
        void callBack();
    }

    TimerHandler(UltraViewPager viewPager, TimerHandler.TimerHandlerListener listener, long interval) {
        this.viewPager = viewPager;
        this.listener = listener;
        this.interval = interval;
    }

    private long getInterval(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Long) surgeon.surgeon$dispatch("3", new Object[]{this, position});
        }
        // Example: with interval 3000 and intervals holding position 2 mapped to 5000, position 2
        // gets 5000. Position 1 is absent, so get returns -1 and the result stays 3000, and a
        // stored 0 also falls back to 3000.
        long result = this.interval;
        if (intervals != null) {
            long mapValue = intervals.get(position, -1);
            if (mapValue > 0) {
                result = mapValue;
            }

        }
        return result;
    }

    public void scheduleNext(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, position});
            return;
        }
        // Posting does not cancel earlier pending ticks, so two calls queue two separate
        // auto-scroll messages.
        sendEmptyMessageDelayed(MSG_AUTO_SCROLL, getInterval(position));
    }

    @Override
    public void handleMessage(Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, msg});
            return;
        }
        if (MSG_AUTO_SCROLL == msg.what) {
            // The pager moves first, and the position it returns picks the delay. The time spent
            // on the new item therefore follows that item's own interval.
            int nextInt = viewPager.getNextItem();
            if (listener != null) {
                listener.callBack();
            }
            // Rescheduling from inside the handler keeps the timer going with no outside call, and
            // messages with any other what code are ignored.
            scheduleNext(nextInt);
        }
    }
}
