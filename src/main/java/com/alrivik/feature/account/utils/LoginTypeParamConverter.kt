/*
 * Maps between the account label strings, the two third-party account enums,
 * AccountDefine.LoginType and ILoginWays.LoginType, and picks an icon drawable by resource name
 * for each account type. getAccountTypeName turns an enum into a label that parseLoginType can
 * turn back into a LoginType, and toLoginWaysType then narrows that LoginType to the third-party
 * cases. Any unmatched value falls back to the phone label or icon, or to null in toLoginWaysType.
 */
package com.alrivik.feature.account.utils

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.uc.base.account.service.account.login.ThirdPartyAccountEnum
import com.uc.base.account.service.account.login.ThirdParyBean
import com.alrivik.business.stat.ut.AccountDefine.LoginType
import com.alrivik.feature.cloudsync.cloudsynclogin.view.ILoginWays
import com.alrivik.ui.resource.ResHelper

object LoginTypeParamConverter {
    /**
     * Returns null only for an empty label. An unknown non-empty label falls through to PHONE,
     * while the phone-number label gives OTHER_PHONE, so the two phone cases stay distinct.
     */
    fun parseLoginType(accountType: String): LoginType? {
        if (TextUtils.isEmpty(accountType)) {
            return null
        }
        when (accountType) {
            "微信账号" -> return LoginType.WE_CHAT
            "QQ账号" -> return LoginType.QQ
            "微博账号" -> return LoginType.WEI_BO
            "淘宝账号" -> return LoginType.TAO_BAO
            "支付宝账号" -> return LoginType.ALIPAY
            "钉钉账号" -> return LoginType.DING_TALK
            "手机号" -> return LoginType.OTHER_PHONE
        }
        return LoginType.PHONE
    }

    /**
     * Each listed account type has its own icon, and every other value gets the phone icon, which
     * matches the phone label that getAccountTypeName gives for the same values.
     */
    fun getAccountIcon(accountType: ThirdPartyAccountEnum): Drawable? {
        when (accountType) {
            ThirdPartyAccountEnum.WECHAT -> {
                return ResHelper.getDrawable("ic_login_wechat.png")
            }
            ThirdPartyAccountEnum.QQ -> {
                return ResHelper.getDrawable("ic_login_qq.png")
            }
            ThirdPartyAccountEnum.TAOBAO -> {
                return ResHelper.getDrawable("ic_login_taobao.png")
            }
            ThirdPartyAccountEnum.ZHIFUBAO -> {
                return ResHelper.getDrawable("ic_login_alipay.png")
            }
            ThirdPartyAccountEnum.WEIBO -> {
                return ResHelper.getDrawable("ic_login_weibo.png")
            }
            ThirdPartyAccountEnum.DINGTALK -> {
                return ResHelper.getDrawable("ic_login_dingtalk.png")
            }
            else -> {
                return ResHelper.getDrawable("ic_login_phone.png")
            }
        }
    }

    /**
     * Uses the same icon mapping as getAccountIcon, but for the bean type; a null bean reaches the
     * else branch and gets the phone icon.
     */
    fun getBeanIcon(accountType: ThirdParyBean?): Drawable? {
        return when (accountType) {
            ThirdParyBean.WECHAT -> ResHelper.getDrawable("ic_login_wechat.png")
            ThirdParyBean.QQ -> ResHelper.getDrawable("ic_login_qq.png")
            ThirdParyBean.TAOBAO -> ResHelper.getDrawable("ic_login_taobao.png")
            ThirdParyBean.ZHIFUBAO -> ResHelper.getDrawable("ic_login_alipay.png")
            ThirdParyBean.WEIBO -> ResHelper.getDrawable("ic_login_weibo.png")
            ThirdParyBean.DINGTALK -> ResHelper.getDrawable("ic_login_dingtalk.png")
            else -> ResHelper.getDrawable("ic_login_phone.png")
        }
    }

    /**
     * Only the six third-party types map to a login way; every other LoginType, such as PHONE or
     * OTHER_PHONE, yields null.
     */
    fun toLoginWaysType(type: LoginType): ILoginWays.LoginType? {
        return when (type) {
            LoginType.WE_CHAT -> ILoginWays.LoginType.WECHAT
            LoginType.QQ -> ILoginWays.LoginType.QQ
            LoginType.WEI_BO -> ILoginWays.LoginType.WEIBO
            LoginType.TAO_BAO -> ILoginWays.LoginType.TAOBAO
            LoginType.ALIPAY -> ILoginWays.LoginType.ALIPAY
            LoginType.DING_TALK -> ILoginWays.LoginType.DINGTALK
            else -> null
        }
    }

    /**
     * A non-null bean decides the label and type is ignored; when both are null, the type branch
     * hits else and gives the phone label. Example: bean QQ with type WECHAT gives the QQ label,
     * which parseLoginType maps to LoginType.QQ.
     */
    fun getAccountTypeName(type: ThirdPartyAccountEnum?, bean: ThirdParyBean?): String {
        var accountType = "微信账号"
        if (bean != null) {
            accountType = when (bean) {
                ThirdParyBean.WECHAT -> "微信账号"
                ThirdParyBean.QQ -> "QQ账号"
                ThirdParyBean.TAOBAO -> "淘宝账号"
                ThirdParyBean.ZHIFUBAO -> "支付宝账号"
                ThirdParyBean.WEIBO -> "微博账号"
                ThirdParyBean.DINGTALK -> "钉钉账号"
                else -> "手机号"
            }
        } else {
            accountType = when (type) {
                ThirdPartyAccountEnum.WECHAT -> "微信账号"
                ThirdPartyAccountEnum.QQ -> "QQ账号"
                ThirdPartyAccountEnum.TAOBAO -> "淘宝账号"
                ThirdPartyAccountEnum.ZHIFUBAO -> "支付宝账号"
                ThirdPartyAccountEnum.WEIBO -> "微博账号"
                ThirdPartyAccountEnum.DINGTALK -> "钉钉账号"
                else -> "手机号"
            }
        }
        return accountType
    }
}
