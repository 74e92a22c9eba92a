/*
 * Adapts the network Observer callbacks to a two-way success/failure interface for responses that
 * carry either data or an error. Transport failures become onFail codes 4, 5 or 6, a
 * server-reported error is forwarded with its own code and message, and a response with neither
 * error nor data is routed through onError.
 */
package com.uc.minigame.base.net;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.account.bean.BaseMiniGameResponse;
import com.uc.minigame.network.ErrorResponse;
import com.uc.minigame.network.Observer;

import java.util.List;

public abstract class BaseMiniGameRequestObserver<T extends BaseMiniGameResponse> implements Observer<T> {

    static {
        ReportUtil.addClassCallTime(643331591);
        ReportUtil.addClassCallTime(92058472);
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(int code, String msg);

    @Override
    public void onError(ErrorResponse errorResponse, List<Object> traceInfo) {
        if(errorResponse != null) {
            if (errorResponse.errorType == ErrorResponse.ErrorType.HTTP_ERROR) {
                onFail(5, "http error:" + errorResponse.errorMsg);
            } else {
                onFail(6, "data error:" + errorResponse.errorMsg);
            }
        } else {
            onFail(4, "unknown error.");
        }
    }

    @Override
    public void onSuccess(T response, List<Object> traceInfo) {
        if(response != null){
            BaseMiniGameResponse.Error error = response.getError();
            // The error check comes first, so a response carrying both an error and data is
            // reported as a failure.
            if(response.getError() != null){
                onFail(error.getCode(), error.getMsg());
                return;
            }
            if(response.getData() != null){
                onSuccess(response);
                return;
            }
        }
        //服务端返回空参数，统一处理
        onError(ErrorResponse.emptyError(), null);
    }
}
