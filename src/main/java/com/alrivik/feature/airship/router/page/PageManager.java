/*
 * Answers page lookups by passing each call to a PageConfig built from the CMS page mapping. Its
 * constants are the ids of the built-in page entries.
 */
package com.alrivik.feature.airship.router.page;

import com.alrivik.feature.airship.model.cms.AirShipCmsModel;

public class PageManager {
    public static final String CLOUD_DRIVE = "2001";
    public static final String NOVEL = "novel";
    public static final String COMICS = "comics";

    private PageConfig pageConfig;

    /**
     * If the CMS mapping is missing or empty, PageConfig's built-in pages stay in use.
     */
    public PageManager() {
        pageConfig = new PageConfig(AirShipCmsModel.getPageMapping());
    }

    public boolean hasPage(String pageId) {
        return pageConfig.hasPage(pageId);
    }

    public String getPageUrl(String pageId) {
        return pageConfig.getPageUrl(pageId);
    }

    public String getPageIds() {
        return pageConfig.getPageIds();
    }
}
