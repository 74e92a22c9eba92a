/*
 * Guards share plug-in actions against repeated taps. Subclasses call isFastClick, which keeps the
 * time of the last accepted tap for each instance and rejects any tap that comes within a second
 * of it, showing a toast. An instrumentation hook can take over the method first.
 */
package com.ucweb.share.plug;

import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.share.provide.Provide;

public abstract class AbstractPlugService {
    private static transient ISurgeon $surgeonFlag;
    /** 两次点击按钮之间的点击间隔不能少于1000ms ,避免重复点击
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0l;

    static {
        ReportUtil.addClassCallTime(1115974520);
    }

    public boolean isFastClick()
    {
        ISurgeon iSurgeon$1 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$1, "1")) {
            return ((Boolean)iSurgeon$1.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        long cur = System.currentTimeMillis();
        // The comparison is strict, and rejected taps leave lastClickTime unchanged. For example,
        // after an accepted tap at 5000 ms, a tap at 6000 is rejected and a tap at 6001 is
        // accepted.
        if(cur - lastClickTime > MIN_CLICK_DELAY_TIME)
        {
            lastClickTime = cur;
            return false;
        }
        Toast.makeText(Provide.getEntranceActivity(), "亲,您太快了!",Toast.LENGTH_LONG).show();
        return true;
    }

}
