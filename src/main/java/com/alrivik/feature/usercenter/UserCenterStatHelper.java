/*
 * Sends user-center login pop-up analytics for three actions: the pop-up being shown, the agree
 * tap and the disagree tap. Each public method builds a fresh parameter map with a fixed login
 * entry and the caller's login type, then passes it with a prebuilt event to StatAgent. The
 * display goes out as an exposure and the two taps as clicks.
 */
package com.alrivik.feature.usercenter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;

public class UserCenterStatHelper {
    /**
     * Built once in the static block; the three events share page, spm and final argument and
     * differ only in event name.
     */
    private static final UtControlEvent AGREE_CLICK_EVENT;
    private static final UtControlEvent AGREE_DISPLAY_EVENT;
    private static final UtControlEvent DISAGREE_CLICK_EVENT;
    private static final String PAGE_NAME = "Page_user_center";
    private static final String SPM_MODULE = "user_center";
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(621388255);
        // The spm is module "user_center", then "login", then "popup".
        AGREE_DISPLAY_EVENT = UtControlEvent.create(PAGE_NAME, "agree_display", Spm.create(SPM_MODULE, "login", "popup"), "quark_user_center");
        AGREE_CLICK_EVENT = UtControlEvent.create(PAGE_NAME, "agree_click", Spm.create(SPM_MODULE, "login", "popup"), "quark_user_center");
        DISAGREE_CLICK_EVENT = UtControlEvent.create(PAGE_NAME, "disagree_click", Spm.create(SPM_MODULE, "login", "popup"), "quark_user_center");
    }

    public static void logAgreeDisplay(String loginType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{loginType});
            return;
        }
        // A new map per call, so callers never share parameters; loginType is put as given, even
        // when null.
        HashMap hashMap = new HashMap();
        hashMap.put("loginentry", SPM_MODULE);
        hashMap.put("logintype", loginType);
        // Exposure rather than click, because this records the pop-up appearing, not a tap.
        StatAgent.exposure(AGREE_DISPLAY_EVENT, hashMap);
    }

    public static void logAgreeClick(String loginType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{loginType});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("loginentry", SPM_MODULE);
        hashMap.put("logintype", loginType);
        // Same parameters as the display event, but sent as a click.
        StatAgent.click(AGREE_CLICK_EVENT, hashMap);
    }

    public static void logDisagreeClick(String loginType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{loginType});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("loginentry", SPM_MODULE);
        hashMap.put("logintype", loginType);
        // Same map shape as the agree tap; only the event differs.
        StatAgent.click(DISAGREE_CLICK_EVENT, hashMap);
    }
}
