/*
 * Loads the experiment config from the CMS service, keeps the current payload and a map from
 * business name to its IExpBizData, and rebuilds both whenever the service reports a change.
 */
package com.alrivik.feature.exp.model;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.listener.DataConfigListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExpCmsModel implements DataConfigListener<ExpCmsData> {
    public static final String RES_CODE = "cms_experience_config";
    public static final String TAG = "Exp";
    /**
     * Volatile so isExpSwitchOn can read it without taking the lock held by updateData.
     */
    private volatile ExpCmsData expCmsData;
    private Map<String, IExpBizData> bizDataMap = new HashMap<>();
    AtomicBoolean initialized = new AtomicBoolean(false);

    public void initConfig() {
        // getAndSet lets only the first caller fetch data and register the listener; later calls
        // do nothing.
        if (!initialized.getAndSet(true)) {
            CMSData<ExpCmsData> cmsData = CMSService.getInstance().getDataConfig(RES_CODE, ExpCmsData.class);
            CMSService.getInstance().addDataConfigListener(RES_CODE, ExpCmsData.class, false, this);
            updateData(cmsData);
        }
    }

    /**
     * Only the first payload in the list is used; entries without a name are skipped, and if two
     * share a name the later one wins.
     */
    private synchronized void updateData(CMSData<ExpCmsData> cmsData) {
        new StringBuilder().append("update cms data :").append(cmsData != null ? cmsData.getBizDataList().size() : -1);
        if (cmsData == null || cmsData.getBizDataList().isEmpty()) {
            this.expCmsData = null;
            bizDataMap.clear();
        } else {
            bizDataMap.clear();
            this.expCmsData = cmsData.getBizDataList().get(0);
            List<ExpBizData> bizDataList = expCmsData.expBizData;
            if (bizDataList != null && !bizDataList.isEmpty()) {
                for (ExpBizData bizData : bizDataList) {
                    if (bizData.bizName == null) continue;
                    bizDataMap.put(bizData.bizName, ExpDataFactory.createBizData(bizData.bizName, bizData));
                }
            }
        }
    }

    /**
     * Does not call initConfig, so before initialization it returns null for every name.
     */
    public synchronized IExpBizData getBizData(String bizName) {
        return bizDataMap.get(bizName);
    }

    public boolean isExpSwitchOn() {
        initConfig();
        if (expCmsData == null) return false;
        return expCmsData.expSwitch;
    }

    @Override
    public void onDataChanged(String configKey, CMSData<ExpCmsData> data,
                              boolean isDeleted) {
        updateData(data);
    }
}
