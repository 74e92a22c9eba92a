/*
 * Decides whether a navigation add request from a given url and source is accepted. It checks, in
 * order, a CMS on-switch, the url itself and the allow-lists held by AddNavigationAuthCMSModel,
 * and the first check that passes allows the request.
 */
package com.alrivik.feature.navigation.authority;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.navigation.authority.cms.AddNavigationAuthCMSModel;

public class AddNavigationAuthority {

    public static boolean isNavigationAllowed(String url, String source) {
        // The switch defaults to "1"; any other value turns the whole check off and every request
        // is allowed.
        if (!TextUtils.equals(CMSService.getInstance().getParamConfig("cms_quark_addnavi_jsapi_auth_enable", "1"), "1")) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (DeepLinkManager.getInstance().parseDeepLink(url) != null) {
            return true;
        }
        if (isWxPage(url)) {
            return true;
        }
        // Prefix match on source: for example, source "native_page" passes on the default "native"
        // entry.
        if (AddNavigationAuthCMSModel.getInstance().isInSources(source)) {
            return true;
        }
        if (TextUtils.equals(source, "new_navi_more_source")) {
            return true;
        }
        if (AddNavigationAuthCMSModel.getInstance().isInDownloadedSources(url)) {
            return true;
        }
        return false;
    }

    public static void preloadAuthConfig() {
        if (TextUtils.equals(CMSService.getInstance().getParamConfig("cms_quark_addnavi_jsapi_auth_enable", "1"), "1")) {
            // Merely touching the instance runs its constructor, which registers the CMS listener
            // and schedules the config load.
            AddNavigationAuthCMSModel.getInstance();
        }
    }

    private static boolean isWxPage(String url) {
        return url.contains("uc_wx_page_name");
    }
}
