/*
 * Links login results to the UC WebView cookie store. syncCookiesFromLogin reads the cookie
 * strings from the loginData JSON in the login callback and writes each one to CookieManager under
 * its domain. It also saves the name and domain of each written cookie as a JSON array in
 * SharedPreferences. clearBoundTaobaoCookies later reads that array, overwrites each listed cookie
 * with an expired value, notifies TaoBaoUriInterceptor and deletes the array, so it removes only
 * cookies recorded by an earlier sync. parseCookieString and buildCookieString convert between a
 * cookie string and a name-to-value map.
 */
package com.alrivik.base.kmp

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSON
import com.uc.sdk.ulog.ULog
import com.uc.webview.export.CookieManager
import com.alrivik.base.kmp.cookie.CookieInfo
import com.alrivik.feature.aichat.TaoBaoUriInterceptor
import com.alrivik.webcore.WebCoreManager
import kotlin.jvm.JvmStatic

/**
 * WebView Cookie 管理工具类。
 * 负责从登录接口返回的数据中解析和同步 Cookie，以及读取和清理 Cookie。
 */
object UCWebViewCookieUtil {

    private val TAG = UCWebViewCookieUtil::class.java.simpleName

    /**
     * The sync and clear paths both open this same private preferences file, so renaming it leaves
     * earlier saved cookie lists unread.
     */
    const val PREFS_NAME = "UCWebCookiePrefs"
    const val SP_KEY_TAO_BAO_COOKIES = "" // 用于存储登录后写入的 Cookie 名称及其域名信息


    @JvmStatic
    fun clearBoundTaobaoCookies(context: Context) {
        ULog.d(TAG, "Starting to clear bound Taobao cookies...")
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Nothing has been saved, so the method returns before it touches CookieManager or
        // notifies the interceptor.
        if (!prefs.contains(SP_KEY_TAO_BAO_COOKIES)) {
            return
        }

        val jsonString = prefs.getString(SP_KEY_TAO_BAO_COOKIES, null)
        if (jsonString.isNullOrEmpty()) {
            ULog.d(TAG, "No saved cookies to clear.")
            return
        }

        // The JSON is the CookieInfo list written by saveCookieInfos, and a parse error here is
        // not caught inside this method.
        val cookieInfos = JSON.parseArray(jsonString, CookieInfo::class.java)
        if (cookieInfos.isNullOrEmpty()) {
            ULog.d(TAG, "Parsed cookie list is empty.")
            return
        }

        val cookieManager = CookieManager.getInstance()
        for (info in cookieInfos) {
            val logoutCookie = "${info.name}=; expires=Thu, 01 Jan 1970 00:00:00 GMT; path=/; domain=${info.domain}"
            cookieManager.setCookie("https://${info.domain}", logoutCookie)
        }
        // The expired entries are persisted before the interceptor is told and the saved list is
        // removed.
        cookieManager.flush()

        TaoBaoUriInterceptor.onTaobaoCookiesCleared()

        // Once the list is removed, a second call returns early at the contains check.
        prefs.edit().remove(SP_KEY_TAO_BAO_COOKIES).apply() // 清除已保存的 Cookies 列表
        ULog.d(TAG, "Finished clearing ${cookieInfos.size} bound Taobao cookies.")
    }

    private fun String.trimCookiePart(): String = this.trim()

    /**
     * A part such as "secure", which has no '=', is dropped before pair parsing.
     */
    private fun String.isValidCookiePair(): Boolean = this.isNotEmpty() && this.contains("=")

    private fun String.parseCookiePair(): Pair<String, String>? {
        // limit = 2 keeps any '=' that is inside the value, so "k=a=b" becomes k to "a=b".
        val parts = this.split('=', limit = 2)
        return if (parts.size == 2) {
            parts[0] to parts[1]
        } else {
            null
        }
    }

    /** 从 Cookie 字符串中提取 domain 属性 */
    private fun extractDomain(cookieString: String): String? {
        // Every ';'-separated segment is searched for one that starts with domain=, ignoring case,
        // and a leading dot is then stripped; for example, " Domain=.taobao.com" yields
        // "taobao.com", which is used to build the https URL the cookie is set on.
        return cookieString.split(';')
            .firstOrNull { it.trim().lowercase().startsWith("domain=") }
            ?.substringAfter("=")
            ?.trim()
            ?.removePrefix(".")
    }

    /** 从 Cookie 字符串中提取 name 属性 */
    private fun extractName(cookieString: String): String? {
        if (cookieString.isBlank()) return null
        // The name is the text before the first '=', so "sid=abc; Domain=x" gives "sid", and a
        // non-blank string with no '=' returns the whole trimmed string.
        return cookieString.split('=', limit = 2).firstOrNull()?.trim()
    }

