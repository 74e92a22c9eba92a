package com.alrivik.cms;

import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The integration service's values in the remote configuration: the preset word that the search
 * bar shows when no task supplies one.
 */
public class CMSIntegrateServiceHelper {
    private static final String KEY_CMS_WORD = "cms_integrate_preset_word";

    public static String getCmsWord() {
        return CMSServiceUtil.getString(KEY_CMS_WORD, "");
    }
}
