/*
 * Recognizes light app URLs by a fixed prefix and maps each one to source details by finding which
 * source name it contains. SOURCE_NAMES, SOURCE_CODES and SOURCE_DOMAINS are parallel arrays that
 * share indexes, and the static block fills SOURCE_CODES with account-home URLs built from fixed
 * ids. Both lookups return the entry for the first name found. They return null when the URL lacks
 * the prefix or no name matches.
 */
package com.alrivik.feature.lightapp;

import android.text.TextUtils;

public class LightAppUtil {
    public static final String KEY_ARTICLE_ID = "articleId";

    private static boolean isLightAppUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("ext:navifunc:lightapp");
    }

    public static boolean isArticleLightAppUrl(String url) {
        // Besides the prefix, "articleId" may appear anywhere in the URL, not only as a parameter
        // name.
        return !TextUtils.isEmpty(url) && url.startsWith("ext:navifunc:lightapp") && url.contains(KEY_ARTICLE_ID);
    }

    /**
     * Array order sets the index shared with SOURCE_CODES and SOURCE_DOMAINS, so adding a name
     * needs entries at the same position in both.
     */
    private static final String[] SOURCE_NAMES = new String[] {
            "ZEALER", "36氪", "PingWest品玩", "虎嗅网", "汽车之家", "橘子娱乐", "钛媒体"
    };
    private static final String[] SOURCE_CODES;
    private static final String[] SOURCE_DOMAINS = new String[] {
            "zealer.com",
            "36kr.com",
            "pingwest.com",
            "huxiu.com",
            "autohome.com.cn",
            "happyjuzi.com",
            "tmtpost.com"
    };

    public static String getSourceCode(String url) {
        if (!isLightAppUrl(url)) {
            return null;
        }
        String code = null;
        for (int i = 0, count = SOURCE_NAMES.length; i < count; ++i) {
            String name = SOURCE_NAMES[i];
            // This is a plain substring test, and the earliest name in array order wins. Non-ASCII
            // names match only if they appear undecoded in the URL.
            if (url.contains(name)) {
                code = SOURCE_CODES[i];
                break;
            }
        }
        return code;
    }

    private static String buildAccountHomeUrl(String source) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://www.accounts.example/?uc_wx_page_name=accounthome&qk_wx_toolbar=true&qk_wx_custom_params=");
        // {"accountid":"xxx"}
        sb.append("%7b%22accountid%22%3a%22").append(source).append("%22%7d");
        return sb.toString();
    }

    public static String getSourceDomain(String url) {
        if (!isLightAppUrl(url)) {
            return null;
        }
        String domain = null;
        for (int i = 0, count = SOURCE_NAMES.length; i < count; ++i) {
            String name = SOURCE_NAMES[i];
            if (url.contains(name)) {
                domain = SOURCE_DOMAINS[i];
                break;
            }
        }
        return domain;
    }

    static {
        // The length is fixed at seven to match the other two arrays. If SOURCE_NAMES grew without
        // this array, getSourceCode would index past its end.
        SOURCE_CODES = new String[7];
        SOURCE_CODES[0] = buildAccountHomeUrl("e7efed72e3a44db88d4d39d79adeca82");
        SOURCE_CODES[1] = buildAccountHomeUrl("ffb2c6a672bf441a95550e83d3944d97");
        SOURCE_CODES[2] = buildAccountHomeUrl("c235db4b954445219803c710e4a674fc");
        SOURCE_CODES[3] = buildAccountHomeUrl("a2ce4977944c4f7fa9bd7aa5f0f6ab77");
        SOURCE_CODES[4] = buildAccountHomeUrl("410f65ae26ad44309b46a310f43f3816");
        SOURCE_CODES[5] = buildAccountHomeUrl("230bccc5cc6f4f9cb476a1d66bf749e1");
        SOURCE_CODES[6] = buildAccountHomeUrl("d3fd500c1b9048a2a2716cf5572af511");
    }
}
