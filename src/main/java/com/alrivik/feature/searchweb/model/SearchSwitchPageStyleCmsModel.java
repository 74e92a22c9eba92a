/*
 * Lazily loads and caches the style config list, then keeps it current through a change listener.
 * The first call to getBizDataList, findByUrlKeyWord or prefetch posts loadConfig to ThreadManager
 * once. Until that task stores a list, the readers see null. loadConfig reads the stored list and
 * then registers this singleton for later updates.
 */
package com.alrivik.feature.searchweb.model;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

public class SearchSwitchPageStyleCmsModel implements MultiDataConfigListener<SearchSwitchPageStyleCmsData> {
    /**
     * Set under the lock in ensureLoaded so the load is posted at most once per process; nothing
     * resets it.
     */
    private boolean refreshScheduled = false;

    public static SearchSwitchPageStyleCmsModel getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static SearchSwitchPageStyleCmsModel instance = new SearchSwitchPageStyleCmsModel();
    }

    private SearchSwitchPageStyleCmsModel() {
    }

    private synchronized void ensureLoaded() {
        if (!refreshScheduled) {
            ThreadManager.post(this::loadConfig);
            refreshScheduled = true;
        }
    }

    /**
     * Null until a load or change notice delivers a non-empty list; a null or empty result leaves
     * the previous list in place.
     */
    private List<SearchSwitchPageStyleCmsData> styleDataList;

    private void loadConfig() {
        CMSData<SearchSwitchPageStyleCmsData> results = CMSService.getInstance().getMultiDataConfig(
                "cms_quark_search_to_page_config",
                SearchSwitchPageStyleCmsData.class);
        if (results != null && results.getBizDataList() != null && !results.getBizDataList().isEmpty()) {
            styleDataList = results.getBizDataList();
        }
        
        // Registered even when no list was read, so a config that arrives later still fills
        // styleDataList.
        registerConfigListener();
    }


    private void registerConfigListener() {
        CMSService cmsService = CMSService.getInstance();
        cmsService.addMultiDataConfigListener("cms_quark_search_to_page_config", true, this);
    }

    public List<SearchSwitchPageStyleCmsData> getBizDataList() {
        ensureLoaded();
        return styleDataList;
    }

    public SearchSwitchPageStyleCmsData findByUrlKeyWord(String url) {
        ensureLoaded();
        if (styleDataList == null || TextUtils.isEmpty(url)) {
            return null;
        }
        for (SearchSwitchPageStyleCmsData data : styleDataList) {
            // The first entry whose keyword occurs anywhere in the URL wins, so list order settles
            // overlaps; with keywords "a" then "ab", the URL "x/ab" gets the "a" entry.
            if(data.urlKeyWord != null && url.contains(data.urlKeyWord)) {
                return data;
            }
        }
        return null;
    }

    public void prefetch() {
        ensureLoaded();
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<SearchSwitchPageStyleCmsData> cmsMultiData, boolean b) {
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && !cmsMultiData.getBizDataList().isEmpty()) {
            styleDataList = cmsMultiData.getBizDataList();
        }
    }
}
