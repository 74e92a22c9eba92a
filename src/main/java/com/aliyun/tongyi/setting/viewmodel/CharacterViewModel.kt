/*
 * Loads the available characters and TTS voices from the server, holds the user's current picks,
 * and saves both picks back. reqCharacterList fills the character config and the selected
 * character, and reqVoiceList fills the voice list. timbreLive is a MediatorLiveData that is
 * recomputed whenever the selected character or the voice list changes, so the voice follows the
 * character. updateConfig sends the character save and the voice save at the same time. Each
 * success sets its own flag, and notifyUI posts true to updateResultLiveData only when both flags
 * are set.
 */
package com.aliyun.tongyi.setting.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.setting.SettingConst
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.ApiBaseResp
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.setting.bean.CharacterResponse
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.setting.bean.ConfigTtsResp
import com.aliyun.tongyi.setting.bean.SettingCharacter
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.setting.enmu.VoiceTimbreSource
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

class CharacterViewModel : TYBaseViewModel() {

    companion object {
        private val TAG = CharacterViewModel::class.java.simpleName
    }

    /**
     * Set to true by a successful save callback and to false by a failed one, and notifyUI needs
     * both to be true. updateConfig does not clear them, so a true left over from an earlier save
     * still counts at the next notifyUI check unless the setters clear it first.
     */
    private var updateCharacter = false
    private var updateTimbre = false

    private val characterConfigLive = MutableLiveData<SettingCharacter>()
    private val selectedCharacterLive = MutableLiveData<CharacterConfig>()
    private val voiceListLive = MutableLiveData<List<ConfigBean<TtsItemBean>>>()
    /**
     * Fed by the two sources added in init, and also written directly by changeSelectedTimbre. A
     * manual pick therefore lasts only until the selected character or the voice list changes
     * again and filterTimbre overwrites it.
     */
    private val timbreLive = MediatorLiveData<ConfigBean<TtsItemBean>>()

    private val updateResultLiveData = MutableLiveData<Boolean>()

    fun getCharacterConfigLive(): MutableLiveData<SettingCharacter> {
        return characterConfigLive
    }

    fun getSelectedCharacterLive(): MutableLiveData<CharacterConfig> {
        return selectedCharacterLive
    }

    fun getVoiceListLive(): MutableLiveData<List<ConfigBean<TtsItemBean>>> {
        return voiceListLive
    }

    fun getTimbreLive(): MediatorLiveData<ConfigBean<TtsItemBean>> {
        return timbreLive
    }

    fun getUpdateResultLiveData(): MutableLiveData<Boolean> {
        return updateResultLiveData
    }

    /**
     * Scans the list in order and takes the first entry whose valueJsonObject code equals the
     * character's voice, or null if none matches. For example, with voice "a" and entry codes
     * ["b", "a"], the second entry is chosen. If either input is still null, the result is null.
     */
    private fun filterTimbre(characterConfig: CharacterConfig?, voiceList: List<ConfigBean<TtsItemBean>>?) {
        if (characterConfig != null && voiceList != null) {
            var bean: ConfigBean<TtsItemBean>? = null
            for (configBean in voiceList) {
                val valueJsonObject = configBean.valueJsonObject
                if (valueJsonObject?.code == characterConfig.voice) {
                    bean = configBean
                    break
                }
            }
            timbreLive.value = bean
        } else {
            timbreLive.value = null
        }
    }

    /**
     * Each callback reads the other source's current value, so a matching voice is found once both
     * have arrived, whichever one comes last. As with any MediatorLiveData, the sources are
     * observed only while timbreLive itself has an active observer.
     */
    init {
        timbreLive.addSource(selectedCharacterLive) { characterConfig ->
            filterTimbre(characterConfig, this.voiceListLive.value)
        }

        timbreLive.addSource(voiceListLive) { voiceList ->
            filterTimbre(this.selectedCharacterLive.value, voiceList)
        }
    }

