/*
 * Fetches a digital-human chat configuration and a second endpoint's result through ApiCaller, and
 * publishes each outcome to single-shot LiveData. Failures are published too, as a response with
 * success false. When a config response succeeds and has data, the view model turns the config's
 * global avatar fields and the agent stored by init into a card JSON kept in customData. Call init
 * before fetchConfig; otherwise the card's agent fields and deep link are empty strings. Status
 * labels come from text fields the caller can override, with built-in defaults.
 */
package com.aliyun.tongyi.voicechat.viewmodel

import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.LiveData

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.kit.lifecycle.SingleLiveData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.voicechat.bean.Global
import com.aliyun.tongyi.voicechat.bean.VideoConfig
import com.aliyun.tongyi.voicechat.constant.VoiceChatConstant
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean

import okhttp3.Call

class DigitalHumanChatViewModel : VoiceChatViewModel() {
    val TAG = "VideoChatViewModel"

    /**
     * Set by init and read when the card and its deep link are built. While it is null, agentId
     * and agentType become "" and the scheme is empty.
     */
    var agentBean: VoiceAgentParamBean? = null

    var isDefault = false
    /**
     * Only the agent is kept. It must be set before a config response arrives for the card built
     * from that response to carry this agent.
     */
    fun init(agentBean: VoiceAgentParamBean, arguments: Bundle?) {
        this.agentBean = agentBean
    }

    /**
     * 数字人配置信息
     */
    private val _videoConfig by lazy { SingleLiveData<ApiDataResp<VideoConfig>>() }
    /**
     * Observers get every outcome: the raw response, even when it is null or unsuccessful, and the
     * failure object built in onFailure.
     */
    val videoConfig: LiveData<ApiDataResp<VideoConfig>> = _videoConfig;

    private val _findDog by lazy { SingleLiveData<ApiDataResp<JSONObject>>() }
    val findDog: LiveData<ApiDataResp<JSONObject>> = _findDog;

    /**
     * Stays null until a successful config response with non-null data arrives, and is replaced on
     * each later one.
     */
    var customData: JSONObject? = null

    /**
     * Posts bizId, configType and interactionScene as JSON. A null or empty agentType falls back
     * to TOOL_CHAT, so fetchConfig("a1", "") sends configType TOOL_CHAT.
     */
    fun fetchConfig(agentId: String, agentType: String?) {
        val body = HashMap<String, String>()
        body["bizId"] = agentId
        body["configType"] = if (agentType.isNullOrEmpty()) "TOOL_CHAT" else agentType;
        body["interactionScene"] = "video_chat"
        ApiCaller.getInstance().callApiAsync(
            GuestCompatConstants.agentChatConfig,
            "POST",
            JSON.toJSONString(body),
            object : ApiCaller.ApiCallback<ApiDataResp<VideoConfig>?>() {
                override fun onResponse(response: ApiDataResp<VideoConfig>?) {
                    super.onResponse(response)
                    // The value is posted before the success check, so observers must test success
                    // themselves. postValue delivers it on the main thread.
                    _videoConfig.postValue(response)
                    if (response?.success == true) {
                        if (response.data != null) {
                            customData = genCustomDataStr(response.data?.global)
                            TLogger.debug(
                                TAG,
                                "customData: ${customData}"
                            )
                        }
                    }
                    TLogger.debug(TAG, "chatConfig-success:${JSON.toJSONString(response)}")
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    // Builds a failure response so observers always get a value. A null exception
                    // turns into the text "null" through the string template.
                    var r = ApiDataResp<VideoConfig>()
                    r.success = false
                    r.errorMsg = "${e?.message}"
                    _videoConfig.postValue(r)
                    TLogger.info(TAG, "chatConfig-fail:${call},e:${e}")
                }
            })
    }


    /**
     * Sends an empty body and reports the result to findDog the same way fetchConfig does: the
     * response as received, or a built failure.
     */
    fun findDog() {
        ApiCaller.getInstance().callApiAsync(
            VoiceChatConstant.API_FIND_DOG,
            "POST",
            "",
            object : ApiCaller.ApiCallback<ApiDataResp<JSONObject>?>() {
                override fun onResponse(response: ApiDataResp<JSONObject>?) {
                    super.onResponse(response)
                    _findDog.postValue(response)
                    if (response?.success == true) {
                        if (response.data != null) {
                            TLogger.debug(
                                TAG,
                                "findDog-success: ${response.data}"
                            )
                        }
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    var r = ApiDataResp<JSONObject>()
                    r.success = false
                    r.errorMsg = "${e?.message}"
                    _findDog.postValue(r)
                    TLogger.info(TAG, "findDog-fail:${call},e:${e}")
                }
            })
    }


    /**
     * A null field keeps the default label used by getStateText.
     */
    var textListening: String? = null
    var textThinking: String? = null
    var textResponding: String? = null
    var textRespondingDuplex: String? = null
    var textIntentionPlaying: String? = null

    /**
     * Maps each status to its override text or to a default. Both responding states share the same
     * default label.
     */
    fun getStateText(videoChatStatus: VideoChatStatus): String = when (videoChatStatus) {
        VideoChatStatus.DIALOG_LISTENING -> textListening ?: "你说，我正在听"
        VideoChatStatus.DIALOG_THINKING -> textThinking ?: "我正在想"
        VideoChatStatus.DIALOG_RESPONDING -> textResponding ?: "我正在说，轻点可打断我"
        VideoChatStatus.DIALOG_RESPONDING_DUPLEX -> textRespondingDuplex
            ?: "我正在说，轻点可打断我"

        VideoChatStatus.DIALOG_INTENTION_PLAYING -> textIntentionPlaying ?: "表演中"
    }

    /**
     * Builds the card: no images, status 2, the share ratio, and one video entry with a poster and
     * a url. Any global value that is missing becomes "".
     */
    fun genCustomDataStr(global: Global?): JSONObject {

        val customDataStr = JSONObject();
        val content = JSONObject();
        content["images"] = listOf<String>();
        content["ratio"] = global?.avatarShareRatio ?: "";
        content["status"] = 2;
        val videos = JSONArray()
        val video = JSONObject();
        video["poster"] = global?.avatarSharePoster ?: ""
        video["url"] = global?.avatarShareUrl ?: ""
        videos.add(video)
        content["videos"] = videos
        customDataStr["agentId"] = agentBean?.agentId ?: ""
        customDataStr["agentType"] = agentBean?.agentType ?: ""
        customDataStr["cardCode"] = "tongyi-plugin-video"
        customDataStr["content"] = content
        // This is empty when agentBean is null.
        customDataStr["footerButtonUrl"] = getEvokeAppScheme()
        return customDataStr

    }

    private fun getEvokeAppScheme(): String {
        var scheme = ""
        if (agentBean != null) {
            // The cover is avatarLoadingUrl, or profilePictureUrl when that is empty.
            val coverUrl = agentBean!!.avatarLoadingUrl.ifEmpty {
                agentBean!!.profilePictureUrl
            }
            val redirectUrl =
                "tongyi://page/videoChat?agentId=${agentBean!!.agentId}&agentType=${agentBean!!.agentType}&name=${
                    Uri.encode(agentBean!!.name)
                }&profilePictureUrl=${Uri.encode(coverUrl)}"
            scheme =
                "tongyi://page/agentChat?agentId=${agentBean!!.agentId}&agentType=${agentBean!!.agentType}&redirectUrl=${
                    Uri.encode(redirectUrl)
                }"
        }
        TLogger.debug(TAG, "getEvokeAppScheme : ${scheme}")
        return scheme
    }
}
