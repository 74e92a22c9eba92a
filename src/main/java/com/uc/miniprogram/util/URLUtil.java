/*
 * Appends one query parameter to a URL, moving any fragment back to the end, and tests strings for
 * being blank.
 */
package com.uc.miniprogram.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class URLUtil {
    static {
        ReportUtil.addClassCallTime(949613928);
    }

    public static String addParamsToUrl(String origUrl, String paramName, String paramValue) {
        if (isEmptyWithTrim(origUrl) || isEmptyWithTrim(paramName)) {
            return origUrl;
        }
        String newUrl = origUrl;
        String hashPart = null;
        // Only a '#' after the first character splits off the fragment. For example,
        // "a.com/p?x=1#top" with y=2 gives "a.com/p?x=1&y=2#top".
        int hashIndex = origUrl.indexOf("#");
        boolean hasHashPart = false;
        if (hashIndex > 0) {
            hasHashPart = true;
            newUrl = origUrl.substring(0, hashIndex);
            hashPart = origUrl.substring(hashIndex);
        }
        // Whether a '?' is present decides if the parameter starts the query or is joined with
        // '&'.
        if (newUrl.indexOf("?") < 0) {
            String prefix = newUrl + "?" + paramName + "=";
            // A null value gives "name=" with an empty value. The name and value are added without
            // encoding.
            if (paramValue != null) {
                newUrl = prefix + paramValue;
            } else {
                newUrl = prefix + "";
            }
        } else {
            String prefix = newUrl + "&" + paramName + "=";
            if (paramValue != null) {
                newUrl = prefix + paramValue;
            } else {
                newUrl = prefix + "";
            }
        }
        if (hasHashPart) {
            newUrl = newUrl + hashPart;
        }
        return newUrl;
    }

    /**
     * Counts every character at or below a space as blank, the same test String.trim uses. Returns
     * true for null, empty or all-blank input.
     */
    public static boolean isEmptyWithTrim(String s) {
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        int length = s.length();
        int i = 0;
        while (i < length && s.charAt(i) <= ' ') {
            i++;
        }
        return i == length;
    }
}
