package com.alrivik.cms;

import com.uc.sdk.cms.CMSService;

/**
 * The integration (install channel) values that the remote configuration gives: the preset word
 * that the search box shows.
 */
public class CMSIntegrateServiceHelper {
    public static final String KEY_PRESET_WORD = "cms_integrate_preset_word";

    public static String getCmsWord() {
        return CMSService.getInstance().getParamConfig(KEY_PRESET_WORD, "");
    }
}
