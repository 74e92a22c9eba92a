/*
 * Maps task types to titles from the multi-entry CMS config "cms_home_bubble_task_title_config".
 * The first getTitle call runs ensureLoaded, which reads the current config once and registers
 * this object for updates. onMultiDataChanged swaps in a new list and clears titleMap, and
 * getTitle rebuilds the map from that list when next called.
 */
package com.alrivik.ui.bubble.model;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据云盘气泡任务的type拉取对应的气泡标题
 */
public class CmsCloudDriveBubbleTitleModel implements MultiDataConfigListener<CmsCloudDriveBubbleTitleData> {

    /**
     * Set only inside the synchronized ensureLoaded, so the first read and the listener
     * registration happen once.
     */
    private boolean initialized = false;

    /**
     * Built from the current list at a getTitle call that has one. A list update clears it so it
     * is rebuilt at the next getTitle call.
     */
    private Map<String, String> titleMap;

    private List<CmsCloudDriveBubbleTitleData> titleDataList;

    private CmsCloudDriveBubbleTitleModel() {
    }

    private static class SingletonHolder {
        static CmsCloudDriveBubbleTitleModel instance = new CmsCloudDriveBubbleTitleModel();
    }

    public static CmsCloudDriveBubbleTitleModel getInstance() {
        return CmsCloudDriveBubbleTitleModel.SingletonHolder.instance;
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_home_bubble_task_title_config", true, this);
    }

    /**
     * Both fields are read into locals first, so a lookup uses the map it just built even if an
     * update clears titleMap meanwhile. For a repeated taskType the later entry's title wins, and
     * an unknown type or a missing list gives null.
     */
    public String getTitle(String taskType) {
        ensureLoaded();
        Map<String, String> map = titleMap;
        List<CmsCloudDriveBubbleTitleData> list = titleDataList;
        if ((map == null) && (list != null)) {
            map = new HashMap<>();
            for (CmsCloudDriveBubbleTitleData data : list) {
                map.put(data.taskType, data.taskTitle);
            }
            titleMap = map;
        }
        return (map != null) ? map.get(taskType) : null;
    }

    /**
     * A missing or empty config leaves titleDataList null, but the listener is still registered so
     * later data can fill it.
     */
    public synchronized void ensureLoaded() {
        if (!initialized) {
            CMSData<CmsCloudDriveBubbleTitleData> data = CMSService.getInstance()
                    .getMultiDataConfig("cms_home_bubble_task_title_config", CmsCloudDriveBubbleTitleData.class);
            if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
                titleDataList = data.getBizDataList();
            }
            registerListener();
            initialized = true;
        }
    }

    /**
     * Null or empty updates are ignored, so earlier titles stay; cached and fresh data are treated
     * alike.
     */
    @Override
    public void onMultiDataChanged(String configKey, CMSMultiData<CmsCloudDriveBubbleTitleData> data, boolean fromCache) {
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            titleDataList = data.getBizDataList();
            titleMap = null;
        }
    }

}
