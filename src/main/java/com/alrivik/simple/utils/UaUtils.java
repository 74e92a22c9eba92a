/*
 * Builds a WebView-style user agent string once and keeps it in a static cache. The platform
 * section comes from the OS release, the language tag, the device model and the build ID. The
 * second part comes from getWebViewVersion plus a product token and the app version name. The
 * Chrome version is taken first from the installed WebView package on API 26 and above, then from
 * the caller's user agent through extractChromeVersion, and otherwise from a default. All three
 * methods can be replaced by the $surgeonFlag hook before their local logic runs.
 */
package com.alrivik.simple.utils;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.config.LanguageUtil;
import com.alrivik.config.SoftInfo;
import com.ucweb.common.util.string.StringUtils;

import java.net.URLEncoder;

public class UaUtils {
    private static final String APP_VERSION_NAME;
    private static transient ISurgeon $surgeonFlag;
    private static final String DEFAULT_CHROME_VERSION = "100.0.4896.58";
    private static final String DEFAULT_LANGUAGE = "zh-CN";
    private static final String DEFAULT_OS_VERSION = "5.0";
    private static final String PRODUCT_TOKEN = "PrivacyQK";
    /**
     * Once this is non-empty, getUserAgent returns it and ignores the userAgent argument on later
     * calls.
     */
    private static String userAgentCache = null;
    /**
     * The first %s receives the release, language, model and build section; the second receives
     * the Chrome version followed by the product token.
     */
    private static final String USER_AGENT_TEMPLATE = "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/%s Mobile Safari/537.36";

    static {
        ReportUtil.addClassCallTime(323142690);
        APP_VERSION_NAME = SoftInfo.getVersionName();
    }

    public static String getUserAgent(String userAgent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{userAgent});
        }
        if (TextUtils.isEmpty(userAgentCache)) {
            StringBuffer language = new StringBuffer();
            StringBuffer ua = new StringBuffer();
            String version = Build.VERSION.RELEASE;
            // A release value that is empty or does not start with a digit is replaced by "5.0":
            // "14" is kept, while "Q" becomes "5.0".
            if (version == null || version.length() <= 0) {
                language.append(DEFAULT_OS_VERSION);
            } else if (Character.isDigit(version.charAt(0))) {
                language.append(version);
            } else {
                language.append(DEFAULT_OS_VERSION);
            }
            language.append("; ");
            String languageTag = LanguageUtil.getLanguageTag();
            language.append(StringUtils.isEmpty(languageTag) ? DEFAULT_LANGUAGE : languageTag);
            language.append("; ");
            String model = Build.MODEL;
            // An empty model is simply left out, so the text goes from "; " straight to "
            // Build/..." when a build ID exists.
            if (model != null && model.length() > 0) {
                language.append(model);
            }
            String build = Build.ID;
            if (build != null && build.length() > 0) {
                // URLEncoder turns characters such as spaces into '+' or %XX escapes, so the build
                // ID stays one token.
                language.append(" Build/").append(URLEncoder.encode(build));
            }
            // Worked example: release "13", tag "en-US", model "M1", ID "TQ3A", WebView "120.0.1"
            // and version name V give "Mozilla/5.0 (Linux; U; Android 13; en-US; M1 Build/TQ3A)
            // AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/120.0.1 PrivacyQK/V Mobile
            // Safari/537.36".
            userAgentCache = String.format(USER_AGENT_TEMPLATE, new Object[]{language, ua.append(getWebViewVersion(userAgent)).append(" ").append(PRODUCT_TOKEN).append("/").append(APP_VERSION_NAME)});
        }
        return userAgentCache;
    }

    private static String getWebViewVersion(String userAgent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{userAgent});
        }
        try {
            String version = "";
            // Prefer the installed WebView package version, fall back to parsing the given user agent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PackageInfo packageInfo = WebView.getCurrentWebViewPackage();
                if (packageInfo != null) {
                    version = packageInfo.versionName;
                }
            }
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
            if (!TextUtils.isEmpty(userAgent)) {
                return extractChromeVersion(userAgent);
            }
            // A null or empty userAgent yields the default Chrome version.
            return DEFAULT_CHROME_VERSION;
        } catch (Throwable th) {
            // Any Throwable, including one from the WebView package lookup, yields the default
            // version instead of failing the user agent build.
            return DEFAULT_CHROME_VERSION;
        }
    }

    private static String extractChromeVersion(String userAgent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{userAgent});
        }
        if (userAgent != null && userAgent.contains("Chrome/")) {
            String[] matches = userAgent.split("Chrome/");
            if (matches.length > 1) {
                // Takes the text after the first "Chrome/" up to the next space, so "...
                // Chrome/99.0.1 Mobile" gives "99.0.1". If "Chrome/" ends the string, split drops
                // the trailing empty part and the length check falls through to the default.
                return matches[1].split(" ")[0];
            }
        }
        return DEFAULT_CHROME_VERSION;
    }
}
