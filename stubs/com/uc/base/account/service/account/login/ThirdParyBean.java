// Stand-in for the account SDK's third-party account of a sign-in history entry
// (com.uc.base.account.service.account.login): the platform it came from. Nobody signs in here.
package com.uc.base.account.service.account.login;

public enum ThirdParyBean {
    PHONE, WECHAT, QQ, WEIBO, TAOBAO, ZHIFUBAO, DINGTALK
}
