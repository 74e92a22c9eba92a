/*
 * Reports analytics events for the entity-migration VIP prompts and for the migration state
 * requests. Prompt display, click and close events each get a fresh map filled by appendVipParams
 * with the user's membership flags, then go out through StatAgent as exposures or clicks. Request,
 * ack and parse-error results go out through StatAgent.onEvent with their own parameters and no
 * membership flags. Every method first asks InstrumentAPI whether a patch is registered under its
 * own id and, if so, hands its arguments to $surgeonFlag instead of running its body.
 */
package com.alrivik.feature.entitymigration;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.skbase.SKModule;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.member.MemberModel;

import java.util.HashMap;

public class EntityMigrationStat {
    // Hotfix dispatch hook, looked up by name by the Surgeon instrumentation.
    private static transient ISurgeon $surgeonFlag;
    private static final String PAGE_NAME = "Page_home_default";
    private static final String SPM_ID = "8937521";
    private static final String SPM_MODULE = "setsail";

    static {
        ReportUtil.addClassCallTime(850899492);
    }

    /**
     * The three tips events share the spm segment "viptips" and the three blocked events below
     * share "vipblocking"; all six use the home page name and the same spm id and module.
     */
    private static final UtControlEvent VIP_TIPS_DISPLAY_EVENT = UtControlEvent.create(PAGE_NAME, "viptips_display", Spm.create(SPM_ID, SPM_MODULE, "viptips"), SPM_MODULE);
    private static final UtControlEvent VIP_TIPS_CLICK_EVENT = UtControlEvent.create(PAGE_NAME, "viptips_click", Spm.create(SPM_ID, SPM_MODULE, "viptips"), SPM_MODULE);
    private static final UtControlEvent VIP_TIPS_CLOSE_EVENT = UtControlEvent.create(PAGE_NAME, "viptips_close", Spm.create(SPM_ID, SPM_MODULE, "viptips"), SPM_MODULE);
    private static final UtControlEvent VIP_BLOCKED_DISPLAY_EVENT = UtControlEvent.create(PAGE_NAME, "vipblocked_display", Spm.create(SPM_ID, SPM_MODULE, "vipblocking"), SPM_MODULE);
    private static final UtControlEvent VIP_BLOCKED_CLICK_EVENT = UtControlEvent.create(PAGE_NAME, "vipblocked_click", Spm.create(SPM_ID, SPM_MODULE, "vipblocking"), SPM_MODULE);
    private static final UtControlEvent VIP_BLOCKED_CLOSE_EVENT = UtControlEvent.create(PAGE_NAME, "vipblocked_close", Spm.create(SPM_ID, SPM_MODULE, "vipblocking"), SPM_MODULE);
    /**
     * The three result events carry an empty page name and "0" for the last two spm segments, so
     * they are not tied to a page control the way the prompt events are.
     */
    private static final UtControlEvent REQUEST_STATE_RESULT_EVENT = UtControlEvent.create("", "request_state_result", Spm.create(SPM_ID, "0", "0"), SPM_MODULE);
    private static final UtControlEvent ACK_STATE_RESULT_EVENT = UtControlEvent.create("", "ack_state_result", Spm.create(SPM_ID, "0", "0"), SPM_MODULE);
    private static final UtControlEvent PARSE_RESP_ERR_EVENT = UtControlEvent.create("", "parse_resp_err", Spm.create(SPM_ID, "0", "0"), SPM_MODULE);

    /**
     * Leaves the map untouched when it is null or nobody is logged in, so events from a logged-out
     * user carry no membership keys at all.
     */
    private static void appendVipParams(HashMap<String, String> map) {
        // The ternary yields 17 only when support returns false, so the body runs; a patch
        // registered for id "10" gives 22 and falls through to the dispatch below. Every other
        // method has the same shape with its own id and characters.
        if ((InstrumentAPI.support($surgeonFlag, "10") ? (char) 22 : (char) 17) == 17) {
            if (map == null || !AccountManager.getInstance().isLogin()) {
                return;
            }
            int cameraVip = SKModule.getInstance().getMember().isCameraVIP() ? 1 : 0;
            boolean driveVip = MemberModel.getInstance().isVip();
            // vip_num counts the two checked memberships and ranges from 0 to 2: a camera member
            // who is also a drive member gives 1 + 1 = 2, a drive-only member gives 0 + 1 = 1.
            int vipCount = driveVip ? cameraVip + 1 : cameraVip;
            map.put("is_scankingvip", cameraVip != 0 ? "1" : "0");
            map.put("is_drivevip", !driveVip ? "0" : "1");
            // Novel membership is not looked up here; the key is always sent as "0".
            map.put("is_novelvip", "0");
            map.put("vip_num", vipCount + "");
            return;
        }
        $surgeonFlag.surgeon$dispatch("10", new Object[]{map});
    }

