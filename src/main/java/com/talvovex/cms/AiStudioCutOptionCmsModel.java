/*
 * Keeps a process-wide list of cut options read from the CMS config keyed as_cut_option_config.
 * The single instance comes from a lazy holder class. The first getCutOptions call fetches the
 * config once and registers this object as a listener, and later config pushes replace the list. A
 * fetch or push that is null or empty keeps the current list, which starts empty. Each method
 * first consults the static ISurgeon hook and defers to it when it is supported.
 */
package com.talvovex.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AiStudioCutOptionCmsModel implements MultiDataConfigListener<AiCutOptionData> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Flips only once, so a first fetch that yields nothing is never retried; later data arrives
     * only through the listener.
     */
    private final AtomicBoolean loadRequested = new AtomicBoolean(false);

    static {
        ReportUtil.addClassCallTime(565198768);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * Static and always replaced whole, never merged; callers receive this same list object.
     */
    private static List<AiCutOptionData> cutOptions = new ArrayList<>();

    private AiStudioCutOptionCmsModel() {
    }

    public static AiStudioCutOptionCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (AiStudioCutOptionCmsModel) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        // The holder class initializes on first access, and JVM class initialization creates the
        // instance exactly once.
        return SingletonHolder.instance;
    }

    private synchronized void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (!loadRequested.compareAndSet(false, true)) {
            return;
        }
        CMSData data = CMSService.getInstance().getMultiDataConfig("as_cut_option_config", AiCutOptionData.class);
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            cutOptions = data.getBizDataList();
        }
        // Registers even when the fetch returned nothing, so a later push can still fill the list.
        registerListener();
    }

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener("as_cut_option_config", AiCutOptionData.class, false, this);
    }

    public List<AiCutOptionData> getCutOptions() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // The first call performs the fetch on the calling thread while holding this object's
        // lock.
        loadConfig();
        return cutOptions;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<AiCutOptionData> cmsMultiData, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, s, cmsMultiData, b});
            return;
        }
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && !cmsMultiData.getBizDataList().isEmpty()) {
            cutOptions = cmsMultiData.getBizDataList();
        }
    }

    private static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(1729991461);
        }

        static AiStudioCutOptionCmsModel instance = new AiStudioCutOptionCmsModel();
    }
}
