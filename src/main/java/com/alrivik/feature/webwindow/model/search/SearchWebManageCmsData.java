package com.alrivik.feature.webwindow.model.search;

import com.uc.sdk.cms.data.BaseCMSBizData;

/** The remote configuration of how many search result pages are kept (cms_search_web_manage_config). */
public class SearchWebManageCmsData extends BaseCMSBizData {
    public int maxPageCount;
    public int pageManageType;
    public int preRestoreCount;
    public int preservePageCount;
    public int disableCollectMemory;
}
