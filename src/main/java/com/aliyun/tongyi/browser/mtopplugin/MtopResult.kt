/*
 * Accumulates a response either as a JSON object or as a preset raw string, and toString produces
 * its text form.
 */
package com.aliyun.tongyi.browser.mtopplugin

import android.taobao.windvane.jsbridge.WVCallBackContext
import org.json.JSONArray
import org.json.JSONObject

class MtopResult @JvmOverloads constructor(var jsContext: WVCallBackContext? = null) {
    private var result: JSONObject = JSONObject()
    private var dataString: String? = null
    var isSuccess = false
    fun setDataString(string: String) {
        dataString = string
    }

    /**
     * Replaces the whole object, discarding any keys added earlier.
     */
    fun setData(value: JSONObject) {
        result = value
    }

    fun addData(key: String, value: String) {
        try {
            result.put(key, value)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun addData(key: String, value: JSONArray) {
        try {
            result.put(key, value)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun toString(): String {
        // A raw string set through setDataString takes precedence over the JSON, even after later
        // addData calls.
        return if (dataString == null) result.toString() else dataString!!
    }
}
