/*
 * Static helpers for prefetch requests: they fill a caller's header map in place (User-Agent,
 * Referer casing, cross-origin Origin, fuzzy query matching), fetch services from ModuleServices
 * and read feature bits from the integer setting "cps_pfc". Each map-editing helper ignores a null
 * map.
 */
package com.uc.compass.preheat;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Settings;
import com.uc.compass.export.module.INetworkService;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.export.module.IValueService;
import com.uc.compass.service.ModuleServices;

import java.util.List;
import java.util.Map;

public class PrefetchHelper {
    public static final int PREFETCH_MAX_AGE = 5 * 60 * 1000;

    private static final String TAG = "PrefetchHelper";

    static {
        ReportUtil.addClassCallTime(1319268170);
    }

    /**
     * User-Agent is added only when that exact key is absent and the value service returns
     * non-empty text. A lowercase "referer" entry is renamed to "Referer", overwriting any
     * existing "Referer" value.
     */
    public static void checkHeaders(Map<String, String> extraInfo) {
        if (null != extraInfo) {
            if (!extraInfo.containsKey("User-Agent")) {
                String userAgent = userAgent();
                if (!TextUtils.isEmpty(userAgent)) {
                    extraInfo.put("User-Agent", userAgent);
                }
            }

            String referrer = extraInfo.get("referer");
            if (referrer != null) {
                extraInfo.put("Referer", referrer);
                extraInfo.remove("referer");
            }
        }
    }

    public static INetworkService getNetworkService() {
        return ModuleServices.get(INetworkService.class);
    }

    public static String getOrigin(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost();
    }

    /**
     * Bit mask from the "cps_pfc" setting; the default 0 disables both features checked below.
     */
    private static int getPrefetchConfig() {
        return Settings.getInstance().getInteger("cps_pfc", 0);
    }

    public static IResourceService getResourceService() {
        return ModuleServices.get(IResourceService.class);
    }

    /**
     * Empty input on either side counts as same-origin. Only scheme and host are compared, so a
     * difference in port alone is not cross-origin.
     */
    public static boolean isCrossOrigin(String u1, String u2) {
        if (TextUtils.isEmpty(u1) || TextUtils.isEmpty(u2)) {
            return false;
        }

        Uri uri1 = Uri.parse(u1);
        Uri uri2 = Uri.parse(u2);

        return !TextUtils.equals(uri1.getScheme(), uri2.getScheme()) || !TextUtils.equals(uri1.getHost(), uri2.getHost());
    }

    public static boolean isDeepDataPrefetchEnabled() {
        // With cps_pfc = 3 both bits are set; 2 enables only this feature and 1 only the manifest
        // one.
        return (getPrefetchConfig() & 2) != 0;
    }

    public static boolean isPrefetchMainResourceViaManifestEnabled() {
        return (getPrefetchConfig() & 1) != 0;
    }

    /**
     * A null or empty list becomes the wildcard "*"; ["a", "b"] becomes "a,b".
     */
    public static void setFuzzyMatchExtraInfo(Map<String, String> extraInfo, List<String> params) {
        if (extraInfo != null) {
            if (params == null || params.isEmpty()) {
                extraInfo.put("uc-unet-prefetch-fuzz-match-queries", "*");
            } else {
                extraInfo.put("uc-unet-prefetch-fuzz-match-queries", String.join(",", params));
            }
        }

    }

    /**
     * The Origin value is the frame's origin, not the request's, and same-origin or empty URLs
     * leave the map unchanged.
     */
    public static void setOriginHeader(String frameUrl, String url, Map<String, String> extraInfo) {
        if (extraInfo != null && isCrossOrigin(frameUrl, url)) {
            extraInfo.put("Origin", getOrigin(frameUrl));
        }
    }

    public static String userAgent() {
        IValueService valueService = ModuleServices.get(IValueService.class);
        if (null != valueService) {
            return valueService.getValue("ua");
        }
        return null;
    }
}
