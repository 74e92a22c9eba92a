package com.aliyun.tongyi.setting.helper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst
import okhttp3.Call

/**
 * The user's general settings kept on the server, each a configKey with a configValue (the same
 * query/update endpoints the square search history uses). The last value read or saved for a key
 * is kept on the device, so a caller can show it before the server answers.
 */
object GeneralConfig {

    private val URL_GENERAL_CONFIG_QUERY: String
        get() = NetworkConst.BASE_MOBILE_URL_V2 + "/api/general/config/query"
    private const val SP_PREFIX = "general_config_"

    /** The value of [key] as the server gives it; "" when it has none or the request fails. */
    fun reqConfigValue(key: String, callback: (String) -> Unit) {
        query(key) { callback(it ?: "") }
    }

    /** Saves [value] under [key]; the callback says whether the server took it. */
    fun reqSaveConfigValue(key: String, value: String, callback: (Boolean) -> Unit) {
        save(key, value, callback)
    }

    /**
     * A switch setting. [localCallback] gets the value last kept on the device at once (when there
     * is one); [callback] gets the server's value, or the kept one (false if none) when the
     * request fails.
     */
    fun reqVoiceChatSwitchStatusConfig(
        key: String,
        localCallback: ((Boolean) -> Unit)? = null,
        callback: (Boolean) -> Unit
    ) {
        val local = SharedPreferencesUtils.getString(SP_PREFIX + key)
        if (local != null) {
            localCallback?.invoke(isOn(local))
        }
        query(key) { value -> callback(isOn(value ?: local)) }
    }

    /**
     * Saves a switch setting: a Boolean or String as its text, any other value as JSON. The
     * callback says whether the server took it.
     */
    fun reqSaveVoiceChatSwitchStatusConfig(key: String, value: Any, callback: (Boolean) -> Unit) {
        val text = if (value is String || value is Boolean) value.toString() else JSON.toJSONString(value)
        save(key, text, callback)
    }

    /** "true", or a JSON object whose "switch" is "true". */
    private fun isOn(value: String?): Boolean {
        if (value.isNullOrEmpty()) return false
        if (value.trim().startsWith("{")) {
            return JSON.parseObject(value).getString("switch") == "true"
        }
        return value == "true"
    }

    private fun query(key: String, answer: (String?) -> Unit) {
        val body = JSON.toJSONString(mapOf("configKey" to key))
        ApiCaller.getInstance().callApiAsync(URL_GENERAL_CONFIG_QUERY, "POST", body,
            object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(response: JSONObject?) {
                    val value = if (response?.getBooleanValue("success") == true) {
                        response.getJSONObject("data")?.getString("configValue")
                    } else null
                    if (value != null) {
                        SharedPreferencesUtils.setString(SP_PREFIX + key, value)
                    }
                    answer(value)
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    answer(null)
                }
            })
    }

    private fun save(key: String, value: String, callback: (Boolean) -> Unit) {
        val body = JSON.toJSONString(mapOf("configKey" to key, "configValue" to value))
        ApiCaller.getInstance().callApiAsync(Constants.URL_GENERAL_CONFIG_UPDATE, "POST", body,
            object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(response: JSONObject?) {
                    val success = response?.getBooleanValue("success") == true
                    if (success) {
                        SharedPreferencesUtils.setString(SP_PREFIX + key, value)
                    }
                    callback(success)
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    callback(false)
                }
            })
    }
}
