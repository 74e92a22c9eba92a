/*
 * Submits a registration through RegisterApi.commonRegister and reports the outcome to the caller
 * as an ExecutorResult. asyncExecute checks the context and parameters first. It then wraps the
 * caller's DataCallback in a RegisterTasksCallback that turns the registration result into a
 * success, cancel or error result. The type string and parameters are passed through unchanged,
 * along with the context's view.
 */
package com.ali.user.mobile.ability.excutor.reg;

import android.text.TextUtils;

import com.ali.user.mobile.ability.excutor.BaseExecutor;
import com.ali.user.mobile.ability.excutor.ExecutorContext;
import com.ali.user.mobile.ability.excutor.ExecutorResult;
import com.ali.user.mobile.callback.DataCallback;
import com.ali.user.mobile.register.RegisterApi;
import com.ali.user.mobile.register.RegisterException;
import com.ali.user.mobile.register.tasks.BaseRegisterTask;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.register.model.OceanRegisterResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterExecutor extends BaseExecutor<RegExecutorParams>{

    static {
        ReportUtil.addClassCallTime(1495450465);
    }

    @Override
    public void asyncExecute(final ExecutorContext context, RegExecutorParams data, final DataCallback<ExecutorResult> callback) {
        // If any of these checks fail, the caller gets a parameter error and no registration
        // request is made.
        if(context ==null|| context.context ==null || data == null ||
                data.params == null || TextUtils.isEmpty(data.type)){
            callback(callback, ExecutorResult.buildParamError(context));
            return;
        }


        BaseRegisterTask.RegisterTasksCallback<OceanRegisterResult> callback_ = new BaseRegisterTask.RegisterTasksCallback<OceanRegisterResult>() {

            @Override
            public void onSuccess(RpcResponse<OceanRegisterResult> response) {

                // The whole RpcResponse, not just its payload, is stored under "data" for the
                // caller.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("data", response);
                callback(callback, ExecutorResult.buildSuccess(context,map));
            }

            @Override
            public void onCancel() {
                callback(callback, ExecutorResult.buildCancelError(context));
            }

            @Override
            public void onFail(RegisterException<OceanRegisterResult> ret) {

                // An exception that carries the original response yields an error with its code
                // and message plus that response. Otherwise an empty-result error is built from
                // the message, or from an empty string if the exception is null.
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

        RegisterApi.commonRegister(data.type,data.params, context.mView,callback_);

    }
}
