/*
 * Maps route ids to target URLs. It starts from two built-in entries, and a non-empty mapping
 * passed to the constructor replaces them. Because the map is static, that replacement is seen by
 * every instance and by every lookup and id listing.
 */
package com.alrivik.feature.airship.router;

import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RouterConfig {
    public static final String FAKE_HOME_PAGE_ID = "home";
    public static final String NONE_PAGE_ID = "none";

    private static Map<String, String> routeUrls = new HashMap<>();

    static {
        routeUrls.put("1001", "https://b.appsite.example/apps/qknow/routes/home?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom%7CC%3Afull_screen%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7Cqk_enable_gesture%3Afalse%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_ENTER_ANI%401%7COPT%3AUSE_PRERENDER%401&webCompass=true&entry=kuaixun&airship_executer=airship");
        routeUrls.put("1024", "https://m.appsite.example/s?from=kkframenew_directional_lahuo&uc_param_str=dnntnwvepffrbijbprsvchgputdemennosstodcaaapcgidsdieinipi&q=%E7%83%AD%E6%90%9C%E6%A6%9C&airship_executer=airship&osr=push");
    }

    private final static String replaceParamKey = "replace_param";

    /**
     * A null or empty mapping leaves the current map in place, so the built-in routes stay as the
     * fallback.
     */
    public RouterConfig(Map<String, String> mapping) {
        if (mapping == null || mapping.size() == 0) {
            return;
        }
        routeUrls = mapping;
    }

    public boolean hasRoute(String routerId) {
        return routeUrls.containsKey(routerId);
    }

    public String getRouteUrl(String routerId) {
        return routeUrls.get(routerId);
    }

    /**
     * Returns null for an empty url. Otherwise it returns the value of replace_param, which names
     * the query parameter that RouterManager later overwrites with a fetched query.
     */
    public String getReplaceParamValue(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        return URLUtil.getParamValue(url, replaceParamKey);
    }

    /**
     * Returns the key set's toString form, such as "[1001, 1024]" in HashMap order, or an empty
     * string when no routes exist.
     */
    public String getRouteIds() {
        if (routeUrls.keySet() == null || routeUrls.keySet().isEmpty()) {
            return "";
        }
        return routeUrls.keySet().toString();
    }

    public String replaceParam(String url, String paramKey, String value) {
        return URLUtil.replaceParamValue(url, paramKey, value);
    }
}
