// Stand-in for the account SDK's third-party account kinds (com.uc.base.account.service.account.login):
// the platforms a sign-in may go through. Nobody signs in here (the SDK's server can't be reached).
package com.uc.base.account.service.account.login;

public enum ThirdPartyAccountEnum {
    PHONE, WECHAT, QQ, WEIBO, TAOBAO, ZHIFUBAO, DINGTALK
}
