/*
 * Sends statistics for the send-to-PC text flow through StatAgent, using static calls only.
 * reportCrossDeviceResult combines a status code with a cached login flag into a custom event that
 * carries a result flag. reportGuideShow and reportGuideClick log exposure and clicks of the guide
 * dialog under one page and SPM. The cached flag starts true and changes only when
 * refreshLoginState runs.
 */
package com.alrivik.feature.clouddrive.mutualtransfer;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;
import com.ucweb.common.util.network.URLUtil;

import java.util.HashMap;

public class SendToPCStat {
    // hot-patch hook checked on entry of each method
    private static transient ISurgeon $surgeonFlag;
    private static final String PAGE = "Page_crossdevice_guide";
    /**
     * Read only by reportCrossDeviceResult, which reports login_status 0 until the first refresh
     * changes this.
     */
    private static boolean isLoggedIn = true; //默认登录状态

    static {
        ReportUtil.addClassCallTime(479161261);
    }

    //刷新登录状态
    public static void refreshLoginState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        // Callers must run this before a result report if login_status is to reflect the current
        // account state.
        isLoggedIn = AccountManager.getInstance().isLogin();
    }

    public static void reportCrossDeviceResult(String status_code, String new_param, String pc_status, String query, String sender_source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{status_code, new_param, pc_status, query, sender_source});
            return;
        }
        UtControlEvent event = UtControlEvent.create("", "cross_device_result",
                null, "cross_device");
        HashMap<String, String> statMap = new HashMap<>();
        // login_status is 0 when the cache says logged in; otherwise it is 1 for a login cancel or
        // failure code and 2 for any other code.
        statMap.put("login_status", isLoggedIn ? "0" : TextUtils.equals(status_code, Constants.ErrorCode.LOGIN_CANCEL_OR_FAILURE.code) ? "1" : "2");
        statMap.put("new", new_param);
        statMap.put("pc_status", pc_status);
        // Query text is capped at 5000 characters, so a 6000-character text sends only its first
        // 5000; a null query is stored as null.
        statMap.put("query", query == null ? null : query.length() > 5000 ? query.substring(0, 5000) : query);
        String resultFlag;
        // The checks run in this order and the first match wins: 0 maps to 0, unsupported content
        // to 2, no network to 3, word limit to 1, login cancel or failure to 5, and any other code
        // to 4.
        if (TextUtils.equals(status_code, "0")) {
            resultFlag = "0";
        } else if (TextUtils.equals(status_code, Constants.ErrorCode.CONTENT_NOT_SUPPORT.code)) {
            resultFlag = "2";
        } else if (TextUtils.equals(status_code, Constants.ErrorCode.NO_NETWORK.code)) {
            resultFlag = "3";
        } else if (TextUtils.equals(status_code, Constants.ErrorCode.WORDS_LIMIT.code)) {
            resultFlag = "1";
        } else if (TextUtils.equals(status_code, Constants.ErrorCode.LOGIN_CANCEL_OR_FAILURE.code)) {
            resultFlag = "5";
        } else {
            resultFlag = "4";
        }
        statMap.put("result", resultFlag);
        statMap.put("status_code", status_code);
        statMap.put("sender_source", sender_source);
        // Checked against the full query, not the truncated copy stored above.
        statMap.put("type", URLUtil.isUrl(query) ? "web" : "text");
        StatAgent.customEvent(19999, event, statMap);
    }

    public static void reportGuideClick(String source, int count, String btn_status) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{source, count, btn_status});
            return;
        }
        UtControlEvent event = UtControlEvent.create(PAGE, "guide_click", Spm.create("29840080", "cross_device", "guide"), "cross_device");
        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("scene", source);
        // The manager passes count + 1, so show_num starts at 1.
        statMap.put("show_num", String.valueOf(count));
        statMap.put("position", btn_status);
        StatAgent.clickEvent(event, statMap);
    }

    public static void reportGuideShow(String source, int count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{source, count});
            return;
        }
        UtControlEvent event = UtControlEvent.create(PAGE, "guide_show", Spm.create("29840080", "cross_device", "guide"), "cross_device");
        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("scene", source);
        statMap.put("show_num", String.valueOf(count));
        StatAgent.exposureEvent(event, statMap);
    }
}
