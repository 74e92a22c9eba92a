// Stand-in for the browser core's JS SDK (com.uc.base.jssdk): the status codes a JS API call is
// answered with, in JSApiResult.JsResultStatus's order.
package com.uc.base.jssdk;

public class JSApiParams {
    public enum ResultStatus {
        OK, INVALID_PARAM, ACCESS_DENY, UNKNOWN_ERROR
    }
}
