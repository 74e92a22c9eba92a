/*
 * Lazily loads one UrlScanTipsInfo from the CMS key "cms_url_security_tips_config" and keeps it
 * current through a change listener, behind a process-wide singleton. getTipsInfo calls
 * loadConfig, which on its first run reads the first entry of the multi-data list, registers this
 * object as the listener and sets configLoaded, so later calls skip the read. After that,
 * onMultiDataChanged replaces the cached entry. Each method first checks the $surgeonFlag hook,
 * and if InstrumentAPI reports support for the method's id, it hands the call to surgeon$dispatch
 * instead of running its own body.
 */
package com.alrivik.feature.urlsecurity.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.urlsecurity.model.UrlScanTipsInfo;

public class UrlScanTipsCmsDataModel implements MultiDataConfigListener<UrlScanTipsInfo> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Guarded by the synchronized loadConfig, and once true it stays true, so the CMS read and the
     * listener registration happen at most once per instance.
     */
    private boolean configLoaded;
    private UrlScanTipsInfo tipsInfo;

    /**
     * Holder idiom: the instance is built when this nested class is first initialized, which
     * happens on the first unhooked getInstance call.
     */
    private static class SingletonHolder {
        static UrlScanTipsCmsDataModel instance;

        static {
            ReportUtil.addClassCallTime(2014045126);
            instance = new UrlScanTipsCmsDataModel();
        }
    }

    static {
        ReportUtil.addClassCallTime(1633382532);
        ReportUtil.addClassCallTime(372197294);
    }

    private UrlScanTipsCmsDataModel() {
        this.configLoaded = false;
    }

    public static UrlScanTipsCmsDataModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? SingletonHolder.instance : (UrlScanTipsCmsDataModel) surgeon.surgeon$dispatch("1", new Object[0]);
    }

    private void registerConfigListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            CMSService.getInstance().addMultiDataConfigListener("cms_url_security_tips_config", true, this);
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    public UrlScanTipsInfo getTipsInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (UrlScanTipsInfo) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        loadConfig();
        // Can be null if CMS had no data at load time and no change has arrived since.
        return this.tipsInfo;
    }

    public synchronized void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!this.configLoaded) {
            CMSData<UrlScanTipsInfo> multiDataConfig = CMSService.getInstance().getMultiDataConfig("cms_url_security_tips_config", UrlScanTipsInfo.class);
            if (multiDataConfig != null && multiDataConfig.getBizDataList() != null && !multiDataConfig.getBizDataList().isEmpty()) {
                this.tipsInfo = multiDataConfig.getBizDataList().get(0);
            }
            // Registers even when no data was found, so an entry published later can still fill
            // tipsInfo.
            registerConfigListener();
            this.configLoaded = true;
        }
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<UrlScanTipsInfo> cMSMultiData, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, s, cMSMultiData, Boolean.valueOf(b)});
            return;
        }
        // A null or empty update is ignored, so the previous tips stay in place instead of being
        // cleared.
        if (cMSMultiData != null && cMSMultiData.getBizDataList() != null && !cMSMultiData.getBizDataList().isEmpty()) {
            this.tipsInfo = cMSMultiData.getBizDataList().get(0);
        }
    }
}
