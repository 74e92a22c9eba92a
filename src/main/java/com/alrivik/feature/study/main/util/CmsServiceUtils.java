package com.alrivik.feature.study.main.util;

import com.uc.sdk.cms.CMSService;

/**
 * The camera's switches in the remote configuration.
 */
public class CmsServiceUtils {

    /** Whether the camera module's dependency calls are traced (off unless configured "1"). */
    public static boolean isModuleDependTraceEnabled() {
        return "1".equals(CMSService.getInstance().getParamConfig("cms_camera_module_depend_trace", "0"));
    }
}
