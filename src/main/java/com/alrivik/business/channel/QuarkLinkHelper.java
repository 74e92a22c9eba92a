package com.alrivik.business.channel;

/**
 * The app's own links met in a page. Those of this version come in through DeepLinkManager, which the web view client asks first, so none is left to take here.
 */
public class QuarkLinkHelper {
    public static boolean tryHandle(String url) {
        return false;
    }
}
