/*
 * Serializable model with one field, h5Url, holding an H5 page address for the logout pre-step
 * response.
 */
package com.ali.user.mobile.rpc.login.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LogoutPreResponseData implements Serializable {
    public String h5Url;

    static {
        ReportUtil.addClassCallTime(2007126887);
    }
}
