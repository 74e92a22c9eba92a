/*
 * Holds the second set of analytics events for the identity-verification page, using the same page
 * name, spm code and tag as AuthStatDef. The binding-page events and the popup fail and success
 * events use "binding" as the Spm block. Popup show, cancel and click use "binding_popup".
 * buildPopupArgs assembles the extra args for these events from a login entry, a failure type and
 * a button name, adding each one only when it is present.
 */
package com.alrivik.feature.personal.auth;

import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static constants and one static helper, with no instance state.
 */
public class NewAuthStatDef {
    public static final String UT_MOBILE_AUTH_PAGE_NAME = "Page_identity_verification";
    /**
     * The first Spm segment of every event below; each event then adds its own block and item
     * names.
     */
    public static final String UT_MOBILE_AUTH_PAGE_SPM = "29366712";

    /**
     * 绑定页展示
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_SHOW = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_show", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding", "show"), "identity_verification");
    /**
     * 绑定页协议点击
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_AGREEMENT = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_agreement", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding", "agreement"), "identity_verification");
    /**
     * 绑定页-验证码获取按钮点击
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_NUM_CLI = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_num_cli", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding", "num_cli"), "identity_verification");

    /**
     * 绑定页-手机号码输入框点击
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_PHONE_NUM = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_phone_num", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding", "phone_num"), "identity_verification");
    /**
     * 绑定页-绑定按钮点击
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_CLICK = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_click", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding", "click"), "identity_verification");
    /**
     * 绑定页-绑定成功
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_AUTHENTICATION_SUCCESS = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_authentication_success", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding", "authentication_success"), "identity_verification");
    /**
     * 绑定页-绑定失败
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_AUTHENTICATION_FAIL = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_authentication_fail", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding", "authentication_fail"), "identity_verification");
    /**
     * 绑定弹窗失败弹窗展示
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_POPUP_FAIL = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_popup_fail", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding", "popup_fail"), "identity_verification");
    /**
     * 绑定弹窗成功弹窗展示
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_POPUP_SUCCESS = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_popup_success", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding", "popup_success"), "identity_verification");
    /**
     * 绑定弹窗展示
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_POPUP_SHOW = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_popup_show", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding_popup", "show"), "identity_verification");
    /**
     * 绑定弹窗-取消点击
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_POPUP_CANCEL_CLICK = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_popup_cancel_click", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding_popup", "cancel_click"), "identity_verification");
    /**
     * 绑定弹窗-绑定点击
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_POPUP_CLICK = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_popup_click", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding_popup", "click"), "identity_verification");

    /**
     * Every argument is optional. A null accountDefine or a missing login entry drops loginentry,
     * and a null failType or button drops that key, so all-null input yields an empty map. For
     * example, the presenter's offline path passes "network_error" and null, which gives only
     * loginentry and fail_type.
     */
    public static final Map<String, String> buildPopupArgs(AccountDefine accountDefine, String failType, String button){
        Map<String, String> args = new HashMap<>();
        // Unlike the presenter's buildStatArgs, the login entry is checked on its own here, so
        // fail_type and button are still added when it is missing.
        if (accountDefine != null && accountDefine.getLoginEntry() != null) {
            args.put("loginentry", accountDefine.getLoginEntry().entryId);
        }
        // The presenter passes either "network_error" or the bind error code as a string here.
        if (failType != null){
            args.put("fail_type", failType);
        }
        if (button != null){
            args.put("button", button);
        }

        // A new mutable HashMap is built on every call, so one caller's added keys never reach
        // another caller's map.
        return args;
    }

}
