/*
 * Loads a URL blacklist from the CMS resource "cms_navisync_blacklist" the first time it is
 * needed, and answers whether a URL is on that list. The first call to getBlackListData or
 * isBlackListed reads the current config, keeps the first entry of its data list, and registers
 * this instance for change pushes. Each later push replaces that entry in the same way.
 */
package com.alrivik.feature.navigation.cms.model;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.cms.data.CMSSyncBlackListData;

import java.util.List;

public class NaviSyncBlackListModel implements MultiDataConfigListener<CMSSyncBlackListData> {

    private CMSSyncBlackListData blackListData;
    private boolean loaded = false;

    private static class SingletonHolder {
        static NaviSyncBlackListModel instance = new NaviSyncBlackListModel();
    }

    private NaviSyncBlackListModel() {
    }

    public static NaviSyncBlackListModel getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Synchronized so that concurrent first callers fetch and register only once. The loaded flag
     * is set even when no data came back, so an empty config is not fetched again; the list then
     * waits for a change push.
     */
    private synchronized void loadConfig() {
        if (!loaded) {
            // 同步
            CMSData<CMSSyncBlackListData> cmsData = CMSService.getInstance().getMultiDataConfig("cms_navisync_blacklist", CMSSyncBlackListData.class);
            if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
                // Only the first element of the data list is used; any further elements are
                // ignored.
                blackListData = cmsData.getBizDataList().get(0);
            }
            registerListener();
            loaded = true;
        }
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_navisync_blacklist", true, this);
    }

    public CMSSyncBlackListData getBlackListData() {
        loadConfig();
        return blackListData;
    }

    /**
     * Returns false for an empty url, a missing config or a missing list, and true on the first
     * entry that matches.
     */
    public boolean isBlackListed(String url) {
        loadConfig();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (blackListData == null) {
            return false;
        }
        List<CMSSyncBlackListData.UrlData> blackList = blackListData.syncBlackList;
        if (blackList == null) {
            return false;
        }
        for (CMSSyncBlackListData.UrlData urlData : blackList) {
            if (urlData == null) {
                continue;
            }
            if ("1".equals(urlData.wholeMatch)) {
                if (url.startsWith(urlData.url)) {
                    return true;
                }
            } else {
                if (TextUtils.equals(url, urlData.url)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<CMSSyncBlackListData> cmsMultiData, boolean b) {
        // A null or empty push leaves the previous blacklist in place rather than clearing it.
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && !cmsMultiData.getBizDataList().isEmpty()) {
            blackListData = cmsMultiData.getBizDataList().get(0);
        }
    }
}
