/*
 * Periodic sampler that, every 2 s, asks the shared BarrierLeakDetector singleton to check for
 * barriers that have blocked for at least 10 s. Listeners are added to and removed from that same
 * singleton, so they are shared with every other user of it.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import com.alibaba.android.dingtalk.anrcanary.base.barrier.BarrierLeakDetector;
import com.alibaba.android.dingtalk.anrcanary.base.barrier.IBarrierLeakDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BarrierLeakDetectorSampler extends BaseSampler {

    /**
     * 泄露阈值为 10s
     */
    public static final long LEAK_BARRIER_BLOCK_MIN_TIME_V2 = 10 * 1000;

    /**
     * 检测间隔 2s
     */
    private static final long DETECTOR_INTERVAL = 2 * 1000;

    static {
        ReportUtil.addClassCallTime(295647444);
    }

    public BarrierLeakDetectorSampler() {
        // Hands the 2 s interval to BaseSampler.
        super(DETECTOR_INTERVAL);
    }

    public void addBarrierLeakDetectorListener(IBarrierLeakDetectorListener listener) {
        BarrierLeakDetector.getInstance().addBarrierLeakDetectorListener(listener);
    }

    @Override
    public void doTask() {
        // Any Throwable from the check is logged and swallowed, so it never propagates out of
        // doTask.
        try {
            BarrierLeakDetector.getInstance().checkLeakBarrier(LEAK_BARRIER_BLOCK_MIN_TIME_V2);
        } catch (Throwable e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }
    }

    public void removeBarrierLeakDetectorListener(IBarrierLeakDetectorListener listener) {
        BarrierLeakDetector.getInstance().removeBarrierLeakDetectorListener(listener);
    }

}
