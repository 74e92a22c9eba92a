package com.alrivik.feature.flutter;

import android.net.Uri;
import android.text.TextUtils;

import com.alrivik.feature.deeplink.DeepLinkConst;

/**
 * Reads a Flutter page's link (qk_tech=flutter): its business (qk_biz), its route on the Flutter
 * side ("biz_module", as FlutterUtil names the page) and its entry name for the stats (the route
 * without slashes, such as "filemanager_file_browser").
 */
public final class FlutterAdapter {
    private FlutterAdapter() {
    }

    private static Uri parse(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Uri uri = Uri.parse(link);
        return FlutterUtil.isFlutterUri(uri) ? uri : null;
    }

    /** The link's business (qk_biz); null for a link that is no Flutter page's. */
    public static String getRouterBiz(String link) {
        Uri uri = parse(link);
        return uri == null ? null : uri.getQueryParameter(DeepLinkConst.QK_BIZ);
    }

    /** The page's route, "biz_module" (such as "cloud_disk_/clouddrive/group/main"); null for none. */
    public static String getPageRouterUrl(String link) {
        Uri uri = parse(link);
        return uri == null ? null : FlutterUtil.getPageName(uri);
    }

    /** The page's entry name: its route with the module's slashes left out; null for none. */
    public static String getEntryName(String link) {
        Uri uri = parse(link);
        if (uri == null) {
            return null;
        }
        String biz = uri.getQueryParameter(DeepLinkConst.QK_BIZ);
        String module = uri.getQueryParameter(DeepLinkConst.QK_MODULE);
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(module)) {
            return null;
        }
        return biz + "_" + module.replaceAll("^/+|/+$", "").replace('/', '_');
    }
}
