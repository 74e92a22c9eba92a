/*
 * Reads the Q and Tab CMS config lazily on first access, keeps the first entry of its business
 * data list in memory, and answers whether a path name is on its black list. The first
 * getConfigData call runs loadConfig, which fetches once and then registers this object as a
 * listener, so later CMS pushes replace the cached entry through onMultiDataChanged. isBlackItem
 * falls back to a single built-in entry when nothing is cached or the cached list is empty.
 */
package com.alrivik.feature.searchweb.window.sgi.config;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.util.base.string.StringUtils;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class QTabConfigDataModel implements MultiDataConfigListener<QTabConfigData> {

    private static final String QTAB_CONFIG_CMS_KEY = "cms_sgi_search_qtab_config";

    private static class InstanceHolder {
        static QTabConfigDataModel instance = new QTabConfigDataModel();
    }

    public static QTabConfigDataModel getInstance() {
        return QTabConfigDataModel.InstanceHolder.instance;
    }

    private QTabConfigDataModel() {
    }

    private QTabConfigData cachedConfig;

    /**
     * Set on the first load attempt even when CMS returns nothing, so the fetch and the listener
     * registration happen once per process.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * synchronized keeps two first callers from both fetching before the flag is read.
     */
    private synchronized void loadConfig() {
        if (!loaded.getAndSet(true)) {
            CMSData<QTabConfigData> cmsData = CMSService.getInstance().getMultiDataConfig(QTAB_CONFIG_CMS_KEY, QTabConfigData.class);
            if (cmsData != null && !CollectionUtil.isEmpty(cmsData.getBizDataList())) {
                cachedConfig = cmsData.getBizDataList().get(0);
            }
            registerListener();
        }
    }

    private boolean listContains(String pathName, List<String> pathList) {
        if (StringUtils.isEmpty(pathName) || pathList == null || pathList.isEmpty()) {
            return false;
        }
        return pathList.contains(pathName);
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(QTAB_CONFIG_CMS_KEY, false, this);
    }

    public QTabConfigData getConfigData() {
        loadConfig();
        return cachedConfig;
    }

    /**
     * 路径是否在Q和Tab黑名单中
     */
    public boolean isBlackItem(String pathName) {
        QTabConfigData configData = getConfigData();
        List<String> blackList = new ArrayList<>();
        // Example: with no config cached, isBlackItem("academic") is true and any other path is
        // false; a non-empty CMS list replaces this default entirely.
        if (configData == null || CollectionUtil.isEmpty(configData.qTabBlackItems)) {
            blackList.add("academic");
        } else {
            blackList = configData.qTabBlackItems;
        }
        return listContains(pathName, blackList);
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<QTabConfigData> dataList, boolean fromCache) {
        // A null or empty push leaves the previous entry in place instead of clearing it.
        if (dataList != null && !CollectionUtil.isEmpty(dataList.getBizDataList())) {
            cachedConfig = dataList.getBizDataList().get(0);
        }
    }

}
