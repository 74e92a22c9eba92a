/*
 * Runs a login request and reports the outcome to the caller as an ExecutorResult through a
 * DataCallback. asyncExecute first rejects incomplete input with a parameter error. It then builds
 * one LoginTasksCallback that turns success, cancel and failure into matching results. The type
 * string picks the route: if SNSPlatform.convertSNSPlatform recognises it, a social login runs
 * through LoginApi.snsLogin, which needs the host context to be an Activity; otherwise
 * LoginApi.commonLogin runs with the context's view.
 */
package com.ali.user.mobile.ability.excutor.login;

import android.app.Activity;
import android.content.Context;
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
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginExecutor extends BaseExecutor<LoginExecutorParams>{

    static {
        ReportUtil.addClassCallTime(1174639278);
    }

    @Override
    public void asyncExecute(final ExecutorContext context, LoginExecutorParams data, final DataCallback<ExecutorResult> callback) {
        // Any missing piece, or an empty type, ends the call here with a parameter error, and no
        // login request is sent.
        if(context==null ||context.context ==null || data == null ||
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

                // A failure that carries the server response keeps its code, message and response
                // under "data". Otherwise only the message is passed on, or an empty string when
                // the exception itself is null.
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
        SNSPlatform  snsPlatform = SNSPlatform.convertSNSPlatform(data.type);
        if(snsPlatform!=null){
            Context hostContext = context.context;
            // A social login needs an Activity, so a non-Activity host such as an application
            // context gets a parameter error instead.
            if(hostContext instanceof Activity){
                LoginApi.snsLogin(snsPlatform,data.params,(Activity) hostContext,data.obj,callback_);

            }else{
                callback(callback, ExecutorResult.buildParamError(context));
            }
        }else{
            LoginApi.commonLogin(data.type,data.params,context.mView,callback_);
        }


    }
}
