/*
 * Loads every voice timbre with one POST request and turns each returned config into a display
 * item with a fallback-safe color, an RGB triple and a formatted duration. The items are split
 * into a user list and an official list, published through LiveData; the official list is narrowed
 * to the character's gender when one is set. Before the items are built, the current timbre is
 * chosen: the one matching characterConfig.voice, or otherwise the entries flagged as default.
 * Tapping an item plays its sample and copies its fields into ttsTimbre, so reqVoiceList must have
 * filled voiceList first.
 */
package com.aliyun.tongyi.assistant.viewmodel

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.R
import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import com.aliyun.tongyi.assistant.utils.AudioPlayerListener
import com.aliyun.tongyi.assistant.utils.AudioPlayerUtil
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.kit.utils.MediaTimeFormatter
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.setting.SettingConst
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.setting.bean.ConfigTtsResp
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.tongyi.setting.enmu.VoiceTimbreSource
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.ActivityRecordManager
import okhttp3.Call

class VoiceTimbreViewModel : TYBaseViewModel() {

    /**
     * Read while building items and choosing the timbre, so it must be set before reqVoiceList to
     * affect selection and gender filtering.
     */
    var characterConfig: CharacterConfig? = null

    private val TAG = VoiceTimbreViewModel::class.java.simpleName

    var reqUserSucc = MutableLiveData<List<VoiceTimbreItem?>?>()
    /**
     * Posted null when the request fails; the user list is not posted in that case.
     */
    var reqOfficialSucc = MutableLiveData<List<VoiceTimbreItem?>?>()
    val showLoading = MutableLiveData<Boolean>()
    /** Posted when a voice is tapped without a network. */
    val noNetwork = MutableLiveData<Boolean>()
    /**
     * The current selection, taken from the response in voiceResulTtsTimbre and then overwritten
     * field by field in itemClick.
     */
    var ttsTimbre: ConfigBean<TtsItemBean>? = null
    var ttsVoiceList = ArrayList<ConfigBean<TtsItemBean>>()
    var voiceList = ArrayList<VoiceTimbreItem>()

    /**
     * When ttsTimbre is null the comparison is against null, so an item whose code is null would
     * match.
     */
    fun getLastVoiceItem(): VoiceTimbreItem? {
        return voiceList.firstOrNull { it.code == ttsTimbre?.code }
    }

