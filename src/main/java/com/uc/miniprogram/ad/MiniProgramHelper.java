/*
 * Static helpers for mini program ads: config checks, a JSON error builder, and a refresh that
 * requests ad strategy for four ad codes. When the request switch is on, codes whose request once
 * completed are kept in a shared static list and left out of later refreshes.
 */
package com.uc.miniprogram.ad;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.strategy.impl.listener.AdStrategyUpdateCallback;
import com.uc.miniprogram.util.MiniProgramCDUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniProgramHelper {
    private static final String TAG = "MiniGameHelper";

    static {
        ReportUtil.addClassCallTime(820148974);
    }

    // 忽略频次控制的 adCodeId。
    private static List<String> sIgnoreList = new ArrayList<>();

    /**
     * True only when the inject source config equals "2".
     */
    public static boolean enablePLWorker() {
        String selfWorker = MiniProgramCDUtil.MINIGAME_INJECT_SOURCE_CONFIG;
        return TextUtils.equals(selfWorker, "2");
    }

    /**
     * Returns true for any entry; the argument is not read.
     */
    public static boolean enableLoadZipMode(String entry) {
        return true;
    }

    /**
     * Builds an object with code, message and codeId keys, e.g. (1, fail, x) gives code 1, message
     * fail, codeId x.
     */
    public static JSONObject getJsonObject(int code, String message, String codeId) throws JSONException {
        JSONObject errorObject = new JSONObject();
        errorObject.put("code", code);
        errorObject.put("message", message);
        errorObject.put("codeId", codeId);
        return errorObject;
    }

    /**
     * 是否启用优化之后的刷新广告策略频次控制逻辑：如果成功一次，则认为不需要重复执行，避免重复刷新。
     * */
    private static boolean enableStrategyRequestOpt() {
        // Defaults to "0", so the switch is off unless the param is exactly "1".
        String configJson = MiniProgramCDUtil.getUcParam("minigame_ad_strategy_request_config", "0");

        if (TextUtils.equals(configJson, "1")) {
            return true;
        }
        return false;
    }

    /**
     * With the switch on and A and C already in sIgnoreList, refreshing A, B, C, D requests only B
     * and D; if all four are listed, nothing is requested. With the switch off all four are always
     * sent.
     */
    public static void refreshAdStrategy(String adCodeId1, String adCodeId2, String adCodeId3, String adCodeId4) {
        String[] adCodes = new String[] {
                adCodeId1, adCodeId2, adCodeId3, adCodeId4
        };
        if (enableStrategyRequestOpt()) {
            List<String> tmpList = new ArrayList<String>();
            if (!sIgnoreList.contains(adCodeId1)) {
                tmpList.add(adCodeId1);
            }
            if (!sIgnoreList.contains(adCodeId2)) {
                tmpList.add(adCodeId2);
            }
            if (!sIgnoreList.contains(adCodeId3)) {
                tmpList.add(adCodeId3);
            }
            if (!sIgnoreList.contains(adCodeId4)) {
                tmpList.add(adCodeId4);
            }
            if (tmpList.isEmpty()) { // 要请求的都成功过了，所以忽略下次执行。
                return;
            } else {
                adCodes = tmpList.toArray(new String[tmpList.size()]);
            }
        }
        final String[] finalAdCodes = adCodes;

        MixedAdInitializer.requestStrategyInfo(AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME, finalAdCodes, new AdStrategyUpdateCallback() {
            @Override
            public void onComplete() {
                // The switch is read again on completion, so codes are recorded only if it is
                // still on; a failure records nothing, so those codes are requested again next
                // time.
                if (enableStrategyRequestOpt()) {
                    sIgnoreList.addAll(Arrays.asList(finalAdCodes)); // 添加到成功过的列表里面，后续可忽略。
                }
            }

            @Override
            public void onFail(String code, String message) {
                StringBuilder sb = new StringBuilder();
                sb.append(" code ").append(code).append(" msg ").append(message);
            }
        });
    }

}
