/*
 * Polls every 500 ms for ANR error info from ACAppUtil and passes a non-empty result to the
 * callback. After each callback it skips checks for 30 s, so repeated polls within that window
 * don't call back again.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * 检查是否有 ANR Error，对触发的时间间隔进行判断
 */
public class CheckAnrErrorSampler extends BaseSampler {

    public interface IFindAnrCallback {
        void onFindAnr(Map<String, Object> errInfo);
    }

    /**
     * 查询间隔时间 ms
     */
    public static final int CHECK_SAMPLE_INTERVAL = 500;

    /**
     * 回调间隔冷却时间
     */
    public static final int COOL_DOWN_INTERVAL = 30000;

    private final IFindAnrCallback mCallback;

    /**
     * Uptime of the last callback. Because it starts at 0, checks are also skipped during the
     * first 30 s of device uptime.
     */
    private long mLastCallbackTime;

    static {
        ReportUtil.addClassCallTime(1376308993);
    }

    public CheckAnrErrorSampler(IFindAnrCallback callback) {
        super(CHECK_SAMPLE_INTERVAL);
        this.mCallback = callback;
    }

    @Override
    public void doTask() {
        // uptimeMillis stops during deep sleep, so the cooldown counts only awake time.
        if (SystemClock.uptimeMillis() - mLastCallbackTime < COOL_DOWN_INTERVAL) {
            return;
        }
        Map<String, Object> anrErrorInfo = getANRSystemInfo();
        if (!ACUtils.isEmpty(anrErrorInfo) && mCallback != null) {
            // The time is recorded before calling back, so the cooldown starts even if the
            // callback throws.
            mLastCallbackTime = SystemClock.uptimeMillis();
            mCallback.onFindAnr(anrErrorInfo);
        }
    }

    /**
     * Protected so a subclass can supply the info.
     */
    protected Map<String, Object> getANRSystemInfo() {
        return ACAppUtil.getANRSystemInfo();
    }

}