    /**
     * Detaches both sources before the base cleanup runs.
     */
    override fun onCleared() {
        timbreLive.removeSource(selectedCharacterLive)
        timbreLive.removeSource(voiceListLive)
        super.onCleared()
    }

    /**
     * Refetches only what is missing. A failed character load leaves null, and a failed or
     * not-yet-run voice load leaves null, which isNullOrEmpty also treats the same as an empty
     * list.
     */
    fun onRetryData() {
        if (characterConfigLive.value == null) {
            reqCharacterList()
        }
        if (voiceListLive.value.isNullOrEmpty()) {
            reqVoiceList()
        }
    }

    /**
     * Copies the response data into a new mutable list and publishes it with postValue, which is
     * valid from any thread the callback runs on. On failure nothing is posted, so the earlier
     * value stays in place.
     */
    private fun reqVoiceList() {
        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_TIBRE_ALL_TYPE,
            "POST",
            JSON.toJSONString(
                mapOf(
                    "source" to VoiceTimbreSource.ALL.value
                )
            ),
            object : ApiCaller.ApiCallback<ConfigTtsResp>() {
                override fun onResponse(result: ConfigTtsResp?) {
                    super.onResponse(result)
                    if (null != result && result.isSuccess && result.data != null) {
                        val list = mutableListOf<ConfigBean<TtsItemBean>>()
                        list.addAll(result.data)
                        getVoiceListLive().postValue(list)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.debug(TAG, " 请求失败...")
                }
            })
    }

    /**
     * On success, posts both the full config and the derived current character. On an error
     * response or a network failure, posts null so that observers and onRetryData can detect the
     * missing data.
     */
    fun reqCharacterList() {
        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_SETTING_CHARACTER_CONFIG,
            "POST",
            JSON.toJSONString(
                    mapOf(
                            "groupCode" to "character"
                    )
            ),
            object : ApiCaller.ApiCallback<CharacterResponse>() {
                override fun onResponse(result: CharacterResponse?) {
                    super.onResponse(result)
                    if (result != null && result.success == true && result.data != null) {
                        TLogger.debug(TAG, "请求成功$result")

                        val data = result.data
                        characterConfigLive.postValue(data)
                        // Derived from the response data rather than from
                        // characterConfigLive.value, because postValue applies later and the
                        // LiveData would still hold the old value at this point.
                        selectedCharacterLive.postValue(findCurrentCharacter(data))
                    } else {
                        TLogger.debug(TAG, " 返回错误...")
                        characterConfigLive.postValue(null)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    characterConfigLive.postValue(null)
                    TLogger.debug(TAG, " 请求失败...")
                }
            })
    }

    /**
     * Returns the official character whose code equals data.character, and otherwise falls back to
     * the first one. For example, with codes [x, y], a character of y gives y and a character of z
     * gives x. Returns null if data or its list is null, or if the list is empty.
     */
    fun findCurrentCharacter(data: SettingCharacter?): CharacterConfig? {
        return data?.officialCharacterList?.firstOrNull { characterConfig ->
            characterConfig.code == data.character
        } ?: data?.officialCharacterList?.firstOrNull()
    }

