/*
 * Statistics events of the login page and the argument maps sent with them. Every event shares
 * this page name, the login Spm B and the account category. The argument builders start from
 * getLoginEntryArgs, which returns a fresh map on each call, so buildLoginParams and
 * statThirdPartyLogin can add their own keys to it.
 */
package com.alrivik.feature.personal.login;

import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

/** The login page's statistics events. */
public class LoginStatDef {
    public static final String PAGE_NAME = "Page_quark_login";
    public static final String SPM_B = "login";
    public static final String EV_CT = "account";

    /**
     * These carry the same event names as the binding page's pair; only this page name and Spm B
     * tell them apart.
     */
    public static final UtControlEvent CLICK_NOT_RECEIVE_VERIFY_CODE = UtControlEvent.create(PAGE_NAME,
            "not_receive_verify_code_click", Spm.create(SPM_B, "verify_code", "not_receive_click"), EV_CT);
    public static final UtControlEvent EXPOSURE_NOT_RECEIVE_VERIFY_CODE = UtControlEvent.create(PAGE_NAME,
            "not_receive_verify_code_show", Spm.create(SPM_B, "verify_code", "not_receive_show"), EV_CT);

    public static final UtControlEvent QUARK_LOGIN_LOGINPOP_AGREE_DISPLAY = UtControlEvent.create(PAGE_NAME,
            "loginpop_agree_display", Spm.create(SPM_B, "loginpop", "agree_display"), EV_CT);
    public static final UtControlEvent QUARK_ONE_KEY_LOGIN_EXPOSURE = UtControlEvent.create(PAGE_NAME,
            "one_key_login_show", Spm.create(SPM_B, "one_key", "show"), EV_CT);
    public static final UtControlEvent QUARK_LOGIN_ACCOUNT_APPEAL = UtControlEvent.create(PAGE_NAME,
            "account_appeal_click", Spm.create(SPM_B, "account", "appeal_click"), EV_CT);
    public static final UtControlEvent QUARK_LOGIN_SWITCH_ACCOUNT = UtControlEvent.create(PAGE_NAME,
            "switch_account_click", Spm.create(SPM_B, "account", "switch_click"), EV_CT);

    /** The statistics' arguments naming where the sign-in was asked for: its login and bind entries. */
    public static Map<String, String> getLoginEntryArgs(AccountDefine define) {
        // A new mutable map is made on each call, so a caller adding keys touches no other call's
        // map.
        Map<String, String> args = new HashMap<>();
        // Each key goes in only when its entry is set, so a null define gives an empty map, not
        // null.
        if (define != null && define.getLoginEntry() != null) {
            args.put("login_entry", define.getLoginEntry().entryId);
        }
        if (define != null && define.getBindEntry() != null) {
            args.put("bind_entry", define.getBindEntry().entryId);
        }
        return args;
    }

    /** The login page's arguments: its entries, as for each of its events. */
    public static Map<String, String> getPageArgs(AccountDefine define) {
        return getLoginEntryArgs(define);
    }

    // a sign-in started (the main menu's sign-in row)
    public static final UtControlEvent QUARK_LOGIN_IN = UtControlEvent.create(PAGE_NAME,
            "login_in", Spm.create(SPM_B, "login", "in"), EV_CT);

    /** A started sign-in's arguments: its way (login_type) and where it was asked for. */
    public static Map<String, String> buildLoginParams(AccountDefine.LoginType loginType, AccountDefine define) {
        Map<String, String> args = getLoginEntryArgs(define);
        if (loginType != null) {
            args.put("login_type", loginType.name().toLowerCase(java.util.Locale.ROOT));
        }
        return args;
    }

    // the sign-in window's agreements, codes and third-party ways
    public static final UtControlEvent QUARK_LOGIN_USERAGREEMENT_CLICK = UtControlEvent.create(PAGE_NAME,
            "useragreement_click", Spm.create(SPM_B, "agreement", "click"), EV_CT);
    public static final UtControlEvent QUARK_AUTH_LOGIN_GET_CODE = UtControlEvent.create(PAGE_NAME,
            "get_code", Spm.create(SPM_B, "code", "get"), EV_CT);
    public static final UtControlEvent QUARK_AUTH_LOGIN_GET_CODE_SUCCESS = UtControlEvent.create(PAGE_NAME,
            "get_code_success", Spm.create(SPM_B, "code", "get_success"), EV_CT);
    public static final UtControlEvent QUARK_LOGIN_THIRD_PARTY = UtControlEvent.create(PAGE_NAME,
            "third_party_login", Spm.create(SPM_B, "third_party", "login"), EV_CT);

    /**
     * Three events under the cooling Spm C: the show, and the login and cancel clicks.
     */
    public static final UtControlEvent QUARK_LOGIN_COOLING_SHOW = UtControlEvent.create(PAGE_NAME,
            "cooling_show", Spm.create(SPM_B, "cooling", "show"), EV_CT);
    public static final UtControlEvent QUARK_LOGIN_COOLING_CLICK_LOGIN = UtControlEvent.create(PAGE_NAME,
            "cooling_click_login", Spm.create(SPM_B, "cooling", "login"), EV_CT);
    public static final UtControlEvent QUARK_LOGIN_COOLING_CLICK_CANCEL = UtControlEvent.create(PAGE_NAME,
            "cooling_click_cancel", Spm.create(SPM_B, "cooling", "cancel"), EV_CT);

    public static void statEvent(UtControlEvent event) {
        // Sends the event with no arguments, so no login or bind entry goes with it.
        com.alrivik.business.stat.StatAgent.click(event, null);
    }

    /** A third-party sign-in started: its platform and where it was asked for. */
    public static void statThirdPartyLogin(com.uc.base.account.service.account.login.ThirdPartyAccountEnum platform,
            AccountDefine define) {
        Map<String, String> args = getLoginEntryArgs(define);
        // The caller must pass a platform. define may be null, which leaves only the platform key.
        args.put("platform", platform.name().toLowerCase(java.util.Locale.ROOT));
        com.alrivik.business.stat.StatAgent.click(QUARK_LOGIN_THIRD_PARTY, args);
    }
}
