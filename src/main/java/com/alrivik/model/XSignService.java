package com.alrivik.model;

import com.alrivik.services.cms.CMSServiceUtil;

/**
 * Whether requests carry the signed location parameter ("xs", a setting) instead of the plain
 * province and city: a remote switch, off unless the configuration turns it on.
 */
public final class XSignService {
    private XSignService() {
    }

    public static boolean isEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_xsign_enable", false);
    }
}
