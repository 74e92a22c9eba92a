/*
 * Decides whether a URL's host belongs to one of three domain allow-lists (QR code, JS API,
 * router), and whether a URL's scheme may open an outer app. Each list is loaded on first use and
 * then cached in a field. A comma-joined string stored in shared preferences under the list's key
 * wins; otherwise the built-in defaults are used. saveWhiteList writes a new list and empties the
 * matching cache, so the next check reloads it. The three host checks share one rule: the host
 * either equals an entry or ends with a dot plus that entry.
 */
package com.aliyun.tongyi.browser.utils

import android.net.Uri
import com.alibaba.fastjson.JSONArray
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger

object WhiteListCenter {
    private const val TAG = "WhiteListCenter"
    private const val SPLIT = ","
    const val QR_CODE_KEY = "key_qr_code_white_list"
    const val JS_API_KEY = "key_js_api_white_list"
    const val ROUTER_KEY = "key_router_white_list"
    /**
     * These cached lists use empty to mean not loaded yet, so a getter reloads from preferences
     * whenever its field is empty.
     */
    private var qrCodeWhiteList: List<String> = emptyList()
    private var jsApiWhiteList: List<String> = emptyList()
    private var routerWhiteList: List<String> = emptyList()

    /**
     * This list is used only when no non-empty value is stored under QR_CODE_KEY; the same holds
     * for the two default lists below and their keys.
     */
    private val QR_CODE_DEFAULT_WHITE_LIST = listOf(
            "aliyun.com",
            "taobao.com",
            "velriria.com",
            "xe8.cn",
            "lxblog.com",
            "tongyi.ai",
            "tongyi.cn",
            "alicdn.com",
            "1688.com"
    )

    private val JS_API_DEFAULT_WHITE_LIST = listOf(
            "aliyun.com",
            "taobao.com",
            "velriria.com",
            "xe8.cn",
            "lxblog.com",
            "tongyi.cn",
            "tongyi.ai",
            "lydaas.com"
    )

    private val ROUTER_DEFAULT_WHITE_LIST = listOf(
            "xe8.cn",
            "cctv.com",
            "modelscope.cn",
            "aliyun.com",
            "velriria.com",
            "alibabacloud.com",
            "qutao.com",
            "huiyibaba.com",
            "aliyun.net",
            "render.fj.bnet.cn",
            "csdn.net",
            "kpp.k-touch.cn",
            "t-nds.k-touch.cn",
            "phpwind.com",
            "phpwind.net",
            "www.net.cn",
            "hichina.com",
            "yunos.com",
            "amap.com",
            "umeng.com",
            "jiagouyun.com",
            "oschina.net",
            "wenjuan.com",
            "gein.cn",
            "aliyunvpc.com",
            "no-ip.org",
            "tgtact.com",
            "cnzz.com",
            "domob-inc.cn",
            "alibench.com",
            "taobao.com",
            "domob.cn",
            "aliyunedu.net",
            "aliapp.com",
            "dingtalk.com",
            "weibo.com",
            "toohappy.cn",
            "yushanfang.com",
            "aliyun-inc.com",
            "qupai.me",
            "tmall.com",
            "alipay.com",
            "alibaba-inc.com",
            "1688.com",
            "gein.cn",
            "alibaba.com",
            "taobao.net",
            "alicdn.com",
            "tb.cn",
            "youku.com"
    )

    /**
     * Schemes are compared by exact string equality, so case must match.
     */
    private val OUTER_APP_SCHEMA_WHITE_LIST = listOf("alipays")

    /**
     * A key other than the three constants is still stored but clears no cache. An empty array
     * stores an empty string, which reads back as no list, so the defaults return.
     */
    fun saveWhiteList(key: String, data: JSONArray) {
        val arr: MutableList<String> = ArrayList()
        for (i in 0 until data.size) {
            val item = data.getString(i)
            arr.add(item)
        }
        // Storing before clearing the cache means the next lazy load reads the new value.
        setWhiteListToSp(key, arr)
        when (key) {
            QR_CODE_KEY -> qrCodeWhiteList = emptyList()
            JS_API_KEY -> jsApiWhiteList = emptyList()
            ROUTER_KEY -> routerWhiteList = emptyList()
        }
    }

