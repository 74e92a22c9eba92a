/*
 * Reads the cookies stored for a URL through the web view CookieManager, either as the raw header
 * string or parsed into a name-to-value map. Both methods return null for an empty URL, and the
 * map version also returns null when no cookie string exists.
 */
package com.uc.compass.base;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.CookieManager;

import java.util.HashMap;
import java.util.Map;

public class CookieUtil {

    static {
        ReportUtil.addClassCallTime(1511924297);
    }

    /**
     * 获取cookie
     * @param url 设置cookie时所传的url
     * @return cookie内容, 如果url为空返回null
     */
    @Nullable
    public static String getCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * 获取cookie, 并转换成键值对
     * @param url 设置cookie时所传的url
     * @return cookie的键值对, 如果url为空或cookie为空都返回null
     */
    @Nullable
    public static Map<String,String> getCookiePairs(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String cookieString =  CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookieString)) {
            return null;
        }

        // Each double quote becomes two backslashes followed by a quote, so a cookie a="x" is
        // stored as the value \\"x\\".
        cookieString = cookieString.replace("\"", "\\\\\"");
        Map<String,String> cookieMap = new HashMap<>();
        String[] cookieArray = cookieString.split(";");
        for (String cookie : cookieArray) {
            // Only the first two pieces are kept, so t=a=b yields t mapped to a. A piece like k=
            // splits to one element and is dropped, and a repeated name keeps its last value.
            String[] pair  = cookie.split("=");
            if (pair.length > 1){
                cookieMap.put(pair[0].trim(), pair[1].trim());
            }
        }
        // Non-null but possibly empty when no piece contained a usable name and value.
        return cookieMap;
    }
}
