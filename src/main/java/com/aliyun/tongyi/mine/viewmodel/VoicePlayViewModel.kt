/*
 * Loads the voice-broadcast options from the server, marks which one is selected, and saves a new
 * choice both remotely and in local settings. reqVoiceList fills voiceList and selectedBean from
 * the response and the stored voice code, then reports the outcome through resultState.
 * reqSaveVoiceSelect posts the chosen code and, only after the server answers, applies it on the
 * UI thread through selectVoiceItem and refreshes the adapter. voiceList, selectedBean and the
 * code held by SettingsStore are the shared state these methods keep in step.
 */
package com.aliyun.tongyi.mine.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.ApiBaseResp
import com.aliyun.tongyi.kit.utils.PrefUtils
import com.aliyun.tongyi.mine.adapter.VoicePlayAdapter
import com.aliyun.tongyi.mine.bean.ConfigBeanV2
import com.aliyun.tongyi.mine.bean.ConfigVoicePlayResp
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.utils.Logger
import com.aliyun.tongyi.utils.SettingsStore
import com.aliyun.tongyi.utils.ActivityStack
import okhttp3.Call

class VoicePlayViewModel : TYBaseViewModel() {
    private val tag = VoicePlayViewModel::class.java.simpleName
    /**
     * Stays null until a loaded item matches the stored code or the default flag, or one is
     * picked.
     */
    var selectedBean: ConfigBeanV2? = null
    var resultState: MutableLiveData<Boolean> = MutableLiveData()
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Cleared and refilled on each successful load; items are changed in place, so their select
     * flags are what an adapter over them would show.
     */
    var voiceList = ArrayList<ConfigBeanV2>()

    fun getVoiceData() {
        val currentCode = SettingsStore.getVoiceCode()
    }

    fun selectVoiceItem(index: Int, bean: ConfigBeanV2) {
        // Stored first so a later reqVoiceList reselects this item.
        SettingsStore.setVoiceCode(bean.code)
        selectedBean = bean

        //刷新select状态
        voiceList.forEach {
            // Every item whose code matches, ignoring case, is flagged and every other item is
            // cleared.
            it.select = it.code.equals(bean.code, ignoreCase = true)
        }
        Logger.debug(tag, "语音播报保存：" + bean.code)
    }

    fun reqSaveVoiceSelect(index: Int, bean: ConfigBeanV2, adapter: VoicePlayAdapter?) {
        val hashMap = mutableMapOf<String, String>()
        // Body sent, for example: {"groupCode":"voicebroadcast","code":bean.code,"userId":stored
        // account_id}.
        hashMap["groupCode"] = "voicebroadcast"
        hashMap["code"] = bean.code
        hashMap["userId"] = PrefUtils.getString("account_id")
        val jsonReq = JSON.toJSONString(hashMap)
        HttpClient.getInstance()
            .request(ApiUrls.URL_SAVE_PLAY_VOICE, "POST", jsonReq, object :
                HttpClient.ResponseCallback<ApiBaseResp>() {
                override fun onFailure(call: Call?, e: java.lang.Exception?) {
                    super.onFailure(call, e)
                }

                override fun onSuccess(resp: ApiBaseResp?) {
                    super.onSuccess(resp)
                    // The list and adapter are touched on the top activity's UI thread; with no
                    // activity on the stack, the selection is not applied locally.
                    ActivityStack.getTopActivity()?.runOnUiThread {
                        selectVoiceItem(index, bean)
                        adapter?.notifyDataSetChanged()
                    }
                }

            })
    }

    fun reqVoiceList() {
        loading.value = true
        val hashMap = mutableMapOf<String, String>()
        hashMap["groupCode"] = "voicebroadcast"
        val jsonReq = JSON.toJSONString(hashMap)
        HttpClient.getInstance()
            .request(ApiUrls.URL_TIBRE_ALL, "POST", jsonReq, object :
                HttpClient.ResponseCallback<ConfigVoicePlayResp>() {
                override fun onFailure(call: Call?, e: java.lang.Exception?) {
                    super.onFailure(call, e)
                    // postValue is used because the callback need not run on the main thread.
                    resultState.postValue(false)
                    e?.printStackTrace()
                    Logger.debug(tag, " 请求错误...")
                }

                override fun onSuccess(resp: ConfigVoicePlayResp?) {
                    super.onSuccess(resp)
                    Logger.debug(tag, "返回：" + resp + " ")
                    // Only a success flag with non-null data replaces the list; otherwise the old
                    // list stays and false is posted.
                    if (resp?.isSuccess == true && resp.data != null) {
                        voiceList.clear()
                        voiceList.addAll(resp.data)
                        val currentCode = SettingsStore.getVoiceCode()
                        // With a stored code, matching items are flagged and no flag is cleared;
                        // if none matches, selectedBean keeps its previous value.
                        if (!TextUtils.isEmpty(currentCode) && voiceList.size > 0) {
                            voiceList.forEach {
                                if (it.code.equals(currentCode, ignoreCase = true)) {
                                    it.select = true
                                    selectedBean = it
                                }
                            }
                        } else {
                            // Without a stored code, items with isDefault "1" are flagged and the
                            // last one wins: for A("1"), B("0"), C("1"), A and C are flagged while
                            // selectedBean and the stored code become C.
                            if (voiceList.size > 0) {
                                voiceList.forEach {
                                    if ("1" == it.isDefault) {
                                        it.select = true
                                        selectedBean = it
                                        SettingsStore.setVoiceCode(it.code)
                                    }
                                }
                            }
                        }
                        // true is posted even when no item was selected.
                        resultState.postValue(true)
                        Logger.debug(tag, " 请求成功...")
                    } else {
                        resultState.postValue(false)
                        Logger.debug(tag, " 返回失败...")
                    }
                }
            })
    }

}
