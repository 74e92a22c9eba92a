/*
 * Single shared entry point to experiment configuration backed by an ExpCmsModel. The holder class
 * creates the instance the first time getInstance runs, and the constructor immediately loads the
 * model's config. getBizData returns whatever business data the model holds for a key, cast to the
 * caller's type. isEnabled requires both a dev build and the model's experiment switch.
 */
package com.alrivik.feature.exp;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.exp.model.ExpCmsModel;
import com.alrivik.feature.exp.model.IExpBizData;
import com.alrivik.util.version.VersionHelper;

/**
 * 封装实验配置，适配业务接口
 */
public class ExpManager {
    private static transient ISurgeon $surgeonFlag;

    private ExpCmsModel cmsModel;

    static {
        ReportUtil.addClassCallTime(1685059869);
    }

    /**
     * The holder is initialised only on first access, and JVM class initialisation makes that
     * one-time creation thread-safe.
     */
    private static class InstanceHolder {
        static ExpManager instance;

        static {
            ReportUtil.addClassCallTime(402232798);
            instance = new ExpManager();
        }
    }

    public static ExpManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ExpManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * The constructor is public, so other code can create further instances, each with its own
     * freshly initialised model.
     */
    public ExpManager() {
        cmsModel = new ExpCmsModel();
        cmsModel.initConfig();
    }

    /**
     * 获取具体业务数据
     */
    public <T extends IExpBizData> T getBizData(String bizKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (T) surgeon.surgeon$dispatch("3", new Object[]{this, bizKey});
        }
        // The cast is unchecked, so a mismatched type fails with ClassCastException at the
        // caller's assignment, not here; a missing key yields null.
        T data = (T) cmsModel.getBizData(bizKey);
        if (data != null) {
            return data;
        }
        return null;
    }

    public boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return VersionHelper.isDevVersion() && cmsModel.isExpSwitchOn();
    }

    /**
     * Without the dispatch hook, refresh does nothing.
     */
    public void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
