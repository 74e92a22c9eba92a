package com.alrivik.feature.compass;

import com.uc.sdk.cms.CMSService;

import java.util.Map;

/**
 * The compass switches: whether the page-resource rules (pars) intercept requests, read from the
 * CMS, and whether a request carries the pars header.
 */
public class CompassController {
    private static final CompassController sInstance = new CompassController();

    public static CompassController getInstance() {
        return sInstance;
    }

    public boolean isParsEnabled() {
        return "1".equals(CMSService.getInstance().getParamConfig("cms_compass_pars_enable", "0"));
    }

    public boolean isParsRequest(Map<String, String> headers) {
        return headers != null && headers.containsKey("x-pars");
    }
}
