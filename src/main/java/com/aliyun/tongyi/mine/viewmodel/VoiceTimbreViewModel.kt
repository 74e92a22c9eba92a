/*
 * Loads text-to-speech voices from the server per source, user or official, and turns them into
 * one flat list of display items with a header row for each group. fetchTimbres fills userVoices
 * or officialVoices and posts a loaded flag; the screen then calls buildUserItems or
 * buildOfficialItems, which append rows to voiceItems. A user fetch clears voiceItems and an
 * official fetch does not, so calling the user path first keeps both groups in one list. The
 * stored voice code from SettingsStore decides which row starts selected, and onVoiceClick plays a
 * sample and sends the new choice.
 */
package com.aliyun.tongyi.mine.viewmodel

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.mine.bean.ConfigBean
import com.aliyun.tongyi.mine.bean.ConfigTtsResp
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.mine.bean.VoiceTimbreItem
import com.aliyun.tongyi.mine.enmu.VoiceTimbreSource
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.utils.ActivityStack
import com.aliyun.tongyi.utils.AudioPlayerManager
import com.aliyun.tongyi.utils.CommonUtils
import com.aliyun.tongyi.utils.Logger
import com.aliyun.tongyi.utils.SettingsStore
import com.aliyun.tongyi.utils.UserManager
import okhttp3.Call

class VoiceTimbreViewModel : TYBaseViewModel() {

    private val tag: String = VoiceTimbreViewModel::class.java.simpleName

    var userLiveData = MutableLiveData<Boolean>()
    var officialLiveData = MutableLiveData<Boolean>()
    var loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Raw server beans for each source, replaced in full on every successful fetch of that source.
     */
    var userVoices = arrayListOf<ConfigBean<TtsItemBean>>()
    var officialVoices = arrayListOf<ConfigBean<TtsItemBean>>()
    /**
     * Mixed list of header rows and voice rows, in the same order as the adapter positions passed
     * to onVoiceClick.
     */
    var voiceItems = arrayListOf<VoiceTimbreItem>()
    var selectedCode: String = ""
    /**
     * Stays -1 until a row is found selected or clicked.
     */
    var selectedIndex: Int = -1
    var selectedVoice: ConfigBean<TtsItemBean>? = null

    /**
     * With a stored code, the last bean whose code matches it case-insensitively becomes
     * selectedVoice and no bean is flagged. With no stored code, each bean whose default flag is
     * "1" is flagged and its code stored, so the last such bean wins. An empty list changes
     * nothing.
     */
    private fun selectDefault(list: ArrayList<ConfigBean<TtsItemBean>> ) {
        var selectCode = SettingsStore.getTtsVoiceCode()
        if (list.size <= 0) {
            return
        }
        if (!TextUtils.isEmpty(selectCode)) {
            for (bean in list) {
                if (bean.code.equals(selectCode, ignoreCase = true)) {
                    selectedVoice = bean
                }
            }
        } else {
            for (bean in list) {
                if ("1" == bean.isDefault()) {
                    bean.setSelect(true)
                    selectedVoice = bean
                    // A default bean with a null code still stores a usable code.
                    val code =  bean.code ?: "zhixiaoxia"
                    SettingsStore.setTtsVoiceCode(code)
                }
            }
        }
    }

    /**
     * Splits "#RRGGBB" into its three channels, e.g. "#1A2B3C" gives [26, 43, 60]; any other
     * shape, such as "#AARRGGBB", throws.
     */
    private fun parseHexColor(hexColor: String): IntArray? {
        // Check if the color starts with '#' and has 6 characters after
        if (hexColor.startsWith("#") && hexColor.length == 7) {
            // Extract red, green, and blue components
            val red = hexColor.substring(1, 3).toInt(16)
            val green = hexColor.substring(3, 5).toInt(16)
            val blue = hexColor.substring(5, 7).toInt(16)

            // Return the RGB values as an IntArray
            return intArrayOf(red, green, blue)
        } else {
            // Throw an exception if the format is not correct
            throw java.lang.IllegalArgumentException("Invalid hex color format")
        }
    }

