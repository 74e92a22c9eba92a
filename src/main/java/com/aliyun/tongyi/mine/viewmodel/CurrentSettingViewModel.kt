/*
 * Supplies the labels for the current-settings screen through LiveData: the font size, the voice
 * timbre name and the broadcaster head name. bindSettings reads local values from SettingsStore
 * and then starts two server loads. The timbre load first shows the name cached in the user
 * config, then asks for the user's saved timbre. On failure or an empty result it falls back to
 * the full timbre list and matches the locally stored timbre code. The broadcaster list is matched
 * against the stored code, or else the item flagged as default is selected and saved. Labels set
 * from network callbacks are posted to the main thread.
 */
package com.aliyun.tongyi.mine.viewmodel

import android.app.Activity
import android.text.TextUtils
import android.widget.Switch

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.UserConfig
import com.aliyun.tongyi.mine.bean.ConfigBean
import com.aliyun.tongyi.mine.bean.ConfigBeanV2
import com.aliyun.tongyi.mine.bean.ConfigTtsResp
import com.aliyun.tongyi.mine.bean.ConfigVoicePlayResp
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.mine.bean.VoicePlayItemBean
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.utils.ActivityStack
import com.aliyun.tongyi.utils.HapticSettings
import com.aliyun.tongyi.utils.Logger
import com.aliyun.tongyi.utils.MainThread
import com.aliyun.tongyi.utils.ResourceUtils
import com.aliyun.tongyi.utils.SettingsStore
import com.aliyun.tongyi.utils.UserManager

import okhttp3.Call

class CurrentSettingViewModel : TYBaseViewModel() {
    private val tag: String = CurrentSettingViewModel::class.java.simpleName

    var fontSizeText: MutableLiveData<String> = MutableLiveData<String>()

    var timbreText: MutableLiveData<String> = MutableLiveData<String>()

    var headNameText: MutableLiveData<String> = MutableLiveData<String>()

    fun bindSettings(vibrationSwitch: Switch) {
        // Only the sizes 14, 17 and 21 have labels. Any other stored size leaves fontSizeText
        // unchanged.
        when (SettingsStore.getFontSize()) {
            14 -> fontSizeText.setValue(ResourceUtils.getString(R.string.font_standard))
            17 -> fontSizeText.setValue(ResourceUtils.getString(R.string.font_big))
            21 -> fontSizeText.setValue(ResourceUtils.getString(R.string.font_max))
        }

        // Keeps the runtime haptic flag and the switch in line with the stored preference.
        HapticSettings.setEnabled(SettingsStore.isVibrationEnabled())
        vibrationSwitch.isChecked = SettingsStore.isVibrationEnabled()

        loadTimbre()
        ////播音员
        loadVoicePlayList()
    }

    fun loadTimbre() {
        val config = UserManager.getInstance().userConfig
        // Shows the cached name right away. The server response may replace it later.
        if (config.voice != null) {
            val name: String = config.voice?.valueJsonObject?.name ?: ""
            showTimbreName(name)
        }

        val url: String = ApiUrls.URL_USER_TIBRE_AND_PLAY_VALUE
        // Asks for this user's stored value in the "timbre" group. The request body is JSON built
        // from the map.
        val param = mapOf("groupCode" to "timbre", "userId" to UserManager.getInstance().userId)
        val requestBodyContent: String = JSON.toJSONString(param)
        HttpClient.getInstance().request(
            url,
            "POST",
            requestBodyContent,
            VoiceConfigCallback(config, this)
        )
    }

    /**
     * Holds the config and the view model. On success it stores the returned timbre locally, and
     * on any miss it falls back to the full list.
     */
    private class VoiceConfigCallback(
        private val config: UserConfig,
        private val model: CurrentSettingViewModel
    ) : HttpClient.ResponseCallback<ConfigTtsResp>() {
        override fun onFailure(call: Call, e: Exception) {
            super.onFailure(call, e)
            model.loadTimbreList()
        }

        override fun onSuccess(resp: ConfigTtsResp?) {
            super.onSuccess(resp)
            // A null, unsuccessful, null-data or empty response all fall back to loadTimbreList.
            if (resp == null || !resp.isSuccess || resp.data == null || resp.data.isEmpty()) {
                model.loadTimbreList()
                return
            }
            //存在
            val bean: ConfigBean<TtsItemBean?>?
            bean = resp.data[0]
            // A null first entry ends here without the fallback, so the cached label stays.
            if (bean == null) {
                return
            }
            // The saved code is what loadTimbreList later compares each list entry's timbre
            // against.
            SettingsStore.saveTimbreCode(bean.code)
            config.voice = bean
            UserManager.getInstance().saveConfig(config)
            val name: String = bean.valueJsonObject?.name ?: ""
            model.showTimbreName(name)
        }
    }

