/*
 * After login, fetches the user's voice broadcast setting from the server, stores it locally and
 * announces the change. requestAfterLogin starts the flow. reqPlayTypeSetting sends an
 * asynchronous POST, and its callback reads the first returned entry. That entry's code is saved
 * through ShareKeysUtils and then posted on the default EventBus.
 */
package com.aliyun.tongyi.setting

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.setting.bean.ConfigVoicePlayResp
import com.aliyun.tongyi.utils.ShareKeysUtils
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

/***
 * 别再扩展了，再有新的配置需要缓存，另外开管理器吧
 * */
@Deprecated("别再扩展了，再有新的配置需要缓存，另外开管理器吧")
object SettingDataProvider {

    private const val TAG = "SettingDataProvider"

    // 登录后拉取配置
    fun requestAfterLogin() {
        reqPlayTypeSetting()
    }

    private fun reqPlayTypeSetting() {
        // The request body is the fixed group code plus the user id read from shared preferences
        // under "account_id".
        val map = mapOf(
            "groupCode" to "voicebroadcast",
            "userId" to SharedPreferencesUtils.getString("account_id"),
        )

        ApiCaller.getInstance().callApiAsync<ConfigVoicePlayResp>(
            SettingConst.URL_USER_TIBRE_AND_PLAY_VALUE,
            "POST",
            JSON.toJSONString(map),
            object : ApiCaller.ApiCallback<ConfigVoicePlayResp>() {
                override fun onResponse(response: ConfigVoicePlayResp?) {
                    super.onResponse(response)
                    // An unsuccessful, null or empty response changes nothing, so the stored value
                    // stays as it was. Only the first entry is used.
                    if (response != null && response.isSuccess && response.data != null && response.data.isNotEmpty()) {
                        val result = response.data[0]
                        if (result == null) {
                            return
                        }
                        TLogger.debug(TAG, "/v3/getUserConf 请求到voicebroadcast值：${result.code}")
                        // The value is saved before the event is posted, so a subscriber that
                        // reads the stored setting already sees the new code.
                        ShareKeysUtils.setVoicePlayType(result.code)
                        EventBus.getDefault()
                            .post(MessageEvent("event_update_auto_tts_setting", result.code))
                    }
                }

                // A failure only calls the base handler, and the stored setting is left untouched.
                override fun onFailure(call: Call, e: Exception) {
                    super.onFailure(call, e)
                }

            })
    }

}
