/*
 * Expands a URL query entry named uc_param_str: its value is read as a run of two-letter codes,
 * each code is resolved to a value, and the resulting name=value pairs are inserted into the URL.
 * expandUCParam finds the marker, expandUCParamInner splits the URL around the marker parameter,
 * and expandUCParamToString builds the pair string from getUrlUcParamsKey and getUcParamKeyValue.
 * getUcParamValue supplies URL-encoded values, with ut derived from the encrypted device serial.
 */
package com.aliyun.biz.anti.cheat.drc;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.uc.anticheat.drc.module.IUCParam;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DRCUCParam implements IUCParam {
    private static final String TAG = "DRCUCParam";
    public static final String UCPARAM_KEY_VE = "ve";
    public static final String UCPARAM_KEY_FR = "fr";
    public static final String UCPARAM_KEY_CP = "cp";
    public static final String UCPARAM_KEY_PC = "pc";
    public static final String UCPARAM_KEY_UT = "ut";
    public static final String UCPARAM_KEY_SV = "sv";


    @Override
    public String getUcParam() {
        // Concatenates the code constants, giving "utpcvesvfr".
        return UCPARAM_KEY_UT + UCPARAM_KEY_PC + UCPARAM_KEY_VE + UCPARAM_KEY_SV + UCPARAM_KEY_FR;
    }


    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public String expendUcParams(String url) {
        // Keeps the original marker parameter in the URL and leaves values URL-encoded.
        return expandUCParam(url, false, true);
    }

    public static DRCUCParam getInstance() {
        return Holder.INSTANCE;
    }


    public static String expandUCParam(String url, boolean decodeValues, boolean mustKeepOrigin) {
        // A null or empty URL gives null; a URL without the marker is returned unchanged.
        if (StringUtils.isEmpty(url)) {
            return null;
        } else {
            int paramIndex = url.indexOf("uc_param_str");

            if (paramIndex < 0) {
                return url;
            } else {
                String expanded = expandUCParamInner(url, decodeValues, mustKeepOrigin, paramIndex, URLUtil.isHttpsUrl(url));

                return expanded;
            }
        }
    }

    private static String expandUCParamInner(String url, boolean decodeValues, boolean mustKeepOrigin, int paramIndex, boolean
        isHttps) {
        // prefix ends just before the marker, so it keeps the preceding '?' or '&'.
        String prefix = url.substring(0, paramIndex);
        String paramPart = url.substring(paramIndex);
        String part;

        // url is reused below as the remainder after the uc_param_str parameter
        if (paramPart.indexOf("&") != -1) {
            // The marker parameter ends at the first '&' if there is one, else at the first '#',
            // else at the end of the URL; the tail keeps its leading '&' or '#'.
            part = paramPart.substring(0, paramPart.indexOf("&"));
            url = paramPart.substring(paramPart.indexOf("&"));
            paramPart = part;
        } else if (paramPart.indexOf("#") != -1) {
            part = paramPart.substring(0, paramPart.indexOf("#"));
            url = paramPart.substring(paramPart.indexOf("#"));
            paramPart = part;
        } else {
            url = "";
        }

        part = expandUCParamToString(paramPart, decodeValues, isHttps);

        if (mustKeepOrigin) {
            // Example: a?x=1&uc_param_str=frve&y=2 splits into prefix a?x=1&, marker
            // uc_param_str=frve and tail &y=2, giving
            // a?x=1&uc_param_str=frve&fr=android&ve=0.0.1&y=2.
            url = prefix + paramPart + part + url;
        } else {
            // Without the marker, the leading '&' is dropped so the pairs take the marker's place,
            // e.g. a?x=1&fr=android&ve=0.0.1&y=2.
            if (!TextUtils.isEmpty(part) && part.startsWith("&")) {
                part = part.substring(1);
            }
            url = prefix + part + url;
        }

        return url;
    }

    private static String expandUCParamToString(String paramStr, boolean decodeValues, boolean isHttps) {
        String result = "";
        String value = null;
        ArrayList keys = getUrlUcParamsKey(paramStr);

        // Null keys, as for an odd-length code list, leave the result empty.
        if (keys != null && keys.size() != 0) {
            Iterator iterator = keys.iterator();
            Set<String> usedKeys = new HashSet<>();

            while (iterator.hasNext()) {
                value = (String) iterator.next();

                try {
                    // All codes share one set, so a code listed twice, or both cp and pc, is
                    // expanded once.
                    value = getUcParamKeyValue(value, true, isHttps,true, usedKeys);

                    // A duplicate comes back as "" and is skipped. A pair is appended only when it
                    // splits into exactly two parts, so unknown codes, which get an empty value
                    // such as xx=, are dropped. URL encoding turns any '=' inside a value into
                    // %3D, so the split sees a single '='.
                    if (value.startsWith("&")) {
                        paramStr = value.substring(1);
                        String[] pair = paramStr.split("=");

                        if (pair.length == 2) {
                            paramStr = pair[0];
                            value = pair[1];
                            if (decodeValues && value != null) {
                                // Reached only when decodeValues is true, which undoes the
                                // encoding done in getUcParamValue.
                                value = URLDecoder.decode(value, "UTF-8");
                            }

                            result = result + "&" + paramStr + "=" + value;
                        }
                    }
                } catch (Exception e) {
                    // A failure on one code is printed and the loop goes on with the next.
                    e.printStackTrace();
                }
            }
        }

        return result;
    }



    private static ArrayList<String> getUrlUcParamsKey(String url) {
        try {
            if (StringUtils.isEmpty(url)) {
                return null;
            } else {
                int index = url.indexOf("uc_param_str");

                if (index < 0) {
                    return null;
                } else {
                    // Skips the marker name and the single character after it, normally '='.
                    url = url.substring(index + "uc_param_str".length() + 1);
                    if (url.indexOf("&") > 0) {
                        url = url.substring(0, url.indexOf("&"));
                    }

                    int length = url.length();
                    // Example: "frv" has odd length 3 and yields null, so no pairs are added.
                    if (length % 2 != 0) {
                        return null;
                    } else {
                        ArrayList<String> keys = new ArrayList<>();

                        // each key is two characters long
                        for (int i = 0; i < length / 2; ++i) {
                            // Example: "frve" yields fr then ve.
                            String key = url.substring(i * 2, i * 2 + 2);

                            keys.add(key);
                        }

                        return keys;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getUcParamKeyValue(String name, boolean withChannel, boolean isHttps, boolean unused, Set<String> usedKeys) {
        String key = "";
        String pair;

        // With cp, the pair is written under the name pc with the pc value, so the output never
        // holds cp=.
        if (name.equals("cp")) {
            pair = "pc" + "=" + getUcParamValue("pc", withChannel, unused);
            key = "pc";
        } else {
            key = name;
            pair = name + "=" + getUcParamValue(name, withChannel, unused);
        }

        // A key that was already emitted returns "", which the caller skips because it lacks the
        // leading '&'.
        if (usedKeys.contains(key)) {
            return "";
        } else {
            usedKeys.add(key);

            return "&" + pair;
        }
    }


    /**
     * Names match ignoring case, and cp and pc get values only when withChannel is true. Matched
     * values are URL-encoded, and any other name yields "".
     */
    public static String getUcParamValue(String name, boolean withChannel, boolean unused) {
        String value = null;

        if (name.equalsIgnoreCase("fr")) {
            value = "android";
        } else if (name.equalsIgnoreCase("ve")) {
            value = SoftInfo.VERSION_NAME;
        } else if (withChannel && name.equalsIgnoreCase("cp")) {
            value = "ac_demo_cp";
        } else if (name.equalsIgnoreCase("sv")) {
            value = SoftInfo.SUB_VERSION;
        } else if (withChannel && "pc".equalsIgnoreCase(name)) {
            value = "ac_demo_pc";
        } else if ("ut".equalsIgnoreCase(name)) {
            // Base64 of the key-prefixed, encrypted device serial; its '+', '/' and '=' are
            // percent-encoded below.
            value = DRCEncryptionHandler.encryptByKey(Build.getSERIAL(), DRCEncryptionHandler.ucSafeKey);
        }

        if (!TextUtils.isEmpty(value)) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            value = "";
        }

        return value;
    }

    private static final class Holder {
        private static final DRCUCParam INSTANCE = new DRCUCParam();
    }
}
