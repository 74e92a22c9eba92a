/*
 * Login request extending LoginRequestBase with two extra strings, thirdId and deviceType, for
 * tourist login.
 */
package com.ali.user.mobile.rpc.login.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TouristLoginRequest extends LoginRequestBase {
    public String thirdId;
    public String deviceType;

    static {
        ReportUtil.addClassCallTime(491467417);
    }
}
