/*
 * Reports account-sync milestones as custom analytics events through UtStatAgent, one static
 * method per milestone. Each method builds a fresh map tagged "ev_ct"="visual" with the device id
 * from UUIDProvider, adds its own fields, and sends it under event id 19999 with a fixed event
 * name. The methods share no state, so they can be called in any order.
 */
package com.alrivik.startup.trace;

import android.text.TextUtils;

import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.business.stat.UtStatAgent;

import java.util.HashMap;

public class AccountSyncStatHelper {
    public static void reportGetUserInfoSuccess(String taobaoQueryDeviceId) {
        HashMap<String, String> statMap = new HashMap<String, String>();
        statMap.put("ev_ct", "visual");
        statMap.put("s_utdid", UUIDProvider.getUtdid());
        statMap.put("q_utdid", taobaoQueryDeviceId);
        UtStatAgent.onCustomEvent(null, 19999, "get_account_user_info_success",null,statMap);
    }

    public static void reportRefreshTokenEnd(boolean success, String uuid) {
        HashMap<String, String> statMap = new HashMap<String, String>();
        statMap.put("ev_ct", "visual");
        statMap.put("s_utdid", UUIDProvider.getUtdid());
        // The boolean is sent as a string, "1" for true and "0" for false.
        statMap.put("success", success ? "1" : "0");
        statMap.put("s_uuid", uuid);
        UtStatAgent.onCustomEvent(null, 19999, "account_sync_refresh_token_end",null,statMap);
    }

    public static void reportRefreshTokenStart(String uuid) {
        HashMap<String, String> statMap = new HashMap<String, String>();
        statMap.put("ev_ct", "visual");
        statMap.put("s_utdid", UUIDProvider.getUtdid());
        statMap.put("s_uuid", uuid);
        UtStatAgent.onCustomEvent(null, 19999, "account_sync_refresh_token_start",null,statMap);
    }

    public static void reportSaveUserInfo(boolean success, String uuid, String errorMsg) {
        HashMap<String, String> statMap = new HashMap<String, String>();
        statMap.put("ev_ct", "visual");
        statMap.put("s_utdid", UUIDProvider.getUtdid());
        statMap.put("s_uuid", uuid);
        // TextUtils.isEmpty is true for both null and "", so s_error is left out of the map in
        // either case rather than sent empty.
        if (!TextUtils.isEmpty(errorMsg)) {
            statMap.put("s_error", errorMsg);
        }
        statMap.put("success", success ? "1" : "0");
        // This one event name is sent for both outcomes, so only the success field tells a failed
        // save from a good one.
        UtStatAgent.onCustomEvent(null, 19999, "save_account_sync_user_info_success",null,statMap);
    }
}
