package com.aliyun.tongyi.utils

import android.content.Context
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.beans.UserConfig
import com.aliyun.midware.account.UserInfo
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.setting.bean.UserInfoResponse
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.setting.SettingDataProvider
import okhttp3.Call

/** The signed-in user: info from the account API and the user's settings. */
class UserManager private constructor() {

    companion object {
        private const val KEY_ACCOUNT_ID = "account_id"
        private val INSTANCE = UserManager()

        @JvmStatic
        fun getInstance(): UserManager = INSTANCE
    }

    private var userInfo: UserInfo? = null
    private var userConfig: UserConfig = UserConfig()

    /** The user info as the older account response gives it: the same account, by id, status, nickname and avatar. */
    fun setUserInfo(info: com.aliyun.tongyi.beans.UserInfo?) {
        setUserInfo(info?.let {
            UserInfo().apply {
                userId = it.userId
                status = it.status
                userNick = it.userNick
                userAvatarUrl = it.userAvatarUrl
            }
        })
    }

    fun setUserInfo(info: UserInfo?) {
        userInfo = info
        com.aliyun.tongyi.login.LoginManager.onUserInfoChanged(info)
        if (info != null && info.userId.isNotEmpty()) {
            SharedPreferencesUtils.putString(KEY_ACCOUNT_ID, info.userId)
        }
    }

    /** The user info the account API last gave, null before it answered. */
    fun getUserInfo(): UserInfo? = userInfo

    /** The loaded user's id, else the one saved at the last login. */
    fun getUserId(): String =
        userInfo?.userId?.takeIf { it.isNotEmpty() } ?: SharedPreferencesUtils.getString(KEY_ACCOUNT_ID)

    /** The same id, read as a property (Java keeps getUserId()). */
    val userId: String
        @JvmName("userIdProperty") get() = getUserId()

    fun getUserConfig(): UserConfig = userConfig

    /** Takes the user's changed settings (font size, voice broadcast) as the current ones. */
    fun updateUserConfig(config: UserConfig) {
        userConfig = config
    }

    /** Reloads the user info; the callback, if any, gets the response after it was stored. */
    @JvmOverloads
    fun refreshUserInfo(callback: ApiCaller.ApiCallback<UserInfoResponse?>? = null) {
        ApiCaller.getInstance().callApiAsync(ApiUrls.URL_ACCOUNT_INFO_V2, "GET", "",
            object : ApiCaller.ApiCallback<UserInfoResponse?>() {
                override fun onResponse(response: UserInfoResponse?) {
                    super.onResponse(response)
                    if (response != null && response.success) {
                        setUserInfo(response.data)
                    }
                    callback?.onResponse(response)
                }

                override fun onFailure(call: Call, e: Exception) {
                    super.onFailure(call, e)
                    callback?.onFailure(call, e)
                }
            })
    }

    /** The user's server-side settings (voice broadcast and the like). */
    fun fetchUserSetting() {
        SettingDataProvider.requestAfterLogin()
    }

    /** The user's preferences: the info with its config, reloaded. */
    fun fetchUserPreference() {
        refreshUserInfo()
    }

    fun onLoginSuccess(context: Context) {
        userInfo = null
        userConfig = UserConfig()
        refreshUserInfo()
    }

    /** Forgets the signed-in user in memory and on disk. */
    fun logout(context: Context) {
        userInfo = null
        userConfig = UserConfig()
        SharedPreferencesUtils.putString(KEY_ACCOUNT_ID, "")
        AppEnvModeUtils.setAliyunSid("")
    }
}
