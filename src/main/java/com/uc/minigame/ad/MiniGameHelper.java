/*
 * Static helpers driven by remote parameters read through MiniGameCDUtil: a host list for zip
 * loading, a flag for the PL worker, an error JSON builder, and the ad strategy refresh.
 * refreshAdStrategy keeps a process-wide list of ad codes whose strategy request has completed.
 * When the request option is on, it asks only for codes not yet in that list.
 */
package com.uc.minigame.ad;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.strategy.impl.listener.AdStrategyUpdateCallback;
import com.uc.minigame.util.MiniGameCDUtil;
import com.uc.util.base.net.URLUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGameHelper {

    private static final String TAG = "MiniGameHelper";

    /**
     * Filled only by completed requests made while the option is on, and never cleared.
     */
    private static List<String> sIgnoreList;

    static {
        ReportUtil.addClassCallTime(1173712980);
        sIgnoreList = new ArrayList<String>();
    }

    public static boolean enableLoadZipMode(String url) {
        String zipModeList = MiniGameCDUtil.getUcParam("minigame_enable_zip_mode_list",
                "bucket-a.example,bucket-b.example,static.example,pack-a.example,pack-b.example");

        if ("*".equals(zipModeList)) {
            return true;
        }

        String host = URLUtil.getHostFromUrl(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        String[] list = zipModeList.split(",");
        if (list != null) {
            for (int i = 0; i < list.length; ++i) {
                if (host.equals(list[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the inject source config equals "2".
     */
    public static boolean enablePLWorker() {

        return TextUtils.equals(MiniGameCDUtil.MINIGAME_INJECT_SOURCE_CONFIG, "2");
    }

    /**
     * Read on every call, so its value can change between a request and that request's completion
     * callback.
     */
    private static boolean enableStrategyRequestOpt() {
        String value = MiniGameCDUtil.getUcParam("minigame_ad_strategy_request_config", "0");
        return TextUtils.equals(value, "1");
    }

    /**
     * Builds an object with code, message and codeId; for example, 1, "fail", "x" gives code 1,
     * message fail and codeId x.
     */
    public static JSONObject getJsonObject(int errCode, String errMsg, String codeId) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("code", errCode);
        object.put("message", errMsg);
        object.put("codeId", codeId);
        return object;
    }

    /**
     * Requests strategy for the four ad codes. With the option on, codes already in sIgnoreList
     * are dropped, and nothing is requested if all four are. For example, if only the splash code
     * completed earlier, three codes are requested. Null or repeated codes are passed on as given.
     */
    public static void refreshAdStrategy(final String rewardVideobanner, final String fullScreenVideoBanner,
                                          final String splashBanner, final String bannerAdBanner) {

        String[] adCodes = new String[]{rewardVideobanner, fullScreenVideoBanner, splashBanner,
                bannerAdBanner};
        if (enableStrategyRequestOpt()) {
            // skip codes whose strategy was already requested successfully
            List<String> arrayList = new ArrayList<String>();
            if (!sIgnoreList.contains(rewardVideobanner)) {
                arrayList.add(rewardVideobanner);
            }

            if (!sIgnoreList.contains(fullScreenVideoBanner)) {
                arrayList.add(fullScreenVideoBanner);
            }

            if (!sIgnoreList.contains(splashBanner)) {
                arrayList.add(splashBanner);
            }

            if (!sIgnoreList.contains(bannerAdBanner)) {
                arrayList.add(bannerAdBanner);
            }

            if (arrayList.isEmpty()) {
                return;
            }
            adCodes = arrayList.toArray(new String[arrayList.size()]);
        }
        final String[] finalAdCodes = adCodes;

        // On completion, the requested codes are remembered so later refreshes skip them. On
        // failure nothing is remembered, so the same codes are requested again next time.
        MixedAdInitializer.requestStrategyInfo(AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME, finalAdCodes, new AdStrategyUpdateCallback() {
            @Override
            public void onComplete() {
                if (enableStrategyRequestOpt()) {
                    sIgnoreList.addAll(Arrays.asList(finalAdCodes));
                }
            }

            @Override
            public void onFail(String code, String reason) {
                StringBuilder builder = new StringBuilder();
                builder.append(" code ");
                builder.append(code);
                builder.append(" msg ");
                builder.append(reason);

            }
        });
    }

}