    /** 将 List<CookieInfo> 转换为 JSON 字符串并存入 SharedPreferences */
    private fun saveCookieInfos(context: Context, cookieInfos: List<CookieInfo>) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Any earlier saved list is overwritten, so a later clear only reaches cookies from the
        // latest sync, and an empty list is still saved.
        val jsonString = JSON.toJSONString(cookieInfos)
        prefs.edit().putString(SP_KEY_TAO_BAO_COOKIES, jsonString).apply()
        ULog.d(TAG, "Saved ${cookieInfos.size} cookie infos for later cleanup.")
    }

    /**
     * 从 ULogin SDK 返回的 Map 中解析并同步 Cookie 到 UC WebView。
     *
     * @param activity  调用此方法的 Activity 上下文 (用于访问 SharedPreferences)
     * @param bundle    ULogin SDK 的回调数据
     * @param urlToLoad 需要继续加载的 URL
     * @param onComplete 完成回调，参数为 urlToLoad
     */
    @JvmStatic
    fun syncCookiesFromLogin(activity: Activity, bundle: Map<*, *>?, urlToLoad: String, onComplete: (String) -> Unit) {
        // onComplete still runs for a null map, so the caller can go on to load urlToLoad.
        if (bundle == null) {
            ULog.e(TAG, "ULogin success but returned map is null.")
            onComplete(urlToLoad)
            return
        }
        try {
            val loginDataElement = bundle["loginData"]
            // The expected shape is a JSON string such as {"data":{"cookies":["name=value;
            // Domain=...", ...]}}.
            if (loginDataElement is String && loginDataElement.isNotEmpty()) {
                val rootJson = JSON.parseObject(loginDataElement)
                val dataJson = rootJson?.getJSONObject("data")

                if (dataJson != null && dataJson.containsKey("cookies")) {
                    val cookieArray = dataJson.getJSONArray("cookies")
                    if (cookieArray != null) {
                        // Each element is one raw cookie string, and it is passed to setCookie
                        // without change.
                        val cookies = cookieArray.toJavaList(String::class.java)
                        val cookieInfoList = mutableListOf<CookieInfo>()
                        val cookieManager = CookieManager.getInstance()
                        cookieManager.setAcceptCookie(true)

                        for (cookieString in cookies) {
                            // 解析并构造 CookieInfo 对象
                            val domain = extractDomain(cookieString)
                            val name = extractName(cookieString)
                            // A cookie with no domain attribute is neither set nor saved, so a
                            // later clear never expires it.
                            if (domain != null && name != null) {
                                // 设置到 UC WebView
                                cookieManager.setCookie("https://$domain", cookieString)
                                // 添加到列表以备存储
                                cookieInfoList.add(CookieInfo(name, domain))
                            } else {
                                ULog.w(TAG, "Could not find domain or name in cookie string (length ${cookieString.length})")
                            }
                        }

                        // The saved list holds only the cookies that were actually set in the loop
                        // above.
                        saveCookieInfos(activity, cookieInfoList)

                        cookieManager.flush()
                        ULog.d(TAG, "All cookies flushed to storage.")
                    } else {
                        ULog.e(TAG, "'cookies' field is not a valid array.")
                    }
                } else {
                    ULog.e(TAG, "Failed to parse JSON or 'cookies' field is missing.")
                }
            } else {
                ULog.e(TAG, "ULogin success but 'ULoginData' field is not a valid JSON string.")
            }
        } catch (e: Exception) {
            // Errors are only logged; cookies set before a failure stay in the manager, but
            // saveCookieInfos is skipped for that call.
            ULog.e(TAG, "Error parsing cookies from ULogin data with Fastjson", e)
        } finally {
            // 确保 onComplete 在所有情况下都被调用
            onComplete(urlToLoad)
        }
    }

    /** 将 Map<String, String> 拼接为 Cookie 字符串 */
    fun buildCookieString(cookieMap: Map<String, String>): String {
        // Entries are joined in map iteration order with "; ", so {a=1, b=2} gives "a=1; b=2".
        return cookieMap.entries.joinToString("; ") { "${it.key}=${it.value}" }
    }

    /** 从 URL 获取并解析 Cookie 字符串为 Map<String, String> */
    fun parseCookieString(url: String): Map<String, String> {
        // 在尝试获取 CookieManager 前，检查 WebCore 是否已初始化，未初始化时直接返回空 Map。
        if (!WebCoreManager.getInstance().isInitialized()) {
            return emptyMap()
        }

        val cookieManager = CookieManager.getInstance()
        // When no cookie matches the URL, getCookie returns null, and the method returns an empty
        // map.
        val rawCookieString = cookieManager.getCookie(url) ?: return emptyMap()
        ULog.d("WebViewCookieUtil", "[WebViewCookieUtil] Raw cookies string for $url: length ${rawCookieString.length}")
        // Values are not trimmed after the split, and toMap overwrites repeated names, so "a=1;
        // a=2" gives {a=2}.
        return rawCookieString.split(';')
            .asSequence()
            .map { it.trimCookiePart() }
            .filter { it.isValidCookiePair() }
            .mapNotNull { it.parseCookiePair() }
            .toMap()
    }
}
