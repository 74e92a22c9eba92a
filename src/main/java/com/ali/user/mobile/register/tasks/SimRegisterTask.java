/*
 * Supplies the SIM one-key registration variant of BaseRegisterTask. buildRegisterParam asks
 * NumberAuthService for a login token, stores it on the register parameters as the vendor access
 * token, and reports success or failure to the callback. invokeRegisterRpc hands those parameters
 * to RegisterDataRepository's one-key register call. Each step also sends tracking events tagged
 * with the type from getRegType. The token wait runs behind a loading indicator that only the
 * failure paths here dismiss.
 */
package com.ali.user.mobile.register.tasks;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.AliValidRequest;
import com.ali.user.mobile.model.NumAuthTokenCallback;
import com.ali.user.mobile.model.OceanRegisterParam;
import com.ali.user.mobile.register.RegisterDataRepository;
import com.ali.user.mobile.rpc.register.model.OceanRegisterResult;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ResourceUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Properties;

public class SimRegisterTask extends BaseRegisterTask {
    static {
        ReportUtil.addClassCallTime(1023189140);
    }

    @Override
    protected void buildRegisterParam(final OceanRegisterParam registerParam, final CommonDataCallback callback) {
        // When no NumberAuthService is registered, the method returns at once, showing no loading
        // and calling neither callback method.
        if(ServiceFactory.getService(NumberAuthService.class) == null){
            return;
        }
        showLoading();
        // newProps, with monitor set to T, is shared by the commit, success and failure token
        // events.
        final Properties newProps = new Properties();
        newProps.setProperty("monitor", "T");
        UserTrackAdapter.sendUT("Page_Account_Extend", "get_onekey_login_token_commit", "", getRegType(), newProps);
        // Read once up front so both failure paths show and report the same tip text.
        final String onekey_fail = ResourceUtil.getStringById("aliuser_onekey_reg_fail_tip");
        ServiceFactory.getService(NumberAuthService.class).getLoginToken("openRegView", new NumAuthTokenCallback() {
            @Override
            public void onGetAuthTokenSuccess(String token) {
                Properties properties = new Properties();
                if (registerParam != null) {
                    properties.setProperty("sdkTraceId", registerParam.traceId + "");
                }
                UserTrackAdapter.sendUT(registerParam.loginSourcePage, "GetAccessCodeSuccess", properties);
                UserTrackAdapter.sendUT("Page_Account_Extend", "get_onekey_login_token_success", "", getRegType(), newProps);
                try {
                    AliValidRequest aliValidRequest = new AliValidRequest();
                    aliValidRequest.vendorAccessToken = token;
                    // The result travels in registerParam.validRequest rather than through the
                    // callback, which receives null.
                    registerParam.validRequest = aliValidRequest;
                    Properties success = new Properties();
                    success.setProperty("monitor", "T");
                    UserTrackAdapter.sendUT(registerParam.loginSourcePage, "registeRpc_commit", "", getRegType(), success);
                    UserTrackAdapter.sendUT(registerParam.loginSourcePage, "single_register_commit", "", getRegType(), success);
                    callback.onSuccess(null);
                } catch (Throwable e) {
                    // An exception while building the request is handled like a token failure:
                    // loading is hidden, the tip is shown, and onFail is called with code 1700.
                    dismissLoading();
                    toast(onekey_fail);
                    callback.onFail(1700, onekey_fail);
                }
            }

            @Override
            public void onGetAuthTokenFail(final int code, final String msg) {
                Properties properties = new Properties();
                properties.setProperty("code", code + "");
                properties.setProperty("cause", msg + "");
                UserTrackAdapter.sendUT(registerParam.loginSourcePage, "GetAccessCodeFail", properties);
                UserTrackAdapter.sendUT(registerParam.loginSourcePage, "get_onekey_login_token_failure", "", getRegType(), newProps);
                dismissLoading();
                toast(onekey_fail);
                callback.onFail(1700, onekey_fail);
            }
        });
    }

    @Override
    protected void invokeRegisterRpc(final OceanRegisterParam params, final RpcRequestCallback<OceanRegisterResult> callback) {
        RegisterDataRepository.getInstance().oneKeyRegister(params, callback);
    }

    public String getRegType(){
        return "oneKeyRegister";
    }
}