    /**
     * A source matching neither value posts to neither observer.
     */
    private fun postLoaded(source: String?, b: Boolean) {
        if (source == VoiceTimbreSource.USER.value) {
            userLiveData.postValue(b)
        } else if (source == VoiceTimbreSource.OFFICIAL.value) {
            officialLiveData.postValue(b)
        }
    }

    /**
     * bgColor falls back to the theme colour when the server colour is empty or fails
     * Color.parseColor.
     */
    private fun toTimbreItem(bean: ConfigBean<TtsItemBean>, index: Int, context: Context): VoiceTimbreItem {
        var bgColor = context.resources.getColor(R.color.tts_voice_2)
        val valueJsonObject = bean.getValueJsonObject()
        var color = valueJsonObject?.bgColor
        if (!TextUtils.isEmpty(color)) {
            // A bare six-digit value such as "FF8800" gets its '#' here, so both parsers below see
            // "#FF8800".
            if (color?.length == 6 && color?.startsWith("#") == false) {
                color = "#$color"
            }
            try {
                bgColor = Color.parseColor(color)
            } catch (e: Exception) {
            }
        }
        val replyRhythm = bean.code
        val name = valueJsonObject?.name
        val templeName = CommonUtils.formatDuration(valueJsonObject?.duration ?: 0L)
        // rgb is null unless the colour is exactly "#RRGGBB" after the prefix step; parse errors
        // are swallowed here.
        var rgb = color?.let { try { parseHexColor(it) } catch (e: Exception) { null } }
        // The label above uses 0 for a missing duration, while this value uses 4; scaled by 1000
        // below, a missing duration becomes 4000.
        val durTime = valueJsonObject?.duration ?: 4L
        val hotCount = valueJsonObject?.hotCount ?: ""
        val format = valueJsonObject?.format ?: "opu"
        val timbre = valueJsonObject?.timbre ?: ""
        val voiceFrom = valueJsonObject?.voiceFrom
        val playUrl = valueJsonObject?.voiceUrl ?: ""
        val type = bean.getSource()
        val voiceTimbreItem = VoiceTimbreItem(replyRhythm, name, templeName, bgColor, rgb, durTime*1000, hotCount, format, timbre, voiceFrom, playUrl, type, 1)
        voiceTimbreItem.setGender(valueJsonObject?.gender ?: "")
        voiceTimbreItem.setSampleRate(valueJsonObject?.sampleRate)
        // A null bean code never matches, so such a row never starts selected.
        if (selectedCode.equals(bean.code, ignoreCase = true)) {
            voiceTimbreItem.setSelected(true)
        }
        return voiceTimbreItem
    }

    /**
     * Takes the last selected row's index; if no row is selected it returns whatever selectedIndex
     * already held.
     */
    fun findSelectedIndex(): Int{
        for ((i, voiceTimbreItem) in voiceItems.withIndex()) {
            if (voiceTimbreItem.isSelected()) {
                selectedIndex = i
            }
        }
        return selectedIndex
    }

    /**
     * Appends to the shared voiceItems rather than rebuilding it, and returns that same list
     * object.
     */
    fun buildOfficialItems(context: Context): ArrayList<VoiceTimbreItem> {
        selectedCode = SettingsStore.getTtsVoiceCode()

        for ((index, officialVoice) in officialVoices.withIndex()) {
            val item = toTimbreItem(officialVoice, index, context)
            voiceItems.add(item)
        }
        return voiceItems
    }

    /**
     * Same as the official builder; voiceItems must already hold the user header added by
     * fetchTimbres.
     */
    fun buildUserItems(context: Context): ArrayList<VoiceTimbreItem> {
        selectedCode = SettingsStore.getTtsVoiceCode()

        for ((index, userVoice) in userVoices.withIndex()) {
            val item = toTimbreItem(userVoice, index, context)
            voiceItems.add(item)
        }
        return voiceItems
    }

