package com.alrivik.feature.webwindow.picturepick.pick;

import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.network.URLUtil;

/** Whether picking a page's pictures is offered: its switch on, and the page a web page. */
public class PicPickFunctionSwitcher {
    public static boolean isEnabledForUrl(String url) {
        return CMSServiceUtil.getBooleanConfig("cms_web_pic_pick_switch", true) && URLUtil.isNetworkUrl(url);
    }
}
