/*
 * Ties statistics to the Compass lifecycle through one shared instance. At init it uploads the
 * data stashed by earlier runs, on stop it stashes the data not yet sent, and on destroy it
 * commits that data.
 */
package com.uc.compass.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.preheat.PrerenderManager;
import com.uc.compass.router.CompassRouterManager;

/**
 * 监听Compass 生命周期回调
 */
public class StatLifecycleListener {
    static {
        ReportUtil.addClassCallTime(1329969300);
    }

    public static StatLifecycleListener instance() {
        return StatLifecycleListener.Holder.sInstance;
    }

    public static class Holder {
        static {
            ReportUtil.addClassCallTime(2132233943);
        }

        /**
         * The nested holder class creates the instance when instance() first reads this field.
         */
        static StatLifecycleListener sInstance = new StatLifecycleListener();
    }

    /**
     * 在子线程执行
     */
    public void onCompassInit() {
        TaskRunner.postTask(() -> {
            // Uploads prerender and preload data that a previous session saved but did not send.
            BaseBizStat.commitStash(PrerenderStats.getGroup(), PrerenderStats.EV_AC);
            BaseBizStat.commitStash(PreloadAppStat.getGroup(), StatKeys.PRELOAD_EV_AC);
        });
    }

    /**
     * 应用进入后台
     */
    public void onStop() {
        // 暂存一些未提交的监控数据
        PrerenderManager.getInstance().stashPrerenderStat();
        CompassRouterManager.getInstance().stashStat();
    }

    public void onDestroy() {
        PrerenderManager.getInstance().commitPrerenderStat();

        CompassRouterManager.getInstance().commitStat();
    }
}
