package com.alrivik.feature.webwindow.websave;

import com.alrivik.services.cms.CMSServiceUtil;

/** Whether the toolbox offers saving a web page (as PDF, as a long picture). */
public class WebSaveFunctionSwitch {
    public static boolean isEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_web_save_function_switch", true);
    }
}