    private fun resultVoiceTimbreItem(dto: ConfigBean<TtsItemBean>, position: Int, context: Context): VoiceTimbreItem {
        var color = context.resources.getColor(R.color.tts_voice_2)
        var colorStr: String? = dto.valueJsonObject?.bgColor
        if (!TextUtils.isEmpty(colorStr)) {
            // A bare six-digit value such as "FF5733" becomes "#FF5733"; other lengths are passed
            // to the parser unchanged.
            if (colorStr!!.length == 6 && !colorStr.startsWith("#")) {
                colorStr = "#$colorStr"
            }
            try {
                // If parsing throws, the default color stays, but colorStr keeps the unparsed text
                // and is still tried for the RGB array.
                color = Color.parseColor(colorStr) // e.g., "#FF5733"
            } catch (e: Exception) {
                // keep the default color
            }
        }

        // Missing duration shows as zero here, while the millisecond field below falls back to 4
        // seconds, i.e. 4000.
        val timeToLong = MediaTimeFormatter.formatMinutesSeconds(dto.valueJsonObject?.duration ?: 0)

        // 将hex字符串转换成rgb值
        val rgbArray = colorStr?.let {
            // Only the exact "#RRGGBB" form yields an array; any other form, including one the
            // color parser accepted, gives null.
            try {
                hexToRGBArray(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        val voiceItem = VoiceTimbreItem(
            dto.code,
            dto.valueJsonObject?.name,
            timeToLong,
            color,
            rgbArray,
            ((dto.valueJsonObject?.duration ?: 4) * 1000).toLong(),
            dto.valueJsonObject?.hotCount ?: "",
            dto.valueJsonObject?.format ?: "opu",
            dto.valueJsonObject?.timbre ?: "",
            dto.valueJsonObject?.voiceFrom,
            dto.valueJsonObject?.voiceUrl ?: "",
            dto.source,
            1
        )
        voiceItem.gender = dto.valueJsonObject?.gender ?: ""
        voiceItem.sampleRate = dto.valueJsonObject?.sampleRate
        voiceItem.tags = dto.valueJsonObject?.tags
        // Kotlin's nullable equals treats two nulls as equal, so a null voice also marks an item
        // whose code is null.
        if (characterConfig?.voice.equals(dto.code, ignoreCase = true)) {
            voiceItem.isSelected = true
        }
        return voiceItem
    }

    // 将hex字符串转换成rgb数组
    private fun hexToRGBArray(hex: String): IntArray {
        // Throws IllegalArgumentException for any other shape, which the caller turns into a null
        // array.
        require(hex.startsWith("#") && hex.length == 7) { "Invalid hex color format" }
        // For "#FF5733" the pairs FF, 57 and 33 give 255, 87 and 51.
        val r = hex.substring(1, 3).toInt(16)
        val g = hex.substring(3, 5).toInt(16)
        val b = hex.substring(5, 7).toInt(16)
        return intArrayOf(r, g, b)
    }

    fun itemClick(
        context: Context,
        pos: Int,
        bean: VoiceTimbreItem,
        audioPlayerListener: AudioPlayerListener
    ) {
        TLogger.debug(TAG, "点击：$pos")
        // Returns before any playing flag or selection changes, so an offline tap leaves the state
        // as it was.
        if (!NetworkUtil.isConnected(ActivityRecordManager.topActivityRecord)) {
            noNetwork.postValue(true)
            return
        }
        // Clearing every flag first keeps exactly one item marked as playing.
        for (i in voiceList.indices) {
            voiceList[i].isPlaying = false
        }
        // The flag is set by position while the audio comes from bean, so pos must be a valid
        // index into voiceList that refers to the same item.
        voiceList[pos].isPlaying = true
        AudioPlayerUtil.playAudio(bean.voiceUrl,audioPlayerListener)

        if (this.ttsTimbre == null) {
            this.ttsTimbre = ConfigBean<TtsItemBean>()
        }

        // ttsTimbre is never null at this point, so only an empty code stops here, after playback
        // has already started.
        if (bean.code.isNullOrEmpty() && this.ttsTimbre != null) {
            val errorStr = context.getString(R.string.voice_timbre_error)
            KAliyunUI.showSnackBar(context, errorStr, KAliyunUI.ToastType.EXCEPTION)
            return
        }

        this.ttsTimbre?.source = bean.source
        this.ttsTimbre?.code = bean.code
        this.ttsTimbre?.name = bean.title
        this.ttsTimbre?.valueJsonObject?.code = bean.code
        this.ttsTimbre?.valueJsonObject?.name = bean.title
        this.ttsTimbre?.valueJsonObject?.timbre = bean.timbre
        this.ttsTimbre?.valueJsonObject?.sampleRate = bean.sampleRate

    }


    fun reqVoiceList(context: Context) {
        // 请求接口
        showLoading.value = true
        // The body is a JSON object whose only key, source, asks for all timbre sources.
        val params: MutableMap<String, Any> = HashMap()
        params["source"] = VoiceTimbreSource.ALL.value
        var result = JSON.toJSONString(params)
        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_TIBRE_ALL_TYPE,
            "POST", result, object : ApiCaller.ApiCallback<ConfigTtsResp>() {
                override fun onResponse(response: ConfigTtsResp?) {
                    super.onResponse(response)
                    // Loading is hidden on every response; an unsuccessful one posts nothing else.
                    showLoading.postValue(false)
                    if (response != null && response.isSuccess && response.data != null) {
                        // 用户和官方音色列表，配置
                        voiceList.clear()
                        ttsVoiceList.clear()
                        ttsVoiceList.addAll(response.data)
                        // Selection runs before the items are built, on the raw configs.
                        voiceResulTtsTimbre(ttsVoiceList)
                        for (i in 0 until ttsVoiceList.size) {
                            val dto = ttsVoiceList[i]
                            val voiceItem = resultVoiceTimbreItem(dto, i, context)
                            voiceList.add(voiceItem)
                        }
                        reqUserSucc.postValue(voiceList.filter { it.source == VoiceTimbreSource.USER.value }
                            .map { it }.toList())

                        var officialList = voiceList.filter { it.source == VoiceTimbreSource.OFFICIAL.value }
                            .map { it }.toList()

                        // The gender filter applies only to the official list.
                        if (characterConfig?.gender!=null){
                            officialList = officialList.filter { it.gender==characterConfig?.gender }
                                .map { it }.toList()
                        }
                        reqOfficialSucc.postValue(officialList)

                        TLogger.debug(TAG, " 请求成功...")
                    } else {
                        TLogger.debug(TAG, " 返回错误...")
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    reqOfficialSucc.postValue(null)
                    showLoading.postValue(false)
                    TLogger.debug(TAG, " 请求失败...")
                }
            })
    }

    /**
     * Leaves ttsTimbre unchanged when the list is empty or, with a code set, when nothing matches.
     */
    private fun voiceResulTtsTimbre(ttsVoiceCommonList: ArrayList<ConfigBean<TtsItemBean>>) {
        if (ttsVoiceCommonList.isEmpty()) {
            return
        }
        val selectedCode = characterConfig?.voice
        if (ttsVoiceCommonList.size > 0) {
            if (!TextUtils.isEmpty(selectedCode)) {
                for (info in ttsVoiceCommonList) {
                    // Matching ignores case, and a later match overwrites an earlier one.
                    if (info.code.equals(selectedCode, ignoreCase = true)) {
                        this.ttsTimbre = info
                    }
                }
            } else {
                for (info in ttsVoiceCommonList) {
                    // Each entry flagged "1" is marked and stored through ShareKeysUtils, so with
                    // several defaults the last one ends up in ttsTimbre.
                    if (info.isDefault == "1") {
                        info.isSelect = true
                        this.ttsTimbre = info
                        ShareKeysUtils.setVoiceTimbreType(info.code)
                    }
                }
            }
        }
    }


}
