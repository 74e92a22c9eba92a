/*
 * Base click listener that forwards a click to onValidClick only when more than minClickDelay
 * milliseconds have passed since the last forwarded one. The timestamp is kept per instance, so
 * one instance set on several views throttles all of them together.
 */
package com.bririlin.qieditorui.mosaic.paint.helper;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public static final int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;
    private long minClickDelay;

    static {
        ReportUtil.addClassCallTime(187940378);
    }

    public NoDoubleClickListener() {
        this.minClickDelay = MIN_CLICK_DELAY_TIME;
    }

    public NoDoubleClickListener(long minClickDelay) {
        this.minClickDelay = minClickDelay;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        long currentTime = System.currentTimeMillis();//获取当前时间
        // Math.abs tolerates a clock set backwards. With 800: a click at 1000 is accepted, one at
        // 1500 is ignored, and one at 1900 is accepted, because ignored clicks leave lastClickTime
        // unchanged.
        long diff = Math.abs(currentTime - lastClickTime);
        if (diff > minClickDelay) {
            lastClickTime = currentTime;
            onValidClick(v);
        }
    }
    /**
     * 执行点击事件回调方法
     */
    protected abstract void onValidClick(View v);
}
