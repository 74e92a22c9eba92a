/*
 * Login request extending LoginRequestBase with a login type that defaults to taobao, plus loginId
 * and accessCode strings.
 */
package com.ali.user.mobile.rpc.login.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SimLoginRequest extends LoginRequestBase {
    public String loginType = "taobao";

    // parameters for SIM autoLogin
    public String loginId;

    public String accessCode;

    static {
        ReportUtil.addClassCallTime(688904219);
    }
}
