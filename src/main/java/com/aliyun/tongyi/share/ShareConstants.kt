/*
 * Supplies the app keys, IDs and secrets for several share platforms. Each one is read by key from
 * a static data store instead of being written as a literal, and there is one constant mini
 * program ID.
 */
package com.aliyun.tongyi.share

import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.SecurityGuardManager
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent

object ShareConstants {
    /**
     * This is created the first time the object is used. All the vals below are read in that same
     * initialization, so touching any one constant loads every key.
     */
    private val securityGuardDataStore: IStaticDataStoreComponent =
        SecurityGuardManager.getSecurityGuardDataStore(AppContext.get())

    /**
     * 微信分享
     */
    val WX_APP_KEY: String = securityGuardDataStore.getExtraData("wx_app_key")
    val WX_APP_SECRET: String = securityGuardDataStore.getExtraData("wx_app_secret")


    /**
     * QQ分享
     */
    val QQ_APP_ID: String = securityGuardDataStore.getExtraData("qq_app_id")
    val QQ_APP_KEY: String = securityGuardDataStore.getExtraData("qq_app_key")


    /**
     * 微博分享
     */
    val WB_APP_ID: String = securityGuardDataStore.getExtraData("wb_app_id")
    val WB_APP_KEY: String = securityGuardDataStore.getExtraData("wb_app_key")


    /**
     * 支付宝分享
     */
    val ALIPAY_APP_ID: String = securityGuardDataStore.getExtraData("alipay_appid")


    /**
     * 钉钉分享
     */
    val DINGDING_APP_ID: String = securityGuardDataStore.getExtraData("dingding_appid")

    const val TY_WX_MINI_PROGRAM_ID = "gh_placeholder"
}
