/*
 * Builds launch links for a mini program from its info object, turning its fields into query
 * parameters of an inner deeplink that carries an action and a module. getMiniProgramLink returns
 * that deeplink as is. getGameDeepLink URL-encodes it and places it as the url parameter of a
 * fixed outer link with action open_url. The parameters come from a HashMap, so their order in the
 * link is not fixed.
 */
package com.uc.miniprogram.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.util.base.string.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MiniProgramLinkHelper {
    static {
        ReportUtil.addClassCallTime(1104238023);
    }

    /**
     * The whole inner deeplink, including its already encoded values, is encoded again with the
     * platform default charset before being appended. Values from convertAppInfoToUrlParams are
     * therefore encoded twice inside the outer link.
     */
    public static String buildUCLinkUrl(String action, Map<String, String> params) {
        String deeplink = "qklink://miniprogram?action=" + action + "&module=qk_miniprogram";
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                deeplink = URLUtil.addParamsToUrl(deeplink, entry.getKey(), entry.getValue());
            }
        }
        String linkUrl = "qklink://www.browser.example/b20b84fd735a8dd3f7541129bacc4e9a";
        linkUrl += ("?action=open_url&url=" + URLEncoder.encode(deeplink));
        return linkUrl;
    }



    /**
     * id, clientid and appid are added raw. name and entry are always added, even when empty or
     * null. The zip URL, icon, app URL, window, entrance and launch query are added only when
     * non-empty. A null appInfo gives an empty map, or just cr=1 when isLite is true.
     */
    private static Map<String, String> convertAppInfoToUrlParams(MiniProgramInfo appInfo, boolean isLite) {
        Map<String, String> params = new HashMap<>();

        if (appInfo != null) {
            String id = appInfo.id;
            MiniProgramLog.d("getGameDeepLink gameId=" + id);
            String clientid = appInfo.clientId;
            String appId = appInfo.appId;
            String name = appInfo.appName;
            String zipUrl = appInfo.zipUrl;
            String icon = appInfo.appIcon;
            String launchParams = appInfo.entry;
            String launchUrl = appInfo.appUrl;

            params.put("id", id);
            params.put("clientid", clientid);
            params.put("appid", appId);
            params.put("name", urlencode(name));
            if (StringUtils.isNotEmpty(zipUrl)) {
                params.put("zip_url", urlencode(zipUrl));
            }
            if (StringUtils.isNotEmpty(icon)) {
                params.put("icon", urlencode(icon));
            }
            params.put("entry", urlencode(launchParams));
            if (StringUtils.isNotEmpty(launchUrl)) {
                params.put("url", urlencode(launchUrl));
            }
            if (StringUtils.isNotEmpty(appInfo.window)) {
                params.put("window", urlencode(appInfo.window));
            }

            if (StringUtils.isNotEmpty(appInfo.pageEntrance)) {
                params.put("entrance", urlencode(appInfo.pageEntrance));
            }

            if (StringUtils.isNotEmpty(appInfo.launchOptionsQuery)) {
                params.put("launch_query", urlencode(appInfo.launchOptionsQuery));
            }
        }

        if (isLite) {
            params.put("cr", "1");
        }

        return params;
    }

    public static String getGameDeepLink(MiniProgramInfo appInfo, boolean isLite) {
        Map<String, String> params = convertAppInfoToUrlParams(appInfo, isLite);
        return buildUCLinkUrl("launch", params);
    }

    /**
     * Uses the same parameters as getGameDeepLink but skips the outer wrapper and its extra
     * encoding.
     */
    public static String getMiniProgramLink(MiniProgramInfo appInfo, boolean isLite) {
        Map<String, String> params = convertAppInfoToUrlParams(appInfo, isLite);
        String deeplink = "qklink://miniprogram?action=launch&module=qk_miniprogram";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            deeplink = URLUtil.addParamsToUrl(deeplink, entry.getKey(), entry.getValue());
        }
        return deeplink;
    }

    /**
     * Null or empty input comes back unchanged. Other input is UTF-8 percent-encoded, with spaces
     * becoming "+", so "a b" becomes "a+b".
     */
    public static String urlencode(String val) {
        if (!TextUtils.isEmpty(val)) {
            try {
                val = URLEncoder.encode(val, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return val;
    }
}
