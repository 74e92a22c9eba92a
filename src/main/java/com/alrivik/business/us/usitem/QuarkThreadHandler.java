/*
 * Implements UsAdapterImpl.IUSThreadHandler by sending each posted runnable to one of four
 * ThreadManager entry points. postRunnable calls isNewThreadPoolEnable on every post, so the pool
 * choice follows ThreadManager.w() and the CMS parameter at the moment of posting. Within the
 * chosen pool, a positive delay picks the delayed variant and zero or a negative delay posts at
 * once. Both methods hand off to the surgeon handler first when it supports their id.
 */
package com.alrivik.business.us.usitem;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.business.us.UsAdapterImpl;
import com.uc.sdk.cms.CMSService;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * US 业务的线程调度
 */
public class QuarkThreadHandler implements UsAdapterImpl.IUSThreadHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1912875728);
        ReportUtil.addClassCallTime(1948927941);
    }

    @Override
    public void postRunnable(int parallel, Runnable runnable, long jmDelay) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1",new Object[]{this,parallel,runnable,jmDelay});
            return;
        }
        // For example, with the new pool enabled and jmDelay 500, F(runnable, 500) runs. With it
        // disabled and jmDelay 0, C(runnable) runs.
        if (isNewThreadPoolEnable()) {
            if (jmDelay > 0) {
                ThreadManager.F(runnable, jmDelay);
            } else {
                ThreadManager.G(runnable);
            }
        } else {
            if (jmDelay > 0) {
                ThreadManager.E(runnable, jmDelay);
            } else {
                ThreadManager.C(runnable);
            }

        }
    }

    /**
     * 新线程池是否可用：需 ThreadManager 支持且 CMS 开关为 "1"
     */
    @Override
    public boolean isNewThreadPoolEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return  (boolean) surgeon.surgeon$dispatch("2",new Object[]{this});
        }
        // When w() is false, the CMS parameter is not read at all, and posts go to the E/C path
        // whatever CMS holds.
        if (!ThreadManager.w()) {
            return false;
        }
        // A missing parameter defaults to "1", so the new pool is on unless CMS sends another
        // value. The equals check is exact, so "true" or " 1" turn it off.
        final String config = CMSService.getInstance()
            .getParamConfig("sanxia_use_th_pool_for_us_service", "1");
        return "1".equals(config);
    }
}
