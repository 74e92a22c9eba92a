/*
 * Loads every TTS voice with one POST request, turns each server config into a display item, and
 * posts the items as separate user and official lists through LiveData. Official voices are
 * limited to the character's gender when one is set. reqVoiceList must finish successfully before
 * itemClick or lastVoiceItem are useful, because only its success callback fills voiceList.
 * ttsTimbre holds the current choice: voiceResulTtsTimbre sets it from the character's voice or
 * the server default, itemClick overwrites its fields on a tap, and lastVoiceItem looks up the
 * item whose code matches it.
 */
package com.aliyun.tongyi.setting.viewmodel

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.setting.SettingConst
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.kit.utils.MediaTimeFormatter
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.setting.bean.ConfigTtsResp
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.tongyi.setting.enmu.VoiceTimbreSource
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.utils.AudioPlayerUtil
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import okhttp3.Call

class VoiceTimbreViewModel : TYBaseViewModel() {
    private val TAG = VoiceTimbreViewModel::class.java.simpleName

    /**
     * Set from outside. Its voice code decides which item is marked selected and its gender
     * filters the official list; when it is null, neither applies.
     */
    var characterConfig: CharacterConfig? = null

    /**
     * The current voice selection, shared by the response handling, itemClick and lastVoiceItem.
     */
    var ttsTimbre: ConfigBean<TtsItemBean>? = null

    var reqUserSucc: MutableLiveData<List<VoiceTimbreItem>?> = MutableLiveData()
    var reqOfficialSucc: MutableLiveData<List<VoiceTimbreItem>?> = MutableLiveData()
    val showLoading: MutableLiveData<Boolean> = MutableLiveData()
    /** Posted when a voice is tapped without a network. */
    val noNetwork: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Both lists are rebuilt together on each successful response and kept in the same order, so
     * index i refers to the same voice in each.
     */
    var ttsVoiceList = ArrayList<ConfigBean<TtsItemBean>>()
    var voiceList = ArrayList<VoiceTimbreItem>()
    /**
     * pos must be a valid index into voiceList. Without a connection it only posts noNetwork and
     * changes no play state. Otherwise only the item at pos is flagged as playing, and bean's
     * audio starts before its fields are copied into ttsTimbre.
     */
    fun itemClick(context: Context,pos: Int, bean: VoiceTimbreItem){
        TLogger.debug(TAG, "点击：$pos")
        if(!NetworkUtil.isConnected(ActivityRecordManager.getTopActivityRecord())) {
            noNetwork.postValue(true)
            return
        }
        for (voiceTimbre in voiceList) {
            voiceTimbre.isPlaying = false
        }
        voiceList[pos].isPlaying = true
        AudioPlayerUtil.playAudio(bean.voiceUrl)
        // Gives the field copies below a target when nothing is selected yet; the valueJsonObject
        // fields are written only if that nested object exists.
        if(ttsTimbre==null) ttsTimbre = ConfigBean<TtsItemBean>()
        val code = bean.code
        // A voice without a code shows the error snackbar after playback has already started, and
        // ttsTimbre keeps its previous fields.
        if (code.isNullOrEmpty() && ttsTimbre != null) {
            KAliyunUI.showSnackBar(
                context,
                context.getString(R.string.voice_timbre_error),
                KAliyunUI.ToastType.EXCEPTION
            )
            return
        }
        ttsTimbre?.source = bean.source
        ttsTimbre?.code = bean.code
        ttsTimbre?.name = bean.title
        ttsTimbre?.valueJsonObject?.code = bean.code
        ttsTimbre?.valueJsonObject?.name = bean.title
        ttsTimbre?.valueJsonObject?.timbre = bean.timbre
        ttsTimbre?.valueJsonObject?.sampleRate = bean.sampleRate
        ttsTimbre?.valueJsonObject?.speechSampleRate = bean.speechSampleRate
    }


    fun reqVoiceList(context: Context) {
        // Set directly because this runs on the caller's thread, while the callbacks below use
        // postValue.
        showLoading.value = true
        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_TIBRE_ALL_TYPE,
            "POST",
            JSON.toJSONString(mapOf("source" to VoiceTimbreSource.ALL.value)),
            object : ApiCaller.ApiCallback<ConfigTtsResp?>() {
                override fun onResponse(response: ConfigTtsResp?) {
                    super.onResponse(response)
                    showLoading.postValue(false)
                    // A response that is unsuccessful or has no data only hides the loader, and
                    // both lists and their LiveData keep their earlier values.
                    if (response != null && response.isSuccess && response.data != null) {
                        voiceList.clear()
                        ttsVoiceList.clear()
                        ttsVoiceList.addAll(response.data)
                        voiceResulTtsTimbre(ttsVoiceList)
                        for (i in ttsVoiceList.indices) {
                            val bean = ttsVoiceList[i]
                            val item = resultVoiceTimbreItem(bean, i, context)
                            voiceList.add(item)
                        }

                        // Items whose source is neither USER nor OFFICIAL appear in neither posted
                        // list.
                        var userList = voiceList.filter { it.source == VoiceTimbreSource.USER.value }
                        reqUserSucc.postValue(userList)

                        var officialList = voiceList.filter { it.source == VoiceTimbreSource.OFFICIAL.value }
                        // Official items with no gender from the server carry "" and are dropped
                        // whenever the character has a gender.
                        if (characterConfig?.gender != null) {
                            officialList = officialList.filter { it.gender == characterConfig?.gender }
                        }
                        reqOfficialSucc.postValue(officialList)
                        TLogger.debug(TAG, " 请求成功...")
                    } else {
                        TLogger.debug(TAG, " 返回错误...")
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    // On a transport failure only the official list is cleared to null; the user
                    // list keeps its last value.
                    reqOfficialSucc.postValue(null)
                    showLoading.postValue(false)
                    TLogger.debug(TAG, " 请求失败...")
                }
            }
        )
    }

