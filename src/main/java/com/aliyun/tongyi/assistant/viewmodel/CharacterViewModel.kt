/*
 * Loads the character list and the voice list from the server, derives the selected character's
 * voice, and saves the user's changes back. reqCharacterList fills characterConfigLive and picks
 * the current character. reqVoiceList fills voiceListLive. timbreLive is recomputed whenever the
 * selected character or the voice list changes. updateConfig sends two independent POSTs, and each
 * success sets its flag and calls notifyUI, so updateResultLiveData gets true only after both
 * succeed, while any failure posts false.
 */
package com.aliyun.tongyi.assistant.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import com.aliyun.tongyi.setting.bean.CharacterResponse
import com.aliyun.tongyi.setting.bean.SettingCharacter
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.setting.SettingConst
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.setting.bean.ConfigTtsResp
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.setting.enmu.VoiceTimbreSource
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

class CharacterViewModel : TYBaseViewModel() {

    companion object {
        private val TAG = CharacterViewModel::class.java.simpleName
    }

    /**
     * Character found when the list was loaded, and the baseline updateConfig compares against to
     * detect changes; only reqCharacterList assigns it.
     */
    var oldCharacter: CharacterConfig? = null
        private set

    /**
     * Success flags of the two save requests; notifyUI reports success only when both are true,
     * and SaveVoiceSettingCallback writes updateTimbre.
     */
    var updateCharacter = false
    var updateTimbre = false

    val characterConfigLive = MutableLiveData<SettingCharacter?>()
    val selectedCharacterLive = MutableLiveData<CharacterConfig?>()

    val voiceListLive = MutableLiveData<List<ConfigBean<TtsItemBean>>>()
    /**
     * Normally derived from the two sources added in init, but changeSelectedTimbre can also set
     * it directly; a later change to either source overwrites that manual choice.
     */
    val timbreLive = MediatorLiveData<ConfigBean<TtsItemBean>?>()

    /**
     * Starts as null, meaning no save result yet; true is posted once both saves succeed, false on
     * any failure.
     */
    val updateResultLiveData = MutableLiveData<Boolean?>(null)

    init {
        // Each source passes its new value and reads the other's current value, so the timbre is
        // recomputed whichever arrives first; it stays null until both are non-null.
        timbreLive.addSource(selectedCharacterLive) {
            filterTimbre(it, voiceListLive.value)
        }
        timbreLive.addSource(voiceListLive) {
            filterTimbre(selectedCharacterLive.value, it)
        }
    }

    override fun onCleared() {
        timbreLive.removeSource(selectedCharacterLive)
        timbreLive.removeSource(voiceListLive)
        super.onCleared()
    }

    /**
     * Picks the voice whose parsed valueJsonObject code equals the character's voice field; when
     * no entry matches, find returns null and timbreLive is cleared as well.
     */
    private fun filterTimbre(characterConfig: CharacterConfig?, voiceList: List<ConfigBean<TtsItemBean>>?) {
        if (characterConfig == null || voiceList == null) {
            timbreLive.value = null
            return
        }

        val bean = voiceList.find {
            val bean = it.valueJsonObject
            bean?.code == characterConfig.voice
        }
        timbreLive.value = bean
    }

    /**
     * Requests again only what is missing: the character list while it is null, the voice list
     * while it is null or empty.
     */
    fun onRetryData() {
        if (characterConfigLive.value == null) {
            reqCharacterList()
        }


        if (voiceListLive.value.isNullOrEmpty()) {
            reqVoiceList()
        }
    }