    public static void reportAckResult(boolean success, int code, String msg, boolean retry) {
        if ((InstrumentAPI.support($surgeonFlag, "8") ? (char) 5 : (char) 17) == 17) {
            HashMap hashMap = new HashMap();
            hashMap.put("result", success ? "1" : "0");
            // String concatenation turns every value into text without throwing: code -1001
            // becomes "-1001" and a null msg becomes the text "null".
            hashMap.put("code", code + "");
            hashMap.put("msg", msg + "");
            hashMap.put("retry", retry ? "1" : "0");
            // All three result reporters send through onEvent with the same event id 19999, unlike
            // the prompt events, which go through click or exposure.
            StatAgent.onEvent(19999, ACK_STATE_RESULT_EVENT, hashMap);
            return;
        }
        $surgeonFlag.surgeon$dispatch("8", new Object[]{Boolean.valueOf(success), Integer.valueOf(code), msg, Boolean.valueOf(retry)});
    }

    public static void reportParseRespErr(String json) {
        if ((InstrumentAPI.support($surgeonFlag, "9") ? (char) 28 : (char) 17) == 17) {
            HashMap hashMap = new HashMap();
            // The raw response is sent whole as the json value; a null response is sent as the
            // text "null".
            hashMap.put("json", json + "");
            StatAgent.onEvent(19999, PARSE_RESP_ERR_EVENT, hashMap);
            return;
        }
        $surgeonFlag.surgeon$dispatch("9", new Object[]{json});
    }

    public static void reportRequestResult(boolean success, int code, String msg) {
        if ((InstrumentAPI.support($surgeonFlag, "7") ? '%' : (char) 17) == 17) {
            HashMap hashMap = new HashMap();
            hashMap.put("result", success ? "1" : "0");
            hashMap.put("code", code + "");
            hashMap.put("msg", msg + "");
            StatAgent.onEvent(19999, REQUEST_STATE_RESULT_EVENT, hashMap);
            return;
        }
        $surgeonFlag.surgeon$dispatch("7", new Object[]{Boolean.valueOf(success), Integer.valueOf(code), msg});
    }

    public static void statVipBlockedClick() {
        if ((InstrumentAPI.support($surgeonFlag, "4") ? 'B' : '\r') == '\r') {
            HashMap<String, String> hashMap = new HashMap<>();
            appendVipParams(hashMap);
            StatAgent.click(VIP_BLOCKED_CLICK_EVENT, hashMap);
            return;
        }
        $surgeonFlag.surgeon$dispatch("4", new Object[0]);
    }

    public static void statVipBlockedClose() {
        if ((InstrumentAPI.support($surgeonFlag, "5") ? '\f' : (char) 21) == 21) {
            HashMap<String, String> hashMap = new HashMap<>();
            appendVipParams(hashMap);
            StatAgent.click(VIP_BLOCKED_CLOSE_EVENT, hashMap);
            return;
        }
        $surgeonFlag.surgeon$dispatch("5", new Object[0]);
    }

    public static void statVipBlockedDisplay() {
        if ((InstrumentAPI.support($surgeonFlag, "6") ? '3' : (char) 1) == 1) {
            HashMap<String, String> hashMap = new HashMap<>();
            appendVipParams(hashMap);
            // Display events are sent as exposures, while the click and close events use
            // StatAgent.click.
            StatAgent.exposure(VIP_BLOCKED_DISPLAY_EVENT, hashMap);
            return;
        }
        $surgeonFlag.surgeon$dispatch("6", new Object[0]);
    }

    public static void statVipTipsClick() {
        if ((InstrumentAPI.support($surgeonFlag, "1") ? '>' : 'Z') == 'Z') {
            HashMap<String, String> hashMap = new HashMap<>();
            appendVipParams(hashMap);
            StatAgent.click(VIP_TIPS_CLICK_EVENT, hashMap);
            return;
        }
        $surgeonFlag.surgeon$dispatch("1", new Object[0]);
    }

    public static void statVipTipsClose() {
        if ((InstrumentAPI.support($surgeonFlag, "2") ? (char) 23 : (char) 14) == 14) {
            HashMap<String, String> hashMap = new HashMap<>();
            appendVipParams(hashMap);
            StatAgent.click(VIP_TIPS_CLOSE_EVENT, hashMap);
            return;
        }
        $surgeonFlag.surgeon$dispatch("2", new Object[0]);
    }

    public static void statVipTipsDisplay(EntitytMigrationDialogEntry entitytMigrationDialogEntry) {
        if ((InstrumentAPI.support($surgeonFlag, "3") ? '@' : (char) 16) == 16) {
            HashMap<String, String> hashMap = new HashMap<>();
            appendVipParams(hashMap);
            // The entry's name is added only for a non-null entry; otherwise the exposure carries
            // just the membership keys.
            if (entitytMigrationDialogEntry != null) {
                hashMap.put("entry", entitytMigrationDialogEntry.name());
            }
            StatAgent.exposure(VIP_TIPS_DISPLAY_EVENT, hashMap);
            return;
        }
        $surgeonFlag.surgeon$dispatch("3", new Object[]{entitytMigrationDialogEntry});
    }
}
