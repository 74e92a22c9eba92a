/*
 * Tracking events for the binding conflict page, plus small builders for their parameter maps.
 * Every event shares the page name, the page spm value and the final binding_conflict argument.
 * Events differ only in event name and the two spm segments after the page value. The builders add
 * a key only when its argument is non-null, so an absent value is left out of the map rather than
 * sent as null.
 */
package com.alrivik.feature.personal.bind.conflict;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;

/**
 * 第三方绑定冲突相关的埋点定义
 * 集中管理所有第三方绑定冲突流程的埋点事件
 */
public class BindConflictStatDef {
    // ==================== 页面定义 ====================
    public static final String UT_MOBILE_BIND_CONFLICT_PAGE_NAME = "Page_binding_conflict";
    /**
     * First segment of every Spm.build call below. Changing it moves all eight events at once.
     */
    public static final String UT_MOBILE_BIND_CONFLICT_PAGE_SPM = "29351113";

    // ==================== Spm 定义 ====================
    // spm: 29351113.login.result.xxx
    public static final UtControlEvent UT_MOBILE_BIND_CONFLICT_LOGIN_RESULT =
            UtControlEvent.build(
                    UT_MOBILE_BIND_CONFLICT_PAGE_NAME,
                    "login_result",
                    Spm.build(UT_MOBILE_BIND_CONFLICT_PAGE_SPM, "login", "result"),
                    "binding_conflict");

    // spm: 29351113.button.switch_bind_cancel.xxx
    public static final UtControlEvent UT_MOBILE_BIND_CONFLICT_BUTTON_SWITCH_BIND_CANCEL_CLICK =
            UtControlEvent.build(
                    UT_MOBILE_BIND_CONFLICT_PAGE_NAME,
                    "button_switch_bind_cancel_click",
                    Spm.build(UT_MOBILE_BIND_CONFLICT_PAGE_SPM, "button", "switch_bind_cancel"),
                    "binding_conflict"
            );

    // spm: 29351113.button.switch_bind_confirm.xxx
    public static final UtControlEvent UT_MOBILE_BIND_CONFLICT_BUTTON_SWITCH_BIND_CONFIRM_CLICK =
            UtControlEvent.build(
                    UT_MOBILE_BIND_CONFLICT_PAGE_NAME,
                    "button_switch_bind_confirm_click",
                    Spm.build(UT_MOBILE_BIND_CONFLICT_PAGE_SPM, "button", "switch_bind_confirm"),
                    "binding_conflict"
            );

    // spm: 29351113.popup_confirm.display.xxx
    public static final UtControlEvent UT_MOBILE_BIND_CONFLICT_POPUP_CONFIRM_DISPLAY =
            UtControlEvent.build(
                    UT_MOBILE_BIND_CONFLICT_PAGE_NAME,
                    "popup_confirm_display",
                    Spm.build(UT_MOBILE_BIND_CONFLICT_PAGE_SPM, "popup_confirm", "display"),
                    "binding_conflict"
            );

    // spm: 29351113.button.switch_login.xxx
    public static final UtControlEvent UT_MOBILE_BIND_CONFLICT_BUTTON_SWITCH_LOGIN_CLICK =
            UtControlEvent.build(
                    UT_MOBILE_BIND_CONFLICT_PAGE_NAME,
                    "button_switch_login_click",
                    Spm.build(UT_MOBILE_BIND_CONFLICT_PAGE_SPM, "button", "switch_login"),
                    "binding_conflict"
            );

    // spm: 29351113.button.switch_bind.xxx
    public static final UtControlEvent UT_MOBILE_BIND_CONFLICT_BUTTON_SWITCH_BIND_CLICK =
            UtControlEvent.build(
                    UT_MOBILE_BIND_CONFLICT_PAGE_NAME,
                    "button_switch_bind_click",
                    Spm.build(UT_MOBILE_BIND_CONFLICT_PAGE_SPM, "button", "switch_bind"),
                    "binding_conflict"
            );

    // spm: 29351113.popup.display.xxx
    public static final UtControlEvent UT_MOBILE_BIND_CONFLICT_POPUP_DISPLAY =
            UtControlEvent.build(
                    UT_MOBILE_BIND_CONFLICT_PAGE_NAME,
                    "popup_display",
                    Spm.build(UT_MOBILE_BIND_CONFLICT_PAGE_SPM, "popup", "display"),
                    "binding_conflict"
            );

    // spm: 29351113.popup.cancel.xxx
    public static final UtControlEvent UT_MOBILE_BIND_CONFLICT_POPUP_CANCEL =
            UtControlEvent.build(
                    UT_MOBILE_BIND_CONFLICT_PAGE_NAME,
                    "popup_cancel",
                    Spm.build(UT_MOBILE_BIND_CONFLICT_PAGE_SPM, "popup", "cancel"),
                    "binding_conflict"
            );
    // ==================== 通用参数构造方法 ====================

    /**
     * binding_type 参数
     */
    public static HashMap<String, String> bindingTypeParams(String bindType) {
        // Returns a new map on each call. For example, bindingTypeParams(null) gives an empty map,
        // while bindingTypeParams("x") gives {binding_type=x}.
        HashMap<String, String> params = new HashMap<>();
        if (bindType != null) {
            params.put("binding_type", bindType);
        }
        return params;
    }

    /**
     * unique_login, first_confirm
     */
    public static HashMap<String, String> uniqueLoginParams(String first_confirm,
            String unique_login) {
        // Note the argument order: first_confirm comes before unique_login, the reverse of the key
        // list in the doc line. Each null argument is dropped on its own.
        HashMap<String, String> params = new HashMap<>();
        if (unique_login != null) {
            params.put("unique_login", unique_login);
        }
        if (first_confirm != null) {
            params.put("first_confirm", first_confirm);
        }
        // A HashMap keeps no insertion order, so the order of these puts has no effect on the
        // result.
        return params;
    }

    /**
     * binding_type, fail_code, login_way, result_type
     */
    public static HashMap<String, String> bindResultParams(String bind_type, String fail_code,
            String login_way, String result_type) {
        // The four keys are added independently. For example, bindResultParams("a", null, null,
        // "b") yields only binding_type=a and result_type=b, and with all four arguments null the
        // map is empty.
        HashMap<String, String> params = new HashMap<>();
        if (bind_type != null) {
            params.put("binding_type", bind_type);
        }
        if (fail_code != null) {
            params.put("fail_code", fail_code);
        }
        if (login_way != null) {
            params.put("login_way", login_way);
        }
        if (result_type != null) {
            params.put("result_type", result_type);
        }
        // The map is returned mutable, so a caller can add keys of its own before sending it.
        return params;
    }
}
