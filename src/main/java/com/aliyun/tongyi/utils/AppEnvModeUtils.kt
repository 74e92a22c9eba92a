package com.aliyun.tongyi.utils

import android.content.Context
import com.aliyun.tongyi.BuildConfig
import com.aliyun.tongyi.kit.utils.EnvModeEnum
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.login.AliyunCookieManager
import com.aliyun.tongyi.login.LoginManager

/** Login state and server environment of the app, kept in the default preferences. */
object AppEnvModeUtils {
    private const val KEY_ALIYUN_SID = "aliyun_sid"
    private const val KEY_FIRST_GUIDE = "first_guide"
    private const val KEY_CONNECTED_CONVERSATION = "connected_before_2_conversation_page"
    private const val LOGIN_TICKET = "login_tongyi_ticket"
    private const val KEY_H5_GREY_MODE = "h5_grey_mode"
    const val LOGINNED = "LOGINNED"

    /** The server environment's index (EnvModeEnum's envMode). */
    @JvmStatic
    fun getEnvIndex(): Int = EnvModeUtils.getEnvIndex()

    @JvmStatic
    fun isOnline(): Boolean = EnvModeUtils.getEnvIndex() == EnvModeEnum.ONLINE.envMode

    @JvmStatic
    fun isLoginned(): Boolean = LOGINNED == SharedPreferencesUtils.getString(KEY_ALIYUN_SID)

    @JvmStatic
    fun isLoginned(context: Context?): Boolean = isLoginned()

    @JvmStatic
    fun setLoginState(state: String?) = setAliyunSid(state)

    @JvmStatic
    fun setAliyunSid(sid: String?) = SharedPreferencesUtils.setStringSync(KEY_ALIYUN_SID, sid ?: "")

    /** The login state kept in the preferences (LOGINNED once signed in). */
    @JvmStatic
    fun getAliyunSidFromLocal(): String? = SharedPreferencesUtils.getString(KEY_ALIYUN_SID)

    /** The app's APIs may be called once signed in, or as a guest while the guest ticket holds. */
    @JvmStatic
    fun canApiCall(): Boolean = isLoginned() || LoginManager.isGuestMode()

    /** True until the first-run guide was finished. */
    @JvmStatic
    fun isFirstGuide(): Boolean = SharedPreferencesUtils.getBoolean(KEY_FIRST_GUIDE, true)

    /** Marks the first-run guide finished, so isFirstGuide answers false from now on. */
    @JvmStatic
    fun finishNewFeatureGuide() = SharedPreferencesUtils.setBoolean(KEY_FIRST_GUIDE, false)

    /** Whether the login cookie holds a ticket. */
    @JvmStatic
    fun hasTicket(): Boolean = AliyunCookieManager.getCookie()?.contains(LOGIN_TICKET) == true

    /** Whether the conversation page was reached in an earlier run. */
    @JvmStatic
    fun isConnectedBefore2ConversationPage(context: Context?): Boolean =
        SharedPreferencesUtils.getBoolean(KEY_CONNECTED_CONVERSATION, false)

    /** Whether this is a debug build of the app. */
    @JvmStatic
    fun isDebugBuildType(): Boolean = "debug" == BuildConfig.BUILD_TYPE

    /** The H5 grey mode switch as stored by the developer settings. */
    @JvmStatic
    fun isH5GreyMode(): Boolean = SharedPreferencesUtils.getBoolean(KEY_H5_GREY_MODE, false)

    /** H5 grey mode is honoured only against the online environment. */
    @JvmStatic
    fun enableH5GreyMode(): Boolean = isOnline() && isH5GreyMode()
}
