/*
 * Answers whether a URL is on a CMS-configured blacklist. The first query reads the config
 * synchronously and subscribes to later updates, which replace the held entry. Queries made before
 * any config arrives, or with an empty URL, answer false.
 */
package com.alrivik.feature.pagetranslate.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PageTranslateDetectBlackListModel implements MultiDataConfigListener<PageTranslateDetectBlackListData> {

    private final AtomicBoolean fetchStarted = new AtomicBoolean(false);
    private PageTranslateDetectBlackListData blackListData;

    public static PageTranslateDetectBlackListModel getInstance() {
        return InstanceHolder.instance;
    }

    private PageTranslateDetectBlackListModel() {
    }

    private void fetchConfig() {
        if (!fetchStarted.compareAndSet(false, true)) {
            return;
        }
        CMSData multiDataConfig = CMSService.getInstance().getMultiDataConfig("cms_page_translate_detect_blacklist_config", PageTranslateDetectBlackListData.class);
        if (multiDataConfig != null && multiDataConfig.getBizDataList() != null && !multiDataConfig.getBizDataList().isEmpty()) {
            blackListData = (PageTranslateDetectBlackListData) multiDataConfig.getBizDataList().get(0);
        }
        registerListener();
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_page_translate_detect_blacklist_config", false, this);
    }

    public boolean isInBlackList(String url) {
        fetchConfig();
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (blackListData == null) {
            return false;
        }
        List<PageTranslateDetectBlackListData.UrlData> dataList = blackListData.blackList;
        if (CollectionUtil.isEmpty(dataList)) {
            return false;
        }
        for (PageTranslateDetectBlackListData.UrlData item : dataList) {
            if (item == null) {
                continue;
            }
            if ("1".equals(item.wholeMatch)) {
                if (StringUtils.equals(url, item.url)) {
                    return true;
                }
            } else {
                // In host mode, entries with an empty url never match.
                if (StringUtils.isNotEmpty(item.url) && URLUtil.getHost(item.url).equals(URLUtil.getHost(url))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onMultiDataChanged(String configKey, CMSMultiData<PageTranslateDetectBlackListData> cmsMultiData, boolean b) {
        // An empty update is ignored, which leaves the previous blacklist in place; otherwise only
        // the first entry is kept.
        if (cmsMultiData == null || cmsMultiData.getBizDataList() == null || cmsMultiData.getBizDataList().isEmpty()) {
            return;
        }
        blackListData = cmsMultiData.getBizDataList().get(0);
    }

    private static class InstanceHolder {
        static PageTranslateDetectBlackListModel instance = new PageTranslateDetectBlackListModel();
    }
}