    /**
     * On success, changes the held SettingCharacter in place and posts the same object again.
     * LiveData notifies observers on every post, even with an unchanged reference.
     */
    private fun updateCharacter(character: String) {
        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_SETTING_UPDATE_CHARACTER,
            "POST",
            JSON.toJSONString(
                    mapOf(
                            "character" to character
                    )
            ),
            object : ApiCaller.ApiCallback<CharacterResponse>() {
                override fun onResponse(result: CharacterResponse?) {
                    super.onResponse(result)
                    if (result != null && result.success == true) {
                        TLogger.debug(TAG, "请求成功$result")
                        val value: SettingCharacter? = characterConfigLive.value
                        if (value != null) {
                            value.character = character
                            characterConfigLive.postValue(value)
                        }
                        //只有角色更新成功了,通知刷新，否则不刷新
                        EventBus.getDefault().post(MessageEvent("event_update_character_setting", character))
                        // The flag is set before notifyUI so that this callback can complete the
                        // pair if the voice save finished first.
                        updateCharacter = true
                        notifyUI()
                    } else {
                        updateCharacter = false
                        TLogger.debug(TAG, " 返回错误...")
                        ToastUtils.showToast(AppContext.get(), "更新失败,请重试")
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.error(
                        TAG,
                        "updateCharacter",
                        e
                    )
                    updateCharacter = false
                    KAliyunUI.showSnackBar(AppContext.get(), "网络有问题，请重试", KAliyunUI.ToastType.WARNING)
                }
            })
    }

    fun changeSelectedCharacter(characterConfig: CharacterConfig?) {
        selectedCharacterLive.postValue(characterConfig)
    }

    fun changeSelectedTimbre(timbre: ConfigBean<TtsItemBean>?) {
        timbreLive.postValue(timbre)
    }

    fun updateConfig() {
        // Both requests start without waiting for each other, so they can finish in either order.
        // An empty code is sent when no character is selected.
        updateCharacter(selectedCharacterLive.value?.code ?: "")
        reqSaveVoiceSetting(timbreLive.value)
    }

    fun getUpdateCharacter(): Boolean {
        return updateCharacter
    }

    fun setUpdateCharacter(updateCharacter: Boolean) {
        this.updateCharacter = updateCharacter
    }

    fun getUpdateTimbre(): Boolean {
        return updateTimbre
    }

    fun setUpdateTimbre(updateTimbre: Boolean) {
        this.updateTimbre = updateTimbre
    }

    /**
     * Only ever posts true. A failure never posts false and is reported by a toast or snackbar
     * instead.
     */
    fun notifyUI(){
        if (updateCharacter && updateTimbre) {
            updateResultLiveData.postValue(true)
        }
    }

    /**
     * The code falls back to an empty string when there is no voice or its code is null. The
     * source is sent as it?.source and is null when no voice is selected.
     */
    private fun reqSaveVoiceSetting(it: ConfigBean<TtsItemBean>?) {
        val code = if (it?.code == null) {
            ""
        } else {
            it.code
        }

        val json = JSON.toJSONString(
                mapOf(
                        "groupCode" to "timbre",
                        "code" to code,
                        "source" to it?.source
                )
        )
        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_SAVE_PLAY_VOICE,
            "POST",
            json,
            object : ApiCaller.ApiCallback<ApiBaseResp>() {
                override fun onResponse(result: ApiBaseResp?) {
                    super.onResponse(result)
                    if (result != null && result.success) {
                        // This block runs only when a voice was passed in. If the save succeeds
                        // with a null voice, updateTimbre is left as it was and notifyUI is not
                        // called from here.
                        it?.apply {
                            //编码为空时使用默认音色
                            val type=if(code.isEmpty()){"zhixiaoxia"}else{code}
                            ShareKeysUtils.setVoiceTimbreType(type)
                            //更新用户信息
                            val userConfig = UserManager.getInstance().getUserConfig()
                            // The whole selected voice bean is stored in the user config and then
                            // persisted through updateUserConfig.
                            userConfig.voice = it
                            UserManager.getInstance().updateUserConfig(userConfig)
                            updateTimbre = true
                            notifyUI()
                        }
                    } else {
                        // Cleared on an error response so that notifyUI cannot report success for
                        // this round.
                        updateTimbre = false
                        TLogger.debug(TAG, " 返回错误...")
                        ToastUtils.showToast(AppContext.get(), "更新失败,请重试")
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    updateTimbre = false
                    KAliyunUI.showSnackBar(AppContext.get(), "网络有问题，请重试", KAliyunUI.ToastType.WARNING)
                }
            })
    }
}
