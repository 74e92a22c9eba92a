/*
 * Parses a JSON response body into UTokenRefluxResponse and routes the result to one of two
 * abstract hooks that subclasses implement. parseResponse is the entry point from the HTTP
 * listener. An empty body triggers no callback at all. A code other than "OK", a missing payload,
 * a null parse result or a JSONException all go to onFailure. Only code "OK" with non-null data
 * reaches onDataReceived.
 */
package com.alrivik.feature.utoken.reflux;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.uc.util.base.assistant.ExceptionHandler;
import com.alrivik.feature.utoken.UTokenHelper;
import com.alrivik.feature.utoken.bean.UTokenRefluxResponse;
import com.alrivik.feature.utoken.net.UTokenHttpEventListener;

public abstract class UTokenRefluxRequestListener extends UTokenHttpEventListener {
    @Override
    protected void parseResponse(String response) {
        new StringBuilder().append("parseResponse json = ").append(response);
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            UTokenRefluxResponse responseObject = JSON.parseObject(response, UTokenRefluxResponse.class);
            if (responseObject != null) {
                String errCode = responseObject.getCode();
                String errMsg = responseObject.getMsg();
                // An empty code counts as failure as well; the match against "OK" is exact and
                // case-sensitive.
                if (TextUtils.isEmpty(errCode) || !TextUtils.equals(errCode, "OK")) {
                    // The third onFailure argument comes from UTokenHelper.getErrorDetail for this
                    // code, with an empty default.
                    String traceId = UTokenHelper.getErrorDetail(errCode, "");
                    onFailure(errCode, "errcode = " + errCode + ", msg = " + errMsg, traceId);
                } else {
                    if (responseObject.data != null) {
                        onDataReceived(responseObject.data);
                    } else {
                        //no data error
                        onFailure(errCode, "onResponse data is null", "");
                    }
                }
            } else {
                onFailure("other_error", "parse object response is null", "");
            }
        } catch (JSONException e) {
            ExceptionHandler.processSilentException(e);
            // Uses the same generic "other_error" code as the null-parse branch, so callers cannot
            // tell these two cases apart by code alone.
            onFailure("other_error", "parse exception", "");
        }
    }

    protected abstract void onFailure(String errCode, String error, String traceId);

    protected abstract void onDataReceived(UTokenRefluxResponse.RefluxResponseItem responseData);
}
