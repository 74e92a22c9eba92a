/*
 * Payment result callback: onCallback takes a code and message, while the JSON-based onSuccess and
 * onFail are deprecated.
 */
package com.uc.minigame.adapter.inter;

import org.json.JSONObject;

public interface IPaymentResultHandler {

    public void onCallback(int code,String msg);

    @Deprecated
    public void onSuccess(int code, JSONObject param);

    @Deprecated
    public void onFail(int code, JSONObject param);

}
