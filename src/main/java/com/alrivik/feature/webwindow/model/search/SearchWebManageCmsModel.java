/*
 * Supplies page-management settings from a remote config: max page count, manage type, pre-restore
 * and preserve counts, and a memory-collection switch. Fixed defaults are used when no config
 * entry exists. Each public getter calls getConfig, which returns the first cached list item. If
 * nothing is cached, getConfig adds a change listener the first time and then reads the config
 * again. The listener writes new data into the shared static cmsData through setCmsData, so later
 * getters see updates without another read.
 */
package com.alrivik.feature.webwindow.model.search;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.listener.DataConfigListener;

public class SearchWebManageCmsModel {

    /**
     * 回退到老版本
     */
    public static final int OLD_PAGE_MANAGE_TYPE = 0;
    /**
     * 页面管理，通过删除WebWindow来释放内存。
     */
    public static final int PAGE_MANAGE_TYPE_DESTROY_WEB_WINDOW = 1;
    /**
     * 页面管理，通过删除SearchWebView来释放内存
     */
    public static final int PAGE_MANAGE_TYPE_DESTROY_WEB_VIEW = 2;

    private static final int DEFAULT_MAX_PAGE_COUNT = 10;
    private static final int DEFAULT_PRE_RESTORE_COUNT = 3;
    private static final int DEFAULT_PRESERVE_PAGE_COUNT = 1;
    public static final int DEFAULT_PAGE_MANAGE_TYPE = PAGE_MANAGE_TYPE_DESTROY_WEB_VIEW;
    private static CMSData<SearchWebManageCmsData> cmsData;
    private static boolean listenerAdded;

    private SearchWebManageCmsModel() {
    }

    /**
     * Package-private, raw-typed access to the cached config. setCmsData is the path the change
     * listener uses to replace it.
     */
    static CMSData getCmsData() {
        return cmsData;
    }

    static void setCmsData(CMSData data) {
        storeCmsData(data);
    }

    /**
     * Returns the cached first item when there is one. Each call that finds none reads the config
     * again; the listener is added only once.
     */
    private static SearchWebManageCmsData getConfig() {
        if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
            return cmsData.getBizDataList().get(0);
        }
        CMSService instance = CMSService.getInstance();
        // The flag is set before the listener is added, so later calls that find no cached data
        // skip registration and only repeat the read below.
        if (!listenerAdded) {
            listenerAdded = true;
            instance.addDataConfigListener("cms_search_web_manage_config", SearchWebManageCmsData.class,
                    false, new DataConfigListener<SearchWebManageCmsData>() {
                        @Override
                        public void onDataChanged(String s, CMSData<SearchWebManageCmsData> cmsData, boolean b) {
                            SearchWebManageCmsModel.setCmsData(cmsData);
                        }
                    });
        }
        // The cache is overwritten even when the read returns null or an empty list, so the next
        // getter call repeats this read.
        cmsData = instance.getDataConfig("cms_search_web_manage_config", SearchWebManageCmsData.class);

        if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
            return cmsData.getBizDataList().get(0);
        }
        return null;
    }

    private static int getDefaultMaxPageCount() {
        return DEFAULT_MAX_PAGE_COUNT;
    }

    private static int getDefaultPageManageType() {
        return DEFAULT_PAGE_MANAGE_TYPE;
    }

    private static int getDefaultPreRestoreCount() {
        return DEFAULT_PRE_RESTORE_COUNT;
    }

    private static int getDefaultPreservePageCount() {
        return DEFAULT_PRESERVE_PAGE_COUNT;
    }

    public static int getMaxPageCount() {
        SearchWebManageCmsData managerManager = getConfig();
        // With no config entry the default of 10 is returned. A config value is returned as-is,
        // including zero.
        if (managerManager == null) {
            return getDefaultMaxPageCount();
        }
        return managerManager.maxPageCount;
    }

    public static int getPageManageType() {
        SearchWebManageCmsData managerManager = getConfig();
        // With no config entry the default is type 2, which frees memory by destroying the web
        // view.
        if (managerManager == null) {
            return getDefaultPageManageType();
        }
        return managerManager.pageManageType;
    }

    public static int getPreRestoreCount() {
        SearchWebManageCmsData managerManager = getConfig();
        // Defaults to 3 without config. The configured value is passed through unchecked.
        if (managerManager == null) {
            return getDefaultPreRestoreCount();
        }
        return managerManager.preRestoreCount;
    }

    public static int getPreservePageCount() {
        SearchWebManageCmsData managerManager = getConfig();
        // Defaults to 1 without config.
        if (managerManager == null) {
            return getDefaultPreservePageCount();
        }
        return managerManager.preservePageCount;
    }

    public static boolean isCollectMemoryDisabled() {
        SearchWebManageCmsData managerManager = getConfig();
        // With no config, memory collection stays enabled. With config, any nonzero
        // disableCollectMemory value disables it.
        if (managerManager == null) {
            return false;
        }
        return managerManager.disableCollectMemory != 0;
    }

    /**
     * Typed store behind setCmsData. The raw CMSData given to setCmsData reaches this field
     * without a type check.
     */
    private static void storeCmsData(CMSData<SearchWebManageCmsData> cmsData) {
        SearchWebManageCmsModel.cmsData = cmsData;
    }

}
