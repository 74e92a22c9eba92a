package com.alrivik.feature.utoken;

import com.alrivik.services.cms.CMSServiceUtil;

/** The share tokens' remote settings. */
public class UTokenConfig {
    /** Shorter text holds no share token. */
    public static int getMinTokenLength() {
        return CMSServiceUtil.getIntConfig("cms_utoken_min_length", 8);
    }
}
