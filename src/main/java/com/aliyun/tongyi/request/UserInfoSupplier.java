/*
 * Supplies a Boolean saying whether the signed-in account info could be fetched. get checks the
 * environment gate, then getUserInfo calls the account-info endpoint, parses the reply, and stores
 * the user id in the user manager, a static field, shared preferences and the analytics tracker. A
 * successful parse also starts getConfig, an asynchronous POST whose callback later sets session
 * limits in SessionLifeHelper without affecting the returned value. Failures before the parse
 * completes yield false; failures while storing still yield true. Each method first lets
 * $surgeonFlag handle the call when InstrumentAPI supports its key.
 */
package com.aliyun.tongyi.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.midware.account.UserInfo;
import com.aliyun.tongyi.ApiUrls;
import com.aliyun.tongyi.agent.conversation.SessionLifeHelper;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.network.ApiCaller;
import com.aliyun.tongyi.setting.bean.UserInfoResponse;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.aliyun.tongyi.utils.UserManager;
import com.ut.mini.UTAnalytics;

import java.util.function.Supplier;

import okhttp3.Call;

public class UserInfoSupplier implements Supplier<Boolean> {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "userInfo";
    public String name;

    public UserInfoSupplier(String name) {
        this.name = name;
    }

    @Override
    public Boolean get() {
        if (InstrumentAPI.support($surgeonFlag, "-1913805330")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("-1913805330", new Object[]{this});
        }
        // When canApiCall is false, no request is made and the result is false.
        boolean userInfo = AppEnvModeUtils.canApiCall() ? getUserInfo(AppEnvModeUtils.getAliyunSidFromLocal()) : false;
        return userInfo ? true : false;
    }

    private boolean getUserInfo(String aliyunSid) {
        if (InstrumentAPI.support($surgeonFlag, "-1464343386")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-1464343386", new Object[]{this, aliyunSid})).booleanValue();
        }
        UserInfo userInfo;
        try {
            // The reply is returned directly, unlike callApiAsync in getConfig, so the caller
            // waits for it.
            JSONObject data = ApiCaller.getInstance().callApi(ApiUrls.URL_ACCOUNT_INFO_V2, "GET", "");
            if (data == null) {
                return false;
            }
            UserInfoResponse response = data.toJavaObject(UserInfoResponse.class);
            if (response == null) {
                TLogger.error(TAG, "supplier userInfo is null");

                showErrorPage();
                return false;
            }
            // Started before the data is read and never awaited; its failure path calls
            // showErrorPage but cannot change this method's result.
            getConfig();
            userInfo = response.getData();
        } catch (Exception e) {
            return false;
        } catch (Throwable th) {
            return false;
        }
        // Once the account info has been fetched, failures while storing it still count as success
        try {
            UserManager.Companion.getInstance().setUserInfo(userInfo);

            // If getData returned null, this line throws, and the catch below still returns true.
            String accountId = userInfo.getUserId();
            Integer status = userInfo.getStatus();
            com.aliyun.tongyi.utils.UserInfo.ACCOUNT_ID = accountId;
            SharedPreferencesUtils.setString("account_id", accountId);
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("typarm2", accountId);

            //处理封禁
            if (null != status && status == 5) {
                go2BanPage();
            }
        } catch (Exception e) {
            return true;
        } catch (Throwable th) {
            return true;
        }
        return true;
    }

    private void getConfig() {
        if (InstrumentAPI.support($surgeonFlag, "-64495857")) {
            $surgeonFlag.surgeon$dispatch("-64495857", new Object[]{this});
            return;
        }
        ApiCaller.getInstance().callApiAsync(ApiUrls.URL_INIT_INFO, "POST", "", new ApiCaller.ApiCallback<JSONObject>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResponse(JSONObject data) {
                if (InstrumentAPI.support($surgeonFlag, "372767738")) {
                    $surgeonFlag.surgeon$dispatch("372767738", new Object[]{this, data});
                    return;
                }
                super.onResponse(data);
                try {
                    // Integer division halves each count, so a warnSessionContextCount of 21 sets
                    // MAX_CONVERSATIONS to 10.
                    SessionLifeHelper.Companion
                            .setMAX_CONVERSATIONS(data.getJSONObject("data").getInteger("warnSessionContextCount").intValue() / 2);
                    SessionLifeHelper.Companion
                            .setMAX_AUDIO_CONVERSATIONS(data.getJSONObject("data").getInteger("audioSessionContextCount").intValue() / 2);
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (InstrumentAPI.support($surgeonFlag, "957006284")) {
                    $surgeonFlag.surgeon$dispatch("957006284", new Object[]{this, call, e});
                    return;
                }
                // Runs only on a network failure; a successful reply with bad content ends in the
                // silent catch above instead.
                UserInfoSupplier.this.showErrorPage();
            }
        });
    }

    private void go2BanPage() {
        if (InstrumentAPI.support($surgeonFlag, "-915229489")) {
            $surgeonFlag.surgeon$dispatch("-915229489", new Object[]{this});
        }
    }

    private void showErrorPage() {
        if (InstrumentAPI.support($surgeonFlag, "-1703805235")) {
            $surgeonFlag.surgeon$dispatch("-1703805235", new Object[]{this});
        }
    }
}
