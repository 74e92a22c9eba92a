/*
 * Video-chat ViewModel that sends two POST requests through ApiCaller, one for the chat
 * configuration and one to API_FIND_DOG, and delivers each outcome through its own SingleLiveData.
 * Failures are turned into unsuccessful ApiDataResp objects, so observers receive one type either
 * way. A successful configuration is also turned into customData, a plugin card JSON that mixes
 * the configuration's global section with the agentBean stored by init. Call init before
 * fetchConfig, because a null agentBean leaves the agent fields and the footer link as empty
 * strings.
 */
package com.aliyun.tongyi.voicechat.viewmodel

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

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

class VideoChatViewModel : VoiceChatViewModel() {
    val TAG = "VideoChatViewModel"

    /**
     * Property initializers run in declaration order. Each delegate must stay declared above the
     * public LiveData that reads it, or that initializer would read a delegate field that is not
     * set yet.
     */
    private val videoConfigDelegate = lazy { SingleLiveData<ApiDataResp<VideoConfig>>() }
    val videoConfig: LiveData<ApiDataResp<VideoConfig>> = videoConfigSource()

    private val findDogDelegate = lazy { SingleLiveData<ApiDataResp<JSONObject>>() }
    val findDog: LiveData<ApiDataResp<JSONObject>> = findDogSource()

    var isDefault = false

    var agentBean: VoiceAgentParamBean? = null
    private fun videoConfigSource(): SingleLiveData<ApiDataResp<VideoConfig>> {
        return videoConfigDelegate.value
    }

    private fun findDogSource(): SingleLiveData<ApiDataResp<JSONObject>> {
        return findDogDelegate.value
    }

    /**
     * Only agentBean is kept. genCustomDataStr and getEvokeAppScheme read it later, so this must
     * run before a config response arrives.
     */
    fun init(agentBean: VoiceAgentParamBean, arguments: Bundle?) {
        this.agentBean = agentBean
    }

    fun fetchConfig(agentId: String, agentType: String?) {
        val params: MutableMap<String, String?> = HashMap()
        params["bizId"] = agentId
        // A null or empty agentType falls back to TOOL_CHAT.
        params["configType"] = if (TextUtils.isEmpty(agentType)) "TOOL_CHAT" else agentType
        params["interactionScene"] = "video_chat"

        ApiCaller.getInstance()
            .callApiAsync(
                GuestCompatConstants.agentChatConfig, "POST", JSON.toJSONString(params),
                object : ApiCaller.ApiCallback<ApiDataResp<VideoConfig>>() {
                    override fun onResponse(response: ApiDataResp<VideoConfig>?) {
                        super.onResponse(response)
                        // The raw response is posted before the success check, so observers also
                        // see null and unsuccessful responses. customData changes only on success
                        // with non-null data.
                        videoConfigSource().postValue(response)
                        if (response?.success == true) {
                            response.data?.let {
                                customData = genCustomDataStr(it.global)
                                TLogger.debug(TAG, "customData: $customData")
                            }

                        }
                        TLogger.debug(TAG, "chatConfig-success:" + JSON.toJSONString(response))
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        // Builds a failed response by hand so observers handle one result type.
                        // When the exception or its message is null, errorMsg becomes the text
                        // "null".
                        val response = ApiDataResp<VideoConfig>()
                        response.success = false
                        response.errorMsg = e?.message.toString()
                        videoConfigSource().postValue(response)
                        TLogger.info(TAG, "chatConfig-fail:$call,e:$e")
                    }
                })
    }

