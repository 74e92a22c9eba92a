/*
 * Serializable holder of one user token string, null until assigned.
 */
package com.ali.user.open.jsbridge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class UserTokenModel implements Serializable {
    public String userToken;

    static {
        ReportUtil.addClassCallTime(1478980630);
    }
}