    fun loadTimbreList() {
        val url: String = ApiUrls.URL_TIBRE_ALL
        val param = mapOf("groupCode" to "timbre")
        val requestBodyContent: String = JSON.toJSONString(param)
        HttpClient.getInstance()
            .request(url, "POST", requestBodyContent, object : HttpClient.ResponseCallback<ConfigTtsResp>() {
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    e?.printStackTrace()
                    Logger.log(tag, " 请求失败...")
                }

                override fun onSuccess(resp: ConfigTtsResp?) {
                    super.onSuccess(resp)

                    val _timbreCode = SettingsStore.getTimbreCode()

                    if (resp?.isSuccess == true && resp.data != null) {
                        //数据源,value使用实际存储的业务数据
                        val ttsItems: MutableList<ConfigBean<TtsItemBean?>> = ArrayList<ConfigBean<TtsItemBean?>>()
                        ttsItems.addAll(resp.data)

                        // Each entry whose timbre matches the stored code case-insensitively posts
                        // its name. If several match, the last post wins.
                        if (!TextUtils.isEmpty(_timbreCode) && ttsItems.size > 0) {
                            //数据源处理
                            for (bean in ttsItems) {
                                if (if (null != bean.valueJsonObject) bean.valueJsonObject?.timbre.equals(
                                        _timbreCode, true
                                    ) else false
                                ) {
                                    val name: String = bean.valueJsonObject?.name ?: ""
                                    showTimbreName(name)
                                }
                            }
                        } else {
                            //本地存储,默认小虾
                            if ("zhixiaoxia" == _timbreCode) {
                                showTimbreName(ResourceUtils.getString(R.string.timbre_zhixiaoxia))
                            }
                        }
                        Logger.log(tag, " 请求成功...")
                    } else {
                        //接口返回,默认小虾
                        if ("zhixiaoxia" == _timbreCode) {
                            showTimbreName(ResourceUtils.getString(R.string.timbre_zhixiaoxia))
                        }
                        Logger.log(tag, " 返回错误...")
                    }
                }
            })
    }

    /**
     * Uses the same endpoint as loadTimbreList but asks for the "voicebroadcast" group.
     */
    fun loadVoicePlayList() {
        val url: String = ApiUrls.URL_TIBRE_ALL
        val param = mapOf("groupCode" to "voicebroadcast")
        val requestBodyContent: String = JSON.toJSONString(param)
        HttpClient.getInstance()
            .request(url, "POST", requestBodyContent, object : HttpClient.ResponseCallback<ConfigVoicePlayResp>() {
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    e?.printStackTrace()
                    Logger.log(tag, " 请求失败...")
                }

                override fun onSuccess(resp: ConfigVoicePlayResp?) {
                    super.onSuccess(resp)
                    if (resp?.isSuccess == true && resp.data != null) {
                        //数据源,value使用实际存储的业务数据
                        val ttsItems: MutableList<ConfigBeanV2> = ArrayList<ConfigBeanV2>()
                        ttsItems.addAll(resp.data)

                        val _voicePlayCode = SettingsStore.getVoicePlayCode()

                        if (!TextUtils.isEmpty(_voicePlayCode) && ttsItems.size > 0) {
                            //数据源处理
                            for (bean in ttsItems) {
                                // Matches the stored broadcaster code case-insensitively. Each
                                // match is marked selected and pushes its head name.
                                if (bean.code.equals(_voicePlayCode, true)) {
                                    bean.isSelect = true
                                    //更新显示数据
                                    val valueJsonObject: VoicePlayItemBean? = bean.valueJsonObject as VoicePlayItemBean?
                                    updateHeadName(if (null != valueJsonObject) valueJsonObject.headName else null)
                                }
                            }
                        } else {
                            //数据源处理
                            if (ttsItems.size > 0) {
                                for (bean in ttsItems) {
                                    // With no stored code, every item whose isDefault is "1" is
                                    // selected and its code saved. If several are flagged, the
                                    // last one's code stays saved.
                                    if ("1" == bean.isDefault) {
                                        bean.isSelect = true
                                        //默认播音员写入本地
                                        SettingsStore.saveVoicePlayCode(bean.code)
                                        //更新显示数据
                                        val valueJsonObject: VoicePlayItemBean? =
                                            bean.valueJsonObject as VoicePlayItemBean?
                                        updateHeadName(if (null != valueJsonObject) valueJsonObject.headName else null)
                                    }
                                }
                            }
                        }
                        Logger.log(tag, " 请求成功...")
                    } else {
                        Logger.log(tag, " 返回错误...")
                    }
                }
            })
    }

    /**
     * A null name is ignored. The update runs on the current activity's UI thread, and if there is
     * no current activity it is dropped.
     */
    fun updateHeadName(text: String?) {
        if (null == text) return
        val activity: Activity? = ActivityStack.getCurrentActivity()
        if (null == activity) return
        activity.runOnUiThread {
            headNameText.setValue(text)
        }
    }

    /**
     * Posts the update so that setValue runs on the main thread, whatever thread the network
     * callback uses.
     */
    fun showTimbreName(text: String) {
        MainThread.post(Runnable { timbreText.setValue(text) })
    }
}