    fun findDog() {
        ApiCaller.getInstance()
            .callApiAsync(
                VoiceChatConstant.API_FIND_DOG, "POST", "",
                object : ApiCaller.ApiCallback<ApiDataResp<JSONObject>>() {

                    override fun onResponse(response: ApiDataResp<JSONObject>?) {
                        super.onResponse(response)
                        findDogSource().postValue(response)
                        if (response?.success == true && response.data != null) {
                            TLogger.debug(TAG, "findDog-success: ${response.data}")
                        }
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        val response = ApiDataResp<JSONObject>()
                        response.success = false
                        response.errorMsg = e?.message.toString()
                        findDogSource().postValue(response)
                        TLogger.info(TAG, "findDog-fail:$call,e:$e")
                    }
                })
    }

    /**
     * Stays null until a successful config response arrives, and keeps its last value after later
     * failures.
     */
    var customData: JSONObject? = null

    /**
     * Builds the content object with no images, status 2 and exactly one video entry. Missing
     * global fields become empty strings. That content is then wrapped with the agent ids, the
     * fixed card code and the evoke link.
     */
    fun genCustomDataStr(global: Global?): JSONObject {
        val jsonObject = com.alibaba.fastjson.JSONObject()
        jsonObject["images"] = listOf<String>()
        val ratio = global?.avatarShareRatio
        jsonObject["ratio"] = ratio ?: ""
        jsonObject["status"] = 2
        jsonObject["videos"] = JSONArray().apply {
            add(JSONObject().apply {
                put("poster", global?.avatarSharePoster ?: "")
                put("url", global?.avatarShareUrl ?: "")
            })
        }
        val pluginPara = JSONObject()
        pluginPara["agentId"] = agentBean?.agentId ?: ""
        pluginPara["agentType"] = agentBean?.agentType ?: ""
        pluginPara["cardCode"] = "tongyi-plugin-video"
        pluginPara["content"] = jsonObject
        pluginPara["footerButtonUrl"] = getEvokeAppScheme()
        return pluginPara
    }

    private fun getEvokeAppScheme(): String {
        val bean = agentBean
        if (bean == null) {
            TLogger.debug(TAG, "getEvokeAppScheme : ")
            return ""
        }
        // An empty avatarLoadingUrl falls back to profilePictureUrl.
        val loadingUrl = bean.avatarLoadingUrl.ifEmpty { bean.profilePictureUrl }
        // name and the picture URL are encoded here, and then this whole string is encoded again
        // as redirectUrl. In the final link a name like "A B" therefore appears as A%2520B.
        val redirectUrl =
            "tongyi://page/videoChat?" +
                    "agentId=${bean.agentId}&" +
                    "agentType=${bean.agentType}&" +
                    "name=${Uri.encode(bean.name)}&" +
                    "profilePictureUrl=${Uri.encode(loadingUrl)}"

        val url = "tongyi://page/agentChat?" +
                "agentId=${bean.agentId}&" +
                "agentType=${bean.agentType}&" +
                "redirectUrl=${Uri.encode(redirectUrl)}"

        TLogger.debug(TAG, "getEvokeAppScheme : $url")
        return url
    }

    /**
     * Optional overrides for the status labels. While one is null, getStateText uses its built-in
     * default.
     */
    var textListening: String? = null
    var textThinking: String? = null
    var textResponding: String? = null
    var textRespondingDuplex: String? = null
    var textIntentionPlaying: String? = null

    /**
     * Maps each dialog status to its override text or to a fixed Chinese default. Both responding
     * states share the same default.
     */
    fun getStateText(videoChatStatus: VideoChatStatus): String {
        return when (videoChatStatus) {
            VideoChatStatus.DIALOG_LISTENING -> textListening ?: "你说，我正在听"
            VideoChatStatus.DIALOG_THINKING -> textThinking ?: "我正在想"
            VideoChatStatus.DIALOG_RESPONDING -> textResponding ?: "我正在说，轻点可打断我"
            VideoChatStatus.DIALOG_RESPONDING_DUPLEX -> textRespondingDuplex ?: "我正在说，轻点可打断我"
            VideoChatStatus.DIALOG_INTENTION_PLAYING -> textIntentionPlaying ?: "表演中"
        }

    }

}