    private fun reqVoiceList() {
        // Asks for voices from every source at once.
        val apiContent: String = JSON.toJSONString(mapOf(
            "source" to VoiceTimbreSource.ALL.value,
        ))

        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_TIBRE_ALL_TYPE,
            "POST", apiContent, object : ApiCaller.ApiCallback<ConfigTtsResp?>() {
                override fun onResponse(response: ConfigTtsResp?) {
                    super.onResponse(response)
                    // A failed or empty-data response leaves voiceListLive untouched, so a later
                    // onRetryData asks again; the data is copied into a new list before posting.
                    if (response != null && response.isSuccess && response.data != null) {
                        val list = ArrayList<ConfigBean<TtsItemBean>>()
                        list.addAll(response.data)
                        voiceListLive.postValue(list)
                    }
                }

                // Only logs, and voiceListLive keeps its previous value.
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.debug(TAG, " 请求失败...")
                }
            }
        )
    }

    fun reqCharacterList() {
        val apiContent: String = JSON.toJSONString(mapOf(
            "groupCode" to "character",
        ))

        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_SETTING_CHARACTER_CONFIG,
            "POST", apiContent, object : ApiCaller.ApiCallback<CharacterResponse?>() {
                override fun onResponse(response: CharacterResponse?) {
                    super.onResponse(response)
                    // postValue is used throughout, which works from any thread, unlike assigning
                    // value.
                    if (response != null && response.success == true && response.data != null) {
                        TLogger.debug(TAG, "请求成功" + response)
                        val data = response.data
                        characterConfigLive.postValue(data)

                        // oldCharacter is assigned immediately, while the selection reaches
                        // observers later through postValue.
                        oldCharacter = findCurrentCharacter(data)
                        selectedCharacterLive.postValue(oldCharacter)

                    } else {
                        TLogger.debug(TAG, " 返回错误...")
                        // Posting null on error or failure keeps onRetryData willing to request
                        // the list again.
                        characterConfigLive.postValue(null)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    characterConfigLive.postValue(null)
                    TLogger.debug(TAG, " 请求失败...")
                }
            }
        )
    }

    /**
     * 查找当前角色配
     */
    fun findCurrentCharacter(data: SettingCharacter?): CharacterConfig? {
        // Returns the official entry whose code matches data.character, else the first official
        // entry, else null; e.g. list [A, B] with character B gives B, with an unknown code gives
        // A, and an empty list gives null.
        val current = data?.officialCharacterList?.find { config ->
            config.code == data.character
        }
        if (current != null) {
            return current
        }

        return data?.officialCharacterList?.getOrNull(0)
    }

    /**
     * 更新角色配置
     */
    private fun updateCharacter(characterCode: String) {
        val apiContent: String = JSON.toJSONString(mapOf(
            "character" to characterCode,
        ))

        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_SETTING_UPDATE_CHARACTER,
            "POST",
            apiContent,
            object : ApiCaller.ApiCallback<CharacterResponse?>() {
                override fun onResponse(response: CharacterResponse?) {
                    super.onResponse(response)
                    if (response != null && response.success == true) {
                        TLogger.debug(TAG, "请求成功" + response)

                        //保存成功更新角色
                        characterConfigLive.value?.let {
                            it.character = characterCode
                            characterConfigLive.postValue(it)
                        }
                        // Broadcasts the new character code to other listeners through EventBus.
                        EventBus.getDefault().post(MessageEvent("event_update_character_setting", characterCode))

                        // Success is reported only if the timbre save has already succeeded;
                        // otherwise that callback's own notifyUI call reports it.
                        updateCharacter = true
                        notifyUI()

                    } else {
                        updateCharacter = false
                        TLogger.debug(TAG, " 返回错误...")
                        // A server-side error shows a toast, whereas a network failure below shows
                        // a warning snackbar.
                        ToastUtils.showToast(AppContext.get(), "更新失败,请重试")
                        updateResultLiveData.postValue(false)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.error(TAG, "updateCharacter", e)
                    updateCharacter = false
                    KAliyunUI.showSnackBar(AppContext.get(), "网络有问题，请重试", KAliyunUI.ToastType.WARNING)
                    updateResultLiveData.postValue(false)
                }
            }
        )
    }

    /**
     * Posting triggers the mediator, which recomputes timbreLive for the new character.
     */
    fun changeSelectedCharacter(config: CharacterConfig?) {
        selectedCharacterLive.postValue(config)
    }

    fun changeSelectedTimbre(timbre: ConfigBean<TtsItemBean>?) {
        timbreLive.postValue(timbre)
    }

    /**
     * @return true ,要等待请求结束
     */
    fun updateConfig(): Boolean {
        // When both the selected character code and the selected timbre code equal those
        // remembered in oldCharacter, nothing is sent and false tells the caller not to wait;
        // changing only the timbre fails the second check, so both requests go out.
        if (selectedCharacterLive.value?.code == oldCharacter?.code &&
            timbreLive.value?.code == oldCharacter?.voice) {
            //没有修改无需保存
            return false
        }

        //更新角色
        updateCharacter(selectedCharacterLive.value?.code ?: "")

        //更新音色
        reqSaveVoiceSetting(timbreLive.value)

        // Both requests are sent even if only one value changed, and the outcome arrives through
        // updateResultLiveData.
        return true
    }

    /**
     * 通知界面
     */
    internal fun notifyUI() {
        // Called by both save callbacks; whichever finishes second sees both flags true and posts
        // the single success result.
        if (updateCharacter && updateTimbre) {
            updateResultLiveData.postValue(true)
        }
    }

    private fun reqSaveVoiceSetting(bean: ConfigBean<TtsItemBean>?) {
        val apiContent: String
        // The body carries the timbre group code plus the chosen bean's code and source.
        val c = bean?.code ?: ""
        apiContent = JSON.toJSONString(mapOf(
            "groupCode" to "timbre",
            "code" to c,
            "source" to bean?.source,
        ))

        // The callback receives the bean and this model so it can store the timbre, set
        // updateTimbre and report the result.
        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_SAVE_PLAY_VOICE,
            "POST", apiContent, SaveVoiceSettingCallback(bean, this)
        )
    }
}
