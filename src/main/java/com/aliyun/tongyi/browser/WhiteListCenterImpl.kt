package com.aliyun.tongyi.browser

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * The app's web white lists ([WhiteListCenter]), kept by utils.WhiteListCenter: its built-in lists
 * until a saved list replaces them.
 */
object WhiteListCenterImpl : WhiteListCenter {
    private val center = com.aliyun.tongyi.browser.utils.WhiteListCenter

    override fun isInRouterWhiteList(url: String): Boolean = center.isInRouterWhiteList(url)

    override fun isInJsApiWhiteList(url: String): Boolean = center.isInJsApiWhiteList(url)

    override fun isInQrCodeWhiteList(url: String): Boolean = center.isInQrCodeWhiteList(url)

    override fun canOpenOuterAppScheme(scheme: String): Boolean = center.canOpenOuterAppScheme(scheme)

    /** Each list of the object (keyed as utils.WhiteListCenter keys them) replaces the saved one. */
    override fun saveWhitList(whiteList: JSONObject) {
        for (key in listOf(center.QR_CODE_KEY, center.JS_API_KEY, center.ROUTER_KEY)) {
            val list: JSONArray = whiteList.getJSONArray(key) ?: continue
            center.saveWhiteList(key, list)
        }
    }
}
