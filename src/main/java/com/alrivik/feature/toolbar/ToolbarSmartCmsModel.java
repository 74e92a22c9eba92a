package com.alrivik.feature.toolbar;

import com.uc.sdk.cms.CMSService;

/**
 * The toolbar's smart mode configuration ("cms_toolbar_smart"), as the CMS delivers it (its JSON);
 * empty while none is delivered.
 */
public class ToolbarSmartCmsModel {
    private static final String CMS_KEY = "cms_toolbar_smart";
    private static final ToolbarSmartCmsModel INSTANCE = new ToolbarSmartCmsModel();

    public static ToolbarSmartCmsModel getInstance() {
        return INSTANCE;
    }

    public String getData() {
        return CMSService.getInstance().getParamConfig(CMS_KEY, "");
    }
}