    /**
     * Returns the first item whose code equals ttsTimbre's code, comparing case-sensitively, or
     * null if none matches.
     */
    val lastVoiceItem: VoiceTimbreItem?
        get() {
            var item: VoiceTimbreItem? = null
            for (timbreItem in voiceList) {
                if (ttsTimbre?.code == timbreItem.code) {
                    item = timbreItem
                    break
                }
            }
            return item
        }

    /**
     * 将后台返回声音类型转换成 item
     */
    private fun resultVoiceTimbreItem(
        dto: ConfigBean<TtsItemBean>, index: Int,
        context: Context
    ): VoiceTimbreItem {
        // This fallback colour stays in use when bgColor is missing or Color.parseColor rejects
        // it.
        var bgColorIndex = context.resources.getColor(R.color.tts_voice_2)
        var tmpColor = if (dto.valueJsonObject == null) null else dto.valueJsonObject!!.bgColor
        if (tmpColor != null && tmpColor.isNotEmpty()) {
            // A bare six-digit value gets a '#', so "1A2B3C" becomes "#1A2B3C".
            if (tmpColor.length == 6 && !tmpColor.startsWith("#")) {
                tmpColor = "#$tmpColor"
            }
            try {
                bgColorIndex = Color.parseColor(tmpColor)
            } catch (ignored: Exception) {
            }
        }
        val item = VoiceTimbreItem(
            dto.code,
            if (dto.valueJsonObject == null) null else dto.valueJsonObject!!.name,
             MediaTimeFormatter.formatMinutesSeconds(if (dto.valueJsonObject == null) 0 else dto.valueJsonObject!!.duration),
            bgColorIndex,
            tmpColor?.let {
                try {
                    hexToRGBArray(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            },
            1000L * (if (dto.valueJsonObject == null) 4 else dto.valueJsonObject!!.duration),
            dto.valueJsonObject?.hotCount ?: "",
            dto.valueJsonObject?.format ?: "opu",
            dto.valueJsonObject?.timbre ?: "",
            if (dto.valueJsonObject == null) null else dto.valueJsonObject!!.voiceFrom,
            dto.valueJsonObject?.voiceUrl ?: "", dto.source,1
        )
        item.gender = dto.valueJsonObject?.gender ?: ""
        item.sampleRate = if (dto.valueJsonObject == null) null else dto.valueJsonObject!!.sampleRate
        item.speechSampleRate =
            if (dto.valueJsonObject == null) null else dto.valueJsonObject!!.speechSampleRate
        item.tags = if (dto.valueJsonObject == null) null else dto.valueJsonObject!!.tags
        // Compares case-insensitively; when both the character voice and the code are null, they
        // also count as a match.
        if (characterConfig?.voice.equals(dto.code, true)) {
            item.isSelected = true
        }
        return item
    }

    /**
     * Accepts only "#RRGGBB". Any other length or prefix throws IllegalArgumentException, and
     * non-hex digits throw NumberFormatException, which the caller's catch also covers.
     */
    private fun hexToRGBArray(hex: String): IntArray {
        if (!hex.startsWith("#") || hex.length != 7) {
            throw IllegalArgumentException("Invalid hex color format")
        }
        val red = hex.substring(1, 3).toInt(16)
        val green = hex.substring(3, 5).toInt(16)
        val blue = hex.substring(5, 7).toInt(16)
        return intArrayOf(red, green, blue)
    }

    /**
     * If the character has a voice, the last config whose code matches it case-insensitively
     * becomes ttsTimbre, and nothing is stored. If it has no voice, every config with isDefault
     * "1" is flagged and stored, so the last such config wins. With no match, ttsTimbre keeps its
     * previous value.
     */
    private fun voiceResulTtsTimbre(ttsVoiceCommonList: ArrayList<ConfigBean<TtsItemBean>>) {
        if (ttsVoiceCommonList.isEmpty()) {
            return
        }
        val voice = characterConfig?.voice
        if(ttsVoiceCommonList.size <= 0) return
        if(!TextUtils.isEmpty(voice)) {
            for (item in ttsVoiceCommonList) {
                if(item.code.equals(voice,true)){
                    ttsTimbre = item
                }
            }
        }else{
            for (voiceItem in ttsVoiceCommonList) {
                if ("1" == voiceItem.isDefault) {
                    voiceItem.isSelect = true
                    ttsTimbre = voiceItem
                    ShareKeysUtils.setVoiceTimbreType(voiceItem.code)
                }
            }
        }
    }

}
