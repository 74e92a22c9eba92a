/*
 * Asks LoginApi.commonSend to send a login code and reports the outcome to the caller as an
 * ExecutorResult. Input is checked first: a missing context, host context or parameters, or an
 * empty type, gives a parameter error without any request. The LoginTasksCallback maps success to
 * a result holding the response under "data", cancel to a cancel error, and failure to an error
 * result.
 */
package com.ali.user.mobile.ability.excutor.login;

import android.text.TextUtils;

import com.ali.user.mobile.ability.excutor.BaseExecutor;
import com.ali.user.mobile.ability.excutor.ExecutorContext;
import com.ali.user.mobile.ability.excutor.ExecutorResult;
import com.ali.user.mobile.callback.DataCallback;
import com.ali.user.mobile.callback.LoginTasksCallback;
import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.login.LoginApi;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class SendLoginCodeExecutor extends BaseExecutor<LoginExecutorParams>{

    static {
        ReportUtil.addClassCallTime(1972894592);
    }

    @Override
    public void asyncExecute(final ExecutorContext context, LoginExecutorParams data, final DataCallback<ExecutorResult> callback) {
        if(context ==null|| context.context ==null || data == null ||
                data.params == null || TextUtils.isEmpty(data.type)){
            callback(callback, ExecutorResult.buildParamError(context));
            return;
        }


        LoginTasksCallback<LoginReturnData> callback_ = new LoginTasksCallback<LoginReturnData>() {

            @Override
            public void onSuccess(RpcResponse<LoginReturnData> response) {

                Map<String, Object> map = new HashMap<>();
                map.put("data", response);
                callback(callback, ExecutorResult.buildSuccess(context,map));
            }

            @Override
            public void onCancel() {
                callback(callback, ExecutorResult.buildCancelError(context));
            }

            @Override
            public void onFail(LoginException<LoginReturnData> ret) {

                // When the failure carries the original server response, its code and message go
                // into the error result along with that response. Without it only the message
                // survives, and a null exception gives an empty message.
                if(ret!=null && ret.getOrinResponse()!=null){
                    int code = ret.getCode();
                    String msg = ret.getMsg();
                    Map<String, Object> map = new HashMap<>();
                    map.put("data", ret.getOrinResponse());
                    callback(callback, ExecutorResult.buildError(context,map, code,msg));
                }else{
                    callback(callback, ExecutorResult.buildEmptyResultError(context,ret==null?"":ret.getMsg()));
                }



            }
        };

        // Unlike LoginExecutor, every type goes through this single route, and the JSON object in
        // the params is ignored.
        LoginApi.commonSend(data.type,data.params, context.mView,callback_);

    }
}