    /**
     * position must be a valid index into voiceItems. When the network is down it only posts the
     * network flag and leaves the selection as it was.
     */
    fun onVoiceClick(context: Context, position: Int, bean: VoiceTimbreItem) {
        Logger.debug(tag, "点击：$position")
        if (!CommonUtils.isNetworkAvailable(ActivityStack.getTopActivity())) {
            networkUnavailableLiveData().postValue(true)
            return
        }
        for (i in voiceItems.indices) {
            voiceItems.get(i).setChecked(false)
        }
        voiceItems.get(position).setChecked(true)
        selectedIndex = position
        AudioPlayerManager.play(bean.voiceUrl)
        //设置语音
        if (selectedVoice == null || userVoices.any { it === selectedVoice } || officialVoices.any { it === selectedVoice }) {
            // A bean of the fetched lists is never edited: a new one takes its place and is
            // reused for later clicks. It is sent only when the clicked code is non-empty.
            selectedVoice = ConfigBean<TtsItemBean>().apply { valueJsonObject = TtsItemBean() }
        }
        // The reused bean carries only source, code, timbre, sample rate and name from the clicked
        // row.
        selectedVoice?.setSource(bean.source)
        selectedVoice?.code = bean.code
        selectedVoice?.getValueJsonObject()?.timbre = bean.timbre
        selectedVoice?.getValueJsonObject()?.sampleRate = bean.sampleRate
        selectedVoice?.setName(bean.title)
        //发送选择音色接口
        val itemId: String? = bean.code
        if (!itemId.isNullOrEmpty()){
            // The request goes out only for rows with a code.
            UserManager.getInstance().selectVoiceTimbre(null, selectedVoice)
        }
    }

    fun fetchTimbres(source: String, context: Context) {
        // Set with value rather than postValue, so this call must run on the main thread.
        loadingLiveData.value = true
        // The body is a JSON object with one field, for example {"source":"<source value>"}.
        HttpClient.getInstance().request(ApiUrls.URL_TIBRE_ALL_TYPE, "POST", JSON.toJSONString(mapOf("source" to source)),object : HttpClient.ResponseCallback<ConfigTtsResp>() {
            override fun onFailure(call: Call?, e: java.lang.Exception?) {
                super.onFailure(call, e)
                postLoaded(source, false)
                e?.printStackTrace()
                Logger.debug(tag,  " 请求失败...")
            }

            override fun onSuccess(resp: ConfigTtsResp?) {
                super.onSuccess(resp)
                if (resp != null && resp.isSuccess() && resp.data!=null) {
                    if (source == VoiceTimbreSource.USER.value) {
                        // Only the user branch clears voiceItems, so a later official fetch
                        // appends after the user group.
                        voiceItems.clear()
                        userVoices.clear()
                        userVoices.addAll(resp.data)
                        if (userVoices.size>0) {
                            val item = VoiceTimbreItem(0, context.getString(R.string.voice_timbre_user_title))
                            voiceItems.add(item)
                            selectDefault(userVoices)
                        }
                    } else if (source == VoiceTimbreSource.OFFICIAL.value) {
                        officialVoices.clear()
                        officialVoices.addAll(resp.data)
                        if (officialVoices.size > 0) {
                            // The header row is added only when the list is non-empty, so an empty
                            // source shows no group title.
                            val item = VoiceTimbreItem(0,  context.getString(R.string.voice_timbre_official_title))
                            voiceItems.add(item)
                            selectDefault(officialVoices)
                        }
                    }
                    // Sent for a known or unknown source alike; postLoaded drops unknown ones.
                    postLoaded(source, true)
                    Logger.debug(tag, " 请求成功...")
                } else {
                    // A null response, a failed status or missing data is reported the same way as
                    // a network failure.
                    postLoaded(source, false)
                    Logger.debug(tag, " 返回错误...")
                }
            }
        })
    }
}
