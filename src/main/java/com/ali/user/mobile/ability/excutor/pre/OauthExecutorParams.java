/*
 * Executor input that pairs a social platform type string with a JSON object of extra parameters.
 */
package com.ali.user.mobile.ability.excutor.pre;

import com.ali.user.mobile.ability.excutor.ExecutorParams;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class OauthExecutorParams extends ExecutorParams{
    public String snsType;
    public JSONObject params;

    static {
        ReportUtil.addClassCallTime(1459047360);
    }
}
