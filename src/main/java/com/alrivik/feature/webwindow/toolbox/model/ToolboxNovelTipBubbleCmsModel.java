/*
 * Supplies the toolbox novel tip bubble's on/off switch and its text from CMS config. The model is
 * a lazy singleton. The first call to isTipEnabled or getTipText loads the config once, keeps the
 * first item of the list, and registers the model as a listener, so later updates in
 * onMultiDataChanged replace that item. isTipEnabled is true only when the switch equals "1", and
 * getTipText falls back to a fixed default text.
 */
package com.alrivik.feature.webwindow.toolbox.model;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

public class ToolboxNovelTipBubbleCmsModel implements MultiDataConfigListener<ToolboxNovelTipBubbleCmsData> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Guards loadConfig so that the read and the listener registration happen only once for the
     * instance.
     */
    private boolean configLoaded = false;
    /**
     * The first item of the latest non-empty config list; it stays null until one arrives.
     */
    private ToolboxNovelTipBubbleCmsData cmsData;

    static {
        ReportUtil.addClassCallTime(922055254);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * synchronized keeps two first callers from both reading the config and registering the
     * listener.
     */
    private synchronized void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (configLoaded) {
            return;
        }
        CMSData<ToolboxNovelTipBubbleCmsData> multiData = CMSService.getInstance().getMultiDataConfig("cms_quark_toolbox_novel_tip_config", ToolboxNovelTipBubbleCmsData.class);
        // Only the first item counts; a null or empty list leaves cmsData as it was.
        if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
            cmsData = multiData.getBizDataList().get(0);
        }
        registerConfigListener();
        // Set even when no data was found, so a missing config is not read again; only listener
        // updates can fill it later.
        configLoaded = true;
    }

    private void registerConfigListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener("cms_quark_toolbox_novel_tip_config", true, this);
    }

    private ToolboxNovelTipBubbleCmsModel() {
    }

    /**
     * The nested class is initialized on the first getInstance call, which creates the single
     * instance lazily.
     */
    private static class SingletonHolder {
        static ToolboxNovelTipBubbleCmsModel INSTANCE;

        static {
            ReportUtil.addClassCallTime(2096076148);
            INSTANCE = new ToolboxNovelTipBubbleCmsModel();
        }
    }

    public static ToolboxNovelTipBubbleCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ToolboxNovelTipBubbleCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return ToolboxNovelTipBubbleCmsModel.SingletonHolder.INSTANCE;
    }

    public boolean isTipEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        loadConfig();
        if (cmsData == null) {
            return false;
        }
        return TextUtils.equals("1", cmsData.tipSwitch);
    }

    public String getTipText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        loadConfig();
        // Both a missing item and an empty tip_text fall back to the default text.
        if (cmsData == null || TextUtils.isEmpty(cmsData.tipText)) {
            return "无广告";
        }
        return cmsData.tipText;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<ToolboxNovelTipBubbleCmsData> multiData, boolean cache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, key, multiData, cache});
            return;
        }
        // A null or empty update keeps the previous item rather than clearing it.
        if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
            cmsData = multiData.getBizDataList().get(0);
        }
    }
}
