package com.alrivik.business.channel;

/**
 * The app's own links met in a page. Those of this version come in through DeepLinkManager, which the web view client asks first, so none is left to take here.
 */
public class QuarkLinkHelper {
    public static boolean tryHandle(String url) {
        return false;
    }

    // the kind of mini series page a link opens, as the series' key points
    // tell them apart: 2 the series window (video_flow/mini_series); 0 a link of no series page
    public static int getLinkType(com.alrivik.feature.deeplink.DeepLink link) {
        if (link != null && "video_flow".equals(link.getBiz()) && "mini_series".equals(link.getModule())) {
            return 2;
        }
        return 0;
    }
}
