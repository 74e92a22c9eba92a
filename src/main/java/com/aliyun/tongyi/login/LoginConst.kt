/*
 * Groups the login module's string values: status codes, login types, refresh sources, agreement
 * page addresses, a voice-app browser scheme and OAuth error values. It also holds endpoint
 * addresses built by joining paths onto NetworkConst base values. Those endpoints are plain vals
 * rather than const because they are concatenated when the companion is initialized. Three of them
 * are private and read through getter functions, and the bind-auth-code address is a public field.
 */
package com.aliyun.tongyi.login

import com.aliyun.tongyi.network.NetworkConst

class LoginConst {

    companion object {
        /**
         * 定义一些下面使用得到的字符串常量
         */
        const val LOGIN_SOURCE_FROM_GENIUS = "genius"
        /**
         * Status codes and login or refresh types are upper-case literals, while the two OAuth
         * error values further down are lower-case with underscores, so comparisons must match
         * that exact text.
         */
        const val LOGIN_NOT_LOGIN = "NOT_LOGIN"
        const val LOGIN_TICKET_INVALID = "LOGIN_TICKET_INVALID"
        const val LOGIN_FORCE_LOGOUT_TICKET_INVALID = "FORCE_LOGOUT_TICKET_INVALID"
        const val LOGIN_REFRESH_TICKET_INVALID = "REFRESH_TICKET_INVALID"
        const val LOGIN_ACCOUNT_BLOCKED = "ACCOUNT_BLOCKED"
        const val LOGIN_GUEST_NEED_LOGIN = "GUEST_NEED_LOGIN"
        const val LOGIN_TYPE_ONE_KEY = "ONE_KEY"
        const val LOGIN_TYPE_SMS = "SMS"
        const val LOGIN_TYPE_THIRD_TAOBAO = "TAOBAO"
        const val LOGIN_TYPE_THIRD_ALIPAY = "ALIPAY"
        const val LOGIN_TYPE_THIRD_WECHAT = "WECHAT"
        const val LOGIN_REFRESH_SOURCE_FROM_HTTP = "HTTP"
        const val LOGIN_REFRESH_SOURCE_FROM_SSE = "SSE"
        /**
         * 定义一些协议链接
         */
        const val userURL = "https://terms.alicdn.com/legal-agreement/terms/c_end_product_protocol/20231011201348415/20231011201348415.html?hideTitle=1&openNewPage=1"
        const val communityURL = "https://terms.alicdn.com/legal-agreement/terms/c_platform_service_agreement/20240802093724872/20240802093724872.html"
        const val privacyURL = "https://terms.alicdn.com/legal-agreement/terms/privacy_policy_full/20231011201849846/20231011201849846.html?hideTitle=1&openNewPage=1"

        /**
         * Evaluated once when the companion is initialized, so a later change to the NetworkConst
         * base values is not reflected here.
         */
        private val oauthUrl = NetworkConst.BASE_MOBILE_URL + "/api/account/login/v2/thirdparty/oauth/url"
        private val logoutUrl = NetworkConst.BASE_MOBILE_URL_V2 + "/api/account/v2/logout"

        private val exchangeUrl = NetworkConst.BASE_MOBILE_URL + "/api/account/login/v2/thirdparty/oauth/exchange"

        /**
         * The h5_url parameter holds the literal token GOTOURL rather than an encoded address.
         */
        const val GENIUS_AUTH_WEB_URL = "genie://com.alibaba.ailabs.genie.dialog.browser/open?nav_visible=false&showLoading=false&h5_url=GOTOURL"
        
        fun getOauthUrl(): String {
            return oauthUrl
        }
        fun getLogoutUrl(): String {
            return logoutUrl
        }
        const val AUTH_ACCESS_DENIED = "access_denied"
        const val AUTH_MISS_AUTHORIZE_INFO = "missing_authorization_info"

        @JvmField
        val APP_ACCOUNT_BIND_AUTH_CODE_URL = NetworkConst.BASE_MOBILE_URL_V2 + "/api/account/v2/bind/authCode/apply"

        fun getExchangeUrl(): String {
            return exchangeUrl
        }
    }
}
