package com.alrivik.model;

import android.content.Context;
import android.os.Build;

import com.alrivik.config.SoftInfo;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.codec.URLCodec;
import com.ucweb.common.util.network.NetworkUtil;
import com.ucweb.common.util.network.URLUtil;
import com.ut.device.UTDevice;

import java.util.Locale;

/**
 * Fills in the client's parameters that a URL asks for: its {@code uc_param_str} holds two-letter
 * codes, and each code that names a known value gets {@code code=value} added to the query. The
 * codes known: ut (device id), ve (version), sv (release kind), pr (product: the package), fr and
 * pf (platform: android), ch (channel), bi (build channel id), la (language), os (system
 * version), mi (device model), nw (network: wifi, mobile, none, other). A code not known adds
 * nothing.
 */
public class UcParamExpandUtil {
    static final String PARAM_STR = "uc_param_str";

    /**
     * The value of a code, URL-encoded when {@code encode}; "" for a code not known. Values are
     * read anew on each call, {@code fresh} or not.
     */
    public static String getParamValue(String code, boolean encode, boolean fresh) {
        String value = valueOf(code);
        if (value == null) {
            return "";
        }
        return encode ? URLCodec.encode(value) : value;
    }

    private static String valueOf(String code) {
        Context context = ContextManager.getApplicationContext();
        switch (code) {
            case "ut":
                return UTDevice.getUtdid(context);
            case "ve":
                return SoftInfo.getVersionName();
            case "sv":
                return SoftInfo.getSubVersion();
            case "pr":
                return context.getPackageName();
            case "fr":
            case "pf":
                return "android";
            case "ch":
                return SoftInfo.getCh();
            case "bi":
                return SoftInfo.getBid();
            case "la":
                return Locale.getDefault().getLanguage();
            case "os":
                return Build.VERSION.RELEASE;
            case "mi":
                return Build.MODEL;
            case "nw":
                switch (NetworkUtil.getCurrentNetworkType()) {
                    case NetworkUtil.TYPE_WIFI:
                        return "wifi";
                    case NetworkUtil.TYPE_MOBILE:
                        return "mobile";
                    case NetworkUtil.TYPE_NONE:
                        return "none";
                    default:
                        return "other";
                }
            default:
                return null;
        }
    }

    /**
     * The URL with the values of its {@code uc_param_str}'s codes added (URL-encoded when
     * {@code encode}); the {@code uc_param_str} itself stays when {@code keepParamStr}. A URL
     * without one comes back as it is.
     */
    public static String expandUcParams(String url, boolean encode, boolean keepParamStr) {
        String codes = URLUtil.getParamValue(url, PARAM_STR);
        if (codes == null) {
            return url;
        }
        String result = keepParamStr ? url : URLUtil.removeParam(url, PARAM_STR);
        for (int i = 0; i + 1 < codes.length(); i += 2) {
            String code = codes.substring(i, i + 2);
            String value = valueOf(code);
            if (value != null && !URLUtil.hasQueryParameter(result, code)) {
                result = URLUtil.addParam(result, code, encode ? URLCodec.encode(value) : value);
            }
        }
        return result;
    }

    /**
     * As {@link #expandUcParams(String, boolean, boolean)}; with {@code bare}, the text is a bare
     * query ("uc_param_str=...") and the result is only the '&'-joined pairs, without a leading '?'.
     */
    public static String expandUcParams(String url, boolean encode, boolean keepParamStr, boolean bare) {
        if (!bare) {
            return expandUcParams(url, encode, keepParamStr);
        }
        String expanded = expandUcParams("?" + url, encode, keepParamStr);
        return expanded.startsWith("?") ? expanded.substring(1) : expanded;
    }

    public static String expandUcParams(String url) {
        return expandUcParams(url, false, true);
    }

    public static String expandParams(String url) {
        return expandUcParams(url);
    }

    public static String expandUrl(String url) {
        return expandUcParams(url);
    }

    public static String expandUCParam(String url) {
        return expandUcParams(url);
    }

    public static String expandUCParam(String url, boolean encode, boolean keepParamStr) {
        return expandUcParams(url, encode, keepParamStr);
    }

    public static String expandUcParam(String url, boolean encode, boolean keepParamStr) {
        return expandUcParams(url, encode, keepParamStr);
    }
}
