/*
 * Finds the value for a key in a query string such as "a=1&b=2", returning an empty string when
 * the key is absent.
 */
package com.uc.miniprogram.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class QueryUtil {
    static {
        ReportUtil.addClassCallTime(1647503393);
    }

    /**
     * Only pairs that split into exactly two parts count, so "k=" and "k=a=b" are skipped. The
     * first match wins, values are not URL-decoded, and a null query is caught and yields "". For
     * example, key "b" in "a=1&b=2" gives "2".
     */
    public static String getQueryValue(String query, String key) {
        String value = "";
        try {
            String[] listQuery = query.split("&");
            for (int i = 0; i < listQuery.length; i++) {
                String part = listQuery[i];
                String[] listPart = part.split("=");
                if (listPart.length == 2 && listPart[0].equals(key)) {
                    value = listPart[1];
                    break;
                }
            }
        } catch (Exception e) {

        }
        return value;
    }
}
