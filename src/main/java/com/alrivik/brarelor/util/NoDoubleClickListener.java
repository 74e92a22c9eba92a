/*
 * Abstract click listener that drops clicks arriving too soon after the last accepted one and
 * passes the rest to onSingleClick.
 */
package com.alrivik.brarelor.util;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Starts at 0, so the first click is accepted as long as the clock reads more than
     * minClickDelay.
     */
    private long lastClickTime = 0;

    private long minClickDelay = MIN_CLICK_DELAY_TIME;

    static {
        ReportUtil.addClassCallTime(974594213);
    }

    public NoDoubleClickListener(){

    }

    public NoDoubleClickListener(long minClickDelay){
        this.minClickDelay = minClickDelay;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        long currentTime = System.currentTimeMillis();
        // With the 500 ms default and the last accepted click at 1000, a click at 1400 is dropped
        // and one at 1600 is accepted. A gap of exactly 500 is dropped. Math.abs also lets a click
        // through if the clock jumps backwards by more than the delay.
        if (Math.abs(currentTime - lastClickTime) > minClickDelay) {
            // Only accepted clicks reset the timer, so dropped taps don't extend the blocked
            // window.
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);

}
