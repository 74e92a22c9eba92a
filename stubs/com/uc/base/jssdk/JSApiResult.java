// Stand-in for the browser core's JS SDK (com.uc.base.jssdk): the answer of a JS API call, its
// status and its payload (a string, or a JSON object as its text).
package com.uc.base.jssdk;

import org.json.JSONObject;

public class JSApiResult {
    public enum JsResultStatus {
        OK, INVALID_PARAM, ACCESS_DENY, UNKNOWN_ERROR
    }

    private final JsResultStatus mStatus;
    private final String mResult;

    public JSApiResult(JsResultStatus status, String result) {
        mStatus = status;
        mResult = result == null ? "" : result;
    }

    public JSApiResult(JsResultStatus status, JSONObject result) {
        this(status, result == null ? "" : result.toString());
    }

    public JsResultStatus getStatus() {
        return mStatus;
    }

    public String getResult() {
        return mResult;
    }
}
