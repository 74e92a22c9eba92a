package com.alrivik.feature.cloudsync.cloudsynclogin.view;

/** The sign-in ways that a sign-in panel offers besides the phone number. */
public interface ILoginWays {
    /** The third-party accounts one can sign in with. */
    enum LoginType {
        WECHAT, QQ, WEIBO, TAOBAO, ALIPAY, DINGTALK
    }
}
