package com.alrivik.feature.study.multiblock;

import com.uc.sdk.cms.CMSService;

/**
 * The study requests' server.
 */
public class MultiBlockHelper {

    /** The host the study requests go to (remote configuration, else the app's API host). */
    public static String getRequestHost() {
        return CMSService.getInstance().getParamConfig("cms_study_request_host", "api.example");
    }
}
