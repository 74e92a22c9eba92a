package com.aliyun.tongyi.asr.service

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst
import okhttp3.Call

/**
 * Holds the speech-recognition token that the app server issues to a signed-in user. The launch
 * request fills it; a request already running is not started twice.
 */
object AsrTokenHolder {
    private const val TAG = "AsrTokenHolder"

    @Volatile
    var token: String? = null
        private set

    @Volatile
    private var requesting = false

    /** Starts from an empty holder: no token and no request running. */
    fun onCreate() {
        token = null
        requesting = false
    }

    /**
     * Asks the app server for a token when the user is signed in (hasTicket); without a ticket the
     * server would refuse, so nothing is sent.
     */
    fun requestTokenOnAppLaunch(hasTicket: Boolean) {
        if (!hasTicket || requesting) {
            return
        }
        requesting = true
        ApiCaller.getInstance().callApiAsync(
            NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/asr/token/get", "POST", "{}",
            object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(response: JSONObject?) {
                    requesting = false
                    token = response?.getJSONObject("data")?.getString("token")
                    TLogger.debug(TAG, "token received: ${token != null}")
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    requesting = false
                    TLogger.debug(TAG, "token request failed: $e")
                }
            })
    }
}
