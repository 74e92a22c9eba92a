/*
 * Holds the method-name strings for the third-party delivery JS APIs: fetching an SSO code and an
 * authorize URL, the OAuth callback, and token exchange. The class only defines public, non-null
 * string constants.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import org.jetbrains.annotations.NotNull;

public final class JSApiThirdHandlerKt {
    /**
     * 第三方交付 - 获取 SSOCode
     */
    @NotNull
    public final static String JS_API_BIZ_GET_SSO_CODE = "biz.getSSOCode";

    /**
     * 第三方交付 - 获取授权地址
     */
    @NotNull
    public final static String JS_API_BIZ_GET_AUTHORIZE_URL = "biz.getAuthorizeUrl";

    /**
     * 第三方交付 - 第三方 OAuth 回调
     */
    @NotNull
    public final static String JS_API_BIZ_THIRD_PARTY_OAUTH_CALLBACK =
            "biz.thirdPartyOauthCallback";

    /**
     * 第三方交付 - 换取 Token
     */
    @NotNull
    public final static String JS_API_BIZ_EXCHANGE_TOKEN = "biz.exchangeToken";
}
