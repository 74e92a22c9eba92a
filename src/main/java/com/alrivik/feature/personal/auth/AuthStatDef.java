/*
 * Defines the analytics events for the identity-verification page. Each constant combines the
 * shared page name, an event name, a three-part Spm starting with the page's spm code, and the
 * common "identity_verification" tag. reportVerificationResult sends the verification-result event
 * with caller-supplied args. MobileVerifyCodeAuthPresenter reads the binding-result constant from
 * here.
 */
package com.alrivik.feature.personal.auth;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static constants and one static helper, with no instance state.
 */
public class AuthStatDef {
    /**
     * NewAuthStatDef declares the same page name and spm code as separate literals, so events from
     * the two classes only group as one page while both values agree.
     */
    public static final String UT_MOBILE_AUTH_PAGE_NAME = "Page_identity_verification";
    public static final String UT_MOBILE_AUTH_PAGE_SPM = "29366712";

    /**
     * 手机验证页绑定结果
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_RESULT = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "binding_result", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "binding", "result"), "identity_verification");
    /**
     * 手机验证页验证结果
     */
    public static final UtControlEvent UT_MOBILE_AUTH_VERIFICATION_RESULT = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "verification_result", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "verification", "result"), "identity_verification");
    /**
     * 绑定弹窗按钮点击
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_BUTTON_CLICK = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "popup_binding_button_click", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "popup_binding", "button"), "identity_verification");
    /**
     * 验证弹窗按钮点击
     */
    public static final UtControlEvent UT_MOBILE_AUTH_VERIFICATION_BUTTON_CLICK = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "popup_verification_button_click", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "popup_verification", "button"), "identity_verification");
    /**
     * 验证弹窗展示
     */
    public static final UtControlEvent UT_MOBILE_AUTH_VERIFICATION_DISPLAY = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "popup_verification_display", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "popup_verification", "display"), "identity_verification");
    /**
     * 绑定弹窗展示
     */
    public static final UtControlEvent UT_MOBILE_AUTH_BINDING_DISPLAY = UtControlEvent.create(UT_MOBILE_AUTH_PAGE_NAME, "popup_binding_display", Spm.create(UT_MOBILE_AUTH_PAGE_SPM, "popup_binding", "display"), "identity_verification");

    /**
     * A null or empty extShowArgs still sends the event, just with no args. StatAgent receives the
     * new map rather than the caller's map.
     */
    public static void reportVerificationResult(Map<String, String> extShowArgs){
        Map<String, String> args = new HashMap<>();
        if (extShowArgs != null && !extShowArgs.isEmpty()) {
            args.putAll(extShowArgs);
        }
        // Uses the same 19999 code as every other report in this package.
        StatAgent.customEvent(19999, AuthStatDef.UT_MOBILE_AUTH_VERIFICATION_RESULT, args);
    }
}
