// Stand-in for the sign-in SDK's WeChat authorisation receiver
// (com.ali.user.open.oauth.wechat.WechatAuthRespHandler): the WeChat page hands it the code of a
// WeChat sign-in, or its failure. The sign-in SDK signs no one in here (see com.ali.user), so no
// WeChat sign-in is ever waiting: a code or a failure is only logged.
package com.ali.user.open.oauth.wechat;

import android.util.Log;

public final class WechatAuthRespHandler {
    private static final WechatAuthRespHandler INSTANCE = new WechatAuthRespHandler();

    private WechatAuthRespHandler() {
    }

    public static WechatAuthRespHandler getInstance() {
        return INSTANCE;
    }

    public void handleWechatAuthCode(String code) {
        Log.i("WechatAuthRespHandler", "WeChat sign-in code received, no sign-in is waiting");
    }

    public void handleWechatFail() {
        Log.i("WechatAuthRespHandler", "WeChat sign-in failed or cancelled");
    }
}
