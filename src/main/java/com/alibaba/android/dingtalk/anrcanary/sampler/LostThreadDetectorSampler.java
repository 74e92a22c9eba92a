/*
 * Sampler that, on each run, starts a lost-thread detection of type SAMPLE on the detector it was
 * given. Its interval is read from ANRCanaryContext once, at construction.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.core.LostThreadDetector;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 丢失线程检测采样器
 */
public class LostThreadDetectorSampler extends BaseSampler {

    private final LostThreadDetector mLostThreadDetector;

    static {
        ReportUtil.addClassCallTime(1152765211);
    }

    public LostThreadDetectorSampler(LostThreadDetector lostThreadDetector) {
        super(ANRCanaryContext.getLostThreadDetectInterval());
        mLostThreadDetector = lostThreadDetector;
    }

    @Override
    public void doTask() {
        // A null detector makes every run do nothing.
        if (mLostThreadDetector != null) {
            mLostThreadDetector.startDetect(LostThreadDetectType.SAMPLE);
        }
    }

}
