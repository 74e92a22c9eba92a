package com.aliyun.tongyi.login

import android.net.Uri
import com.alibaba.fastjson.JSON
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.aliyun.midware.account.UserInfo
import com.aliyun.tongyi.guest.GuestInfo
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.utils.UserManager
import com.taobao.login4android.Login

/**
 * Login state of the app: the login SDK's page and session, the guest info kept across starts, and
 * extra account info carried in by deep links.
 */
object LoginManager {
    private const val KEY_GUEST_INFO = "login_guest_info"
    private const val KEY_ACCOUNT_EXT_INFO = "login_account_ext_info"
    private const val COOKIE_SID = "tongyi_sid"

    const val STATUS_NONE = 0
    const val STATUS_LOGGING_IN = 1
    const val STATUS_LOGGED_IN = 2

    @Volatile
    var loginStatus = STATUS_NONE
        private set

    @Volatile
    private var guestInfo: GuestInfo? = null

    @Volatile
    var guestConsumed = false
        private set

    @JvmStatic
    fun getGuestInfo(): GuestInfo? {
        guestInfo?.let { return it }
        val json = SharedPreferencesUtils.getString2(KEY_GUEST_INFO)
        if (json.isNullOrEmpty()) return null
        return try {
            JSON.parseObject(json, GuestInfo::class.java).also { guestInfo = it }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun setGuestInfo(info: GuestInfo?) {
        guestInfo = info
        SharedPreferencesUtils.putString(KEY_GUEST_INFO, if (info == null) "" else JSON.toJSONString(info))
    }

    /** Guest mode: the server allowed guest use and the guest ticket has not expired. */
    @JvmStatic
    fun isGuestMode(): Boolean {
        val info = getGuestInfo() ?: return false
        return info.guestEnable &&
            (info.tongyiGuestTicket == null || info.expirationTime >= System.currentTimeMillis())
    }

    /** Marks the guest session as started (the conversation page is opened as a guest). */
    fun consumeGuest() {
        guestConsumed = isGuestMode()
    }

    private val userInfoLiveData = MutableLiveData<UserInfo>()

    /** The user's info each time the account API gives it. */
    @JvmStatic
    fun getUserInfoLiveData(): LiveData<UserInfo> = userInfoLiveData

    fun onUserInfoChanged(info: UserInfo?) {
        userInfoLiveData.postValue(info ?: UserInfo())
    }

    /** The signed-in user's info as the account API last gave it; empty before it answered. */
    @JvmStatic
    fun getUserInfo(): UserInfo = UserManager.getInstance().getUserInfo() ?: UserInfo()

    /** Opens the login SDK's login, with its page when showUI is true. */
    @JvmStatic
    fun openHavanaLogin(showUI: Boolean) {
        onLoginStart()
        Login.login(showUI)
    }

    /** Logs in with the ticket held in the session cookies. */
    fun loginWithTicket(showUI: Boolean) {
        openHavanaLogin(showUI)
    }

    fun onLoginStart() {
        loginStatus = STATUS_LOGGING_IN
    }

    fun onLoggedIn() {
        loginStatus = STATUS_LOGGED_IN
    }

    fun resetLoginStatus() {
        loginStatus = STATUS_NONE
    }

    /** Copies the login SDK's session id into the web cookies. */
    fun syncCookie() {
        val sid = Login.getSid()
        if (!sid.isNullOrEmpty()) {
            AliyunCookieManager.setCookie(listOf("$COOKIE_SID=$sid"))
        }
    }

    /**
     * Renews the login from the login SDK's session: true when it holds one, whose id then goes
     * into the web cookies; false when no one is signed in.
     */
    fun refreshLogin(): Boolean {
        if (Login.getSid().isNullOrEmpty()) {
            return false
        }
        syncCookie()
        onLoggedIn()
        return true
    }

    /** Ends the session: clears the web cookies and the login status; opens the login when asked. */
    fun loginOut(openLogin: Boolean = true) {
        AliyunCookieManager.clearCookie { }
        resetLoginStatus()
        guestConsumed = false
        if (openLogin) {
            openHavanaLogin(true)
        }
    }

    /** Keeps the query parameters of a deep link as extra account info for the next login. */
    fun updateAccountExtInfo(uri: Uri?) {
        if (uri == null || uri.isOpaque || uri.queryParameterNames.isEmpty()) return
        val ext = LinkedHashMap<String, String?>()
        for (name in uri.queryParameterNames) {
            ext[name] = uri.getQueryParameter(name)
        }
        SharedPreferencesUtils.putString(KEY_ACCOUNT_EXT_INFO, JSON.toJSONString(ext))
    }
}
