/*
 * Statistics events of the phone binding page. Each is built from this page name, an event name, a
 * three-part Spm under bind_mobile and the account category.
 */
package com.alrivik.feature.personal.login;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

/** The phone binding page's statistics events. */
public class BindingStatDef {
    public static final String PAGE_NAME = "Page_quark_bind_mobile";
    public static final String SPM_B = "bind_mobile";
    public static final String EV_CT = "account";

    /**
     * These carry the same event names as the login page's pair; the page name and Spm B keep the
     * two pages apart in reports.
     */
    public static final UtControlEvent CLICK_NOT_RECEIVE_VERIFY_CODE = UtControlEvent.create(PAGE_NAME,
            "not_receive_verify_code_click", Spm.create(SPM_B, "verify_code", "not_receive_click"), EV_CT);
    public static final UtControlEvent EXPOSURE_NOT_RECEIVE_VERIFY_CODE = UtControlEvent.create(PAGE_NAME,
            "not_receive_verify_code_show", Spm.create(SPM_B, "verify_code", "not_receive_show"), EV_CT);

    // the binding page's code and bind buttons
    public static final UtControlEvent QK_MOBILE_LOGIN_VCODE_CLICK = UtControlEvent.create(PAGE_NAME,
            "vcode_click", Spm.create(SPM_B, "verify_code", "get_click"), EV_CT);
    public static final UtControlEvent QK_MOBILE_LOGIN_BTN_CLICK = UtControlEvent.create(PAGE_NAME,
            "bind_btn_click", Spm.create(SPM_B, "bind", "btn_click"), EV_CT);
}
