package com.alrivik.feature.personal.login;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

/** The login page's statistics events. */
public class LoginStatDef {
    public static final String PAGE_NAME = "Page_quark_login";
    public static final String SPM_B = "login";
    public static final String EV_CT = "account";

    public static final UtControlEvent CLICK_NOT_RECEIVE_VERIFY_CODE = UtControlEvent.create(PAGE_NAME,
            "not_receive_verify_code_click", Spm.create(SPM_B, "verify_code", "not_receive_click"), EV_CT);
    public static final UtControlEvent EXPOSURE_NOT_RECEIVE_VERIFY_CODE = UtControlEvent.create(PAGE_NAME,
            "not_receive_verify_code_show", Spm.create(SPM_B, "verify_code", "not_receive_show"), EV_CT);
}
