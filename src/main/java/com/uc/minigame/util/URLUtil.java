/*
 * Appends one name=value pair to a URL. A '?' or '&' separator is chosen by whether a query
 * exists, and any '#' fragment stays at the end. Blank URLs or parameter names are returned
 * unchanged.
 */
package com.uc.minigame.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class URLUtil {
    static {
        ReportUtil.addClassCallTime(524482734);
    }

    /**
     * 向url中添加指定参数
     *
     * @param url        原始url
     * @param paramName  参数名
     * @param paramValue 参数值
     * @return 添加参数后的url
     */
    public static String addParamsToUrl(final String url, String paramName, String paramValue) {
        if (isEmptyWithTrim(url) || isEmptyWithTrim(paramName)) {
            return url;
        }

        String temp = null;
        String newUrl = url;
        boolean isHasFragment = false;
        int foundFragment = newUrl.indexOf("#");
        // The check is greater than 0, so a '#' at index 0 is not split off and is treated as part
        // of the URL body.
        if (foundFragment > 0) {
            temp = newUrl.substring(foundFragment);
            newUrl = url.substring(0, foundFragment);
            isHasFragment = true;
        }

        int foundQuery = newUrl.indexOf("?");
        if (foundQuery < 0) {
            newUrl = newUrl + "?" + paramName + "=" + (paramValue == null ? "" : paramValue);
        } else {
            // Example: "a.html?x=1#top" with y=2 becomes "a.html?x=1&y=2#top". The value is not
            // encoded, and null becomes empty.
            newUrl = newUrl + "&" + paramName + "=" + (paramValue == null ? "" : paramValue);
        }

        if (isHasFragment) {
            newUrl = newUrl + temp;
        }
        return newUrl;
    }

    public static boolean isEmptyWithTrim(String string){
        if(TextUtils.isEmpty(string)){
            return true;
        }

        int length = string.length();
        for (int i = 0; i < length; i++) {
            // Every char at or below 0x20 counts as blank, the same rule String.trim uses.
            if (string.charAt(i) > 0x20) {
                return false;
            }
        }
        return true;
    }
}
