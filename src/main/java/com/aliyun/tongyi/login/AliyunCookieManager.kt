/*
 * Wraps the WebKit CookieManager that the app's web views share, obtained once when the object is
 * first used, so cookies can be written for the .aliyun.com host, read back as one string, or
 * cleared. Each call falls back to a failure value (false, an empty string, or a false callback)
 * when the manager could not be obtained. A volatile flag records whether the HTTP client should
 * share these cookies.
 */
package com.aliyun.tongyi.login

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.ValueCallback
import com.aliyun.tongyi.network.NetworkConst
import java.util.Locale

/**
 * Cookie的管理类
 */
object AliyunCookieManager {
    private const val COOKIE_DOMAIN_PATH = "Domain=.aliyun.com;Path=/;HttpOnly"
    private const val ALIYUN_HOST = ".aliyun.com"
    
    private var cookieDomain: String? = ""
    /**
     * Must stay declared after cookieDomain: properties initialize in declaration order, so
     * cookieDomain's empty initializer would otherwise overwrite the value init assigns.
     */
    private val webkitCookManager: CookieManager? = init()

    /**
     * While true, the app's HTTP client sends these cookies with its requests and keeps the ones
     * the answers set.
     */
    @Volatile
    var enableCookieJar: Boolean = false
        private set

    fun updateEnableCookieJar(enable: Boolean) {
        enableCookieJar = enable
    }

    /**
     * 初始化WebKit的CookieManager
     */
    fun init(): CookieManager? {
        cookieDomain = ""
        // Any exception here makes init return null, and every later cookie call then takes its
        // no-manager fallback.
        try {
            val host: String? = Uri.parse(NetworkConst.COOKIE_DOMAIN).host
            cookieDomain = host ?: ""
            val mgr = CookieManager.getInstance()
            mgr.setAcceptCookie(true)
            return mgr
        } catch (e: Exception) {
            return null
        }
    }

    fun setCookie(cookies: List<String>): Boolean {
        val mgr: CookieManager? = webkitCookManager
        var result = false

        try {
            if (mgr != null) {
                for (cookie in cookies) {
                    mgr.setCookie(ALIYUN_HOST, cookie)
                }

                // Flush writes the cookies to persistent storage; an empty list still flushes and
                // returns true.
                mgr.flush()
                result = true
            }
        } catch (e: Exception) {
        }

        return result
    }

    fun getCookie(): String {
        val mgr: CookieManager? = this.webkitCookManager
        var cookieStr = ""
        try {
            if (mgr != null) {
                cookieStr = mgr.getCookie(ALIYUN_HOST)
            }
        } catch (e: Exception) {
        }

        return cookieStr
    }

    fun clearCookie(callback: ValueCallback<Boolean>) {
        val mgr: CookieManager? = webkitCookManager
        if (mgr != null) {
            mgr.removeAllCookies(callback)
        } else {
            // Without a manager the caller still gets exactly one callback, reporting false.
            callback.onReceiveValue(false)
        }
    }

    private val aliyunCommonCookie: MutableList<String?>
        get() {
            val cookies: MutableList<String?> = ArrayList<String?>()

            if (Locale.getDefault().getLanguage()
                    .equals(Locale("zh").getLanguage(), ignoreCase = true)
            ) {
                cookies.add("aliyun_lang=zh")
            }
            cookies.add("Domain=.aliyun.com")
            cookies.add("Path=/")
            cookies.add("HttpOnly")

            return cookies
        }
}
