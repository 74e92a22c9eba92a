package com.alrivik.feature.searchpage.data.cloudassociate.cms;

import com.alrivik.services.cms.CMSServiceUtil;

/** The remote switch of the PAA suggestions ("people also ask") under a web page's search bar. */
public class SearchFeedPaaConfigCmsModel {
    private static final SearchFeedPaaConfigCmsModel INSTANCE = new SearchFeedPaaConfigCmsModel();

    public static SearchFeedPaaConfigCmsModel getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_search_feed_paa_enable", true);
    }
}
