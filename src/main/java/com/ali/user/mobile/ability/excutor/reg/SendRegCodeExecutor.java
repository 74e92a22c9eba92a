/*
 * Requests a registration code through RegisterApi.commonSend and passes the outcome to the caller
 * as an ExecutorResult. It uses the same input checks and result mapping as RegisterExecutor and
 * differs only in the API call and in the SmsApplyResult response type. Invalid input stops with a
 * parameter error before any request is made.
 */
package com.ali.user.mobile.ability.excutor.reg;

import android.text.TextUtils;

import com.ali.user.mobile.ability.excutor.BaseExecutor;
import com.ali.user.mobile.ability.excutor.ExecutorContext;
import com.ali.user.mobile.ability.excutor.ExecutorResult;
import com.ali.user.mobile.callback.DataCallback;
import com.ali.user.mobile.data.model.SmsApplyResult;
import com.ali.user.mobile.register.RegisterApi;
import com.ali.user.mobile.register.RegisterException;
import com.ali.user.mobile.register.tasks.BaseRegisterTask;
import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class SendRegCodeExecutor extends BaseExecutor<RegExecutorParams>{

    static {
        ReportUtil.addClassCallTime(2092849654);
    }

    @Override
    public void asyncExecute(final ExecutorContext context, RegExecutorParams data, final DataCallback<ExecutorResult> callback) {
        if(context ==null|| context.context ==null || data == null ||
                data.params == null || TextUtils.isEmpty(data.type)){
            callback(callback, ExecutorResult.buildParamError(context));
            return;
        }


        BaseRegisterTask.RegisterTasksCallback<SmsApplyResult> callback_ = new BaseRegisterTask.RegisterTasksCallback<SmsApplyResult>() {

            @Override
            public void onSuccess(RpcResponse<SmsApplyResult> response) {

                // Success passes the full RpcResponse under "data", so the caller can read the
                // SmsApplyResult from it.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("data", response);
                callback(callback, ExecutorResult.buildSuccess(context,map));
            }

            @Override
            public void onCancel() {
                callback(callback, ExecutorResult.buildCancelError(context));
            }

            @Override
            public void onFail(RegisterException<SmsApplyResult> ret) {

                // A failure with an original response keeps the server's code, message and
                // response. A failure without one reports only the message, which is empty when
                // the exception is null.
                if(ret!=null && ret.getOrinResponse()!=null){
                    int code = ret.getCode();
                    String msg = ret.getMsg();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("data", ret.getOrinResponse());
                    callback(callback, ExecutorResult.buildError(context,map, code,msg));
                }else{
                    callback(callback, ExecutorResult.buildEmptyResultError(context,ret==null?"":ret.getMsg()));
                }



            }
        };

        // The type, parameters and the context's view go through unchanged, and the outcome
        // arrives later through callback_ rather than as a return value.
        RegisterApi.commonSend(data.type,data.params, context.mView,callback_);

    }
}