    fun isInQrCodeWhiteList(url: String): Boolean {
        try {
            val uri: Uri = Uri.parse(url)
            val host: String = uri.host ?: return false
            if (host.isEmpty()) {
                return false
            }
            getQrCodeWhiteList().forEach {
                // match the domain itself or one of its subdomains
                if (host == it || host.endsWith(".$it")) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TLogger.debug(TAG, "isInQrCodeWhiteList error: $e")
        }
        return false
    }

    @JvmStatic
    fun isInJsApiWhiteList(url: String): Boolean {
        try {
            val uri: Uri = Uri.parse(url)
            val host: String = uri.host ?: return false
            if (host.isEmpty()) {
                return false
            }
            getJsApiWhiteList().forEach {
                // match the domain itself or one of its subdomains
                if (host == it || host.endsWith(".$it")) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TLogger.debug(TAG, "isInQrCodeWhiteList error: $e")
        }
        return false
    }

    /**
     * Applies the same host rule against the router list, whose defaults are the broadest of the
     * three.
     */
    fun isInRouterWhiteList(url: String): Boolean {
        try {
            val uri: Uri = Uri.parse(url)
            val host: String = uri.host ?: return false
            if (host.isEmpty()) {
                return false
            }
            getRouterWhiteList().forEach {
                // match the domain itself or one of its subdomains
                if (host == it || host.endsWith(".$it")) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TLogger.debug(TAG, "isInQrCodeWhiteList error: $e")
        }
        return false
    }

    /**
     * Unlike the other two getters this one is public, so callers can read the effective list.
     * That is the stored list, or the defaults if nothing is stored.
     */
    fun getQrCodeWhiteList(): List<String> {
        if (qrCodeWhiteList.isNotEmpty()) return qrCodeWhiteList
        qrCodeWhiteList = getWhiteList(QR_CODE_KEY, QR_CODE_DEFAULT_WHITE_LIST)
        return qrCodeWhiteList
    }

    private fun getJsApiWhiteList(): List<String> {
        if (jsApiWhiteList.isNotEmpty()) return jsApiWhiteList
        jsApiWhiteList = getWhiteList(JS_API_KEY, JS_API_DEFAULT_WHITE_LIST)
        return jsApiWhiteList
    }

    private fun getRouterWhiteList(): List<String> {
        if (routerWhiteList.isNotEmpty()) return routerWhiteList
        routerWhiteList = getWhiteList(ROUTER_KEY, ROUTER_DEFAULT_WHITE_LIST)
        return routerWhiteList
    }

    // stored list wins; the built-in defaults are used when nothing is stored
    private fun getWhiteList(key: String, defaultList: List<String>): List<String> {
        val res = getWhiteListFromSp(key)
        if (res.isNotEmpty()) return res
        return defaultList
    }

    /**
     * Entries are not trimmed. A stored "a.com, b.com" yields " b.com", which no host equals or
     * ends with, and an entry containing a comma cannot round-trip.
     */
    private fun getWhiteListFromSp(key: String): List<String> {
        val whiteListString: String = SharedPreferencesUtils.getString(key)
        return if (whiteListString.isNotEmpty()) {
            return whiteListString.split(SPLIT)
        } else {
            emptyList()
        }
    }

    private fun setWhiteListToSp(key: String, list: List<String>) {
        // For example, ["a.com", "b.com"] is stored as "a.com,b.com".
        val result = list.joinToString(SPLIT)
        SharedPreferencesUtils.setString(key, result)
    }

    fun canOpenOuterAppScheme(url: String): Boolean {
        if (url.isEmpty()) return false
        val uri: Uri = Uri.parse(url)
        val scheme = uri.scheme
        return OUTER_APP_SCHEMA_WHITE_LIST.contains(scheme)
    }
}
