// Stand-in for the sign-in SDK's SNSPlatform (com.taobao.android.sns4android): the third-party
// accounts it can sign in with.
package com.taobao.android.sns4android;

public enum SNSPlatform {
    PLATFORM_TAOBAO,
    PLATFORM_ALIPAY
}
