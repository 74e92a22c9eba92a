/*
 * Input for the login executors: base login parameters, a non-empty type that chooses the route,
 * and a JSON object that only social login uses.
 */
package com.ali.user.mobile.ability.excutor.login;

import com.ali.user.mobile.ability.excutor.ExecutorParams;
import com.ali.user.mobile.model.LoginBaseParam;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class LoginExecutorParams extends ExecutorParams{

    public LoginBaseParam params;
    public String type;
    public JSONObject obj;

    static {
        ReportUtil.addClassCallTime(1132196886);
    }
}
