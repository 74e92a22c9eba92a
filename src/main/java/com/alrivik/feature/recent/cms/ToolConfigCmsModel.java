/*
 * Lazily loads the list of ToolConfigData entries from CMSService and keeps it in a single
 * instance created through a holder class. getToolConfigs triggers loadConfig, which fetches once,
 * registers this object as change listener and sets loaded. Later, onMultiDataChanged swaps in any
 * non-empty pushed list. The stored list starts empty and is replaced only by non-empty lists, so
 * the local code path never returns null. As in the other methods here, an ISurgeon that supports
 * the method's id takes the call first.
 */
package com.alrivik.feature.recent.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ToolConfigCmsModel implements MultiDataConfigListener<ToolConfigData> {

    private static transient ISurgeon $surgeonFlag;

    private static final String CMS_KEY_RECENT_TOOLS_CONFIG = "cms_recent_tools_config";

    static {
        ReportUtil.addClassCallTime(1623656576);
        ReportUtil.addClassCallTime(372197294);
    }

    private static class ToolConfigHolder {
        static {
            ReportUtil.addClassCallTime(2032665432);
        }

        static ToolConfigCmsModel instance = new ToolConfigCmsModel();
    }

    public static ToolConfigCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ToolConfigCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return ToolConfigHolder.instance;
    }

    /**
     * Set to each pack onMultiDataChanged receives, null and empty ones included; loadConfig does
     * not touch it.
     */
    private CMSMultiData<ToolConfigData> multiData;
    private boolean loaded = false;

    private ToolConfigCmsModel() {
    }

    private List<ToolConfigData> toolConfigs = new ArrayList<>();

    private synchronized void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (loaded) {
            return;
        }

        // This local variable shadows the field, so the initial fetch leaves the multiData field
        // unset.
        CMSData<ToolConfigData> multiData = CMSService.getInstance()
                .getMultiDataConfig(CMS_KEY_RECENT_TOOLS_CONFIG, ToolConfigData.class);
        if (multiData != null && !CollectionUtil.isEmpty(multiData.getBizDataList())) {
            toolConfigs = multiData.getBizDataList();
        }
        registerListener();
        // Set even when the fetch came back empty, so the empty initial list stays until a push
        // arrives.
        loaded = true;
    }

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener(CMS_KEY_RECENT_TOOLS_CONFIG, false, this);
    }

    @SuppressWarnings("unchecked")
    public List<ToolConfigData> getToolConfigs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List<ToolConfigData>) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        loadConfig();
        return toolConfigs;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<ToolConfigData> multiData, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, s, multiData, b});
            return;
        }
        this.multiData = multiData;
        // A null or empty push keeps the previous list, even though the multiData field has
        // already been overwritten above.
        if (null != multiData && !CollectionUtil.isEmpty(multiData.getBizDataList())) {
            toolConfigs = multiData.getBizDataList();
        }
    }
}
