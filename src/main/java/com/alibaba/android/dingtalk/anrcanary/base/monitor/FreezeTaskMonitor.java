/*
 * Provides a static hub that fans out freeze reports. Listeners register and unregister through
 * one shared ListenerMgr, and notifyTaskFreeze hands both durations to each registered listener
 * through a notify callback.
 */
package com.alibaba.android.dingtalk.anrcanary.base.monitor;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class FreezeTaskMonitor {

    static {
        ReportUtil.addClassCallTime(1063756747);
    }

    private static final ListenerMgr<FreezeTaskListener> sListenerMgr = new ListenerMgr<>();

    /**
     * The parameters are final so the anonymous callback can capture them. They reach onTaskFreeze
     * in the same order, task duration first and coarse freeze duration second.
     */
    public static void notifyTaskFreeze(final long taskDuration,
                                        final long coarseFreezeDuration) {
        sListenerMgr.startNotify(new ListenerMgr.INotifyCallback<FreezeTaskListener>() {
            @Override
            public void onNotify(final FreezeTaskListener listener) {
                listener.onTaskFreeze(taskDuration, coarseFreezeDuration);
            }
        });
    }

    public static void registerFreezeTaskListener(final FreezeTaskListener listener) {
        sListenerMgr.register(listener);
    }

    public static void unregisterFreezeTaskListener(final FreezeTaskListener listener) {
        sListenerMgr.unregister(listener);
    }
}
