/*
 * Holds the crash-resume blacklist from the CMS multi-data config key cms_crash_resume_black_list,
 * as a lazily created singleton. The first getBlackList call runs loadBlackList, which reads the
 * current data once, registers this object as a listener for the same key and marks the load done.
 * Later updates arrive through onMultiDataChanged. getBlackList returns null until some non-empty
 * list has been received.
 */
package com.alrivik.feature.crashrecovery.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.List;

public class RecoverCmsBlackListModel implements MultiDataConfigListener<RecoverCmsBlackListData> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Replaced only by non-empty lists, so once set it never returns to null or empty.
     */
    private List<RecoverCmsBlackListData> blackList;
    /**
     * Set after the first load, so the CMS read and the listener registration happen once per
     * instance.
     */
    private boolean loaded = false;

    static {
        ReportUtil.addClassCallTime(940493606);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * The holder class is initialized on its first use here, and that initialization creates the
     * single instance.
     */
    public static RecoverCmsBlackListModel getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (RecoverCmsBlackListModel) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return RecoverCmsBlackListHolder.INSTANCE;
    }

    private RecoverCmsBlackListModel() {
    }

    /**
     * Synchronized so that two concurrent first callers do not both read the config and register
     * the listener.
     */
    private synchronized void loadBlackList() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!loaded) {
            CMSData multiData = CMSService.getInstance().getMultiDataConfig("cms_crash_resume_black_list", RecoverCmsBlackListData.class);
            if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
                this.blackList = multiData.getBizDataList();
            }
            registerListener();
            loaded = true;
        }
    }

    private void registerListener() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener("cms_crash_resume_black_list", true, this);
    }

    public List<RecoverCmsBlackListData> getBlackList() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (List) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        loadBlackList();
        return this.blackList;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<RecoverCmsBlackListData> cmsMultiData, boolean offline) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, s, cmsMultiData, Boolean.valueOf(offline)});
            return;
        }
        // A missing or empty update is ignored, which keeps the previous list instead of clearing
        // it.
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && !cmsMultiData.getBizDataList().isEmpty()) {
            this.blackList = cmsMultiData.getBizDataList();
        }
    }

    private static class RecoverCmsBlackListHolder {
        static RecoverCmsBlackListModel INSTANCE;

        static {
            ReportUtil.addClassCallTime(1168105054);
            INSTANCE = new RecoverCmsBlackListModel();
        }

        private RecoverCmsBlackListHolder() {
        }
    }
}
