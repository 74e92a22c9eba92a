/*
 * Loads one scene's voice chat config over the network and tracks connectivity for the voice chat
 * pages. Each fetchConfig callback posts a value, either the server response or a failed
 * ApiDataResp, so observers see a result whether the call worked or not. Network changes arrive
 * through the NetworkStateNotify callbacks and all go through updateNetworkState, which keeps the
 * plain field and its LiveData in step. Listening starts when the view model is built and stops in
 * onCleared.
 */
package com.aliyun.tongyi.voicechat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.kit.lifecycle.SingleLiveData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.utils.NetworkStateNotify
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.api.UpdateVoiceInterruptRequest
import com.aliyun.tongyi.voicechatv1.api.VoiceChatAPI
import okhttp3.Call

/**
 * The voice chat pages' view model: the chat config of the page's agent (voiceConfig) and the
 * network state (networkState, -1 when there is none; networkStateObs tells each change).
 */
open class VoiceChatViewModel : TYBaseViewModel(), NetworkStateNotify.NetworkStateListener {
    private val TAG = "VoiceChatViewModel"

    /**
     * Exposed only as read-only LiveData through voiceConfig, so only the fetch callbacks below
     * post to it.
     */
    private val _voiceConfig by lazy { SingleLiveData<ApiDataResp<VoiceChatConfig>>() }
    val voiceConfig: LiveData<ApiDataResp<VoiceChatConfig>> get() = _voiceConfig

    /**
     * Read by Java pages as a plain field; seeded with the current connection type before any
     * callback arrives.
     */
    @JvmField
    var networkState: Int = NetworkStateNotify.getNetworkType(QianWenApplication.getInstance(), null)

    /**
     * Starts with the initial networkState so a new observer gets a value at once.
     */
    @JvmField
    val networkStateObs = MutableLiveData(networkState)

    /**
     * Declared after networkState and networkStateObs, so both are initialised before a listener
     * callback can reach updateNetworkState.
     */
    private val networkStateNotify = NetworkStateNotify().also {
        it.startListening(QianWenApplication.getInstance(), this)
    }

    /** Fetches the chat config of the agent (empty for the main chat) for the given scene. */
    fun fetchConfig(agentId: String?, configType: String, loadMode: String) {
        val body = HashMap<String, String>()
        // A null agentId is sent as an empty bizId.
        body["bizId"] = agentId ?: ""
        body["configType"] = configType
        body["interactionScene"] = loadMode
        ApiCaller.getInstance().callApiAsync(
            GuestCompatConstants.agentChatConfig,
            "POST",
            JSON.toJSONString(body),
            object : ApiCaller.ApiCallback<ApiDataResp<VoiceChatConfig>?>() {
                override fun onResponse(response: ApiDataResp<VoiceChatConfig>?) {
                    super.onResponse(response)
                    // A null body becomes a failed response so observers never receive null.
                    _voiceConfig.postValue(response ?: ApiDataResp<VoiceChatConfig>().also { it.success = false })
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    val r = ApiDataResp<VoiceChatConfig>()
                    r.success = false
                    r.errorMsg = e?.message
                    // postValue may be called from any thread, unlike setValue.
                    _voiceConfig.postValue(r)
                    TLogger.info(TAG, "voiceConfig-fail:${call},e:${e}")
                }
            })
    }

    /** Saves whether the user's voice interrupts the answer (the duplex switch of the role popup). */
    suspend fun suspendUpdateVoiceInterrupt(isOpen: Boolean): Result<Unit> =
        VoiceChatAPI.updateVoiceInterrupt(UpdateVoiceInterruptRequest(isOpen))

    override fun onAvailable() {
        updateNetworkState(NetworkStateNotify.getNetworkType(QianWenApplication.getInstance(), null))
    }

    override fun onLost() {
        // Loss is reported as NETWORK_NONE without querying the type again.
        updateNetworkState(NetworkStateNotify.NETWORK_NONE)
    }

    override fun notifyNetwork(status: Int) {
        updateNetworkState(status)
    }

    private fun updateNetworkState(state: Int) {
        // The field changes immediately for direct readers, while the LiveData value lands later
        // on the main thread, so the two can differ briefly.
        networkState = state
        networkStateObs.postValue(state)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the listener started at construction so callbacks stop reaching this cleared view
        // model.
        networkStateNotify.stopListening(QianWenApplication.getInstance())
    }
}
