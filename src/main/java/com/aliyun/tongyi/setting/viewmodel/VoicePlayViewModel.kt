/*
 * Holds the voice broadcast options for a settings screen, loading them from the server and saving
 * the user's choice back. reqVoicePlayList posts to the list endpoint and refills items. It then
 * marks the locally stored type as selected or, when none is stored, marks the entry flagged as
 * default and stores it. Loading state and outcome reach observers through showLoading and
 * reqSucc. reqSavePlaySetting posts the chosen code and, only after the server reports success,
 * goes through onItemClick to store it and reset the selection flags.
 */
package com.aliyun.tongyi.setting.viewmodel

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.ApiBaseResp
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.setting.SettingConst
import com.aliyun.tongyi.setting.adapter.VoicePlayAdapter
import com.aliyun.tongyi.setting.bean.ConfigBeanV2
import com.aliyun.tongyi.setting.bean.ConfigVoicePlayResp
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.utils.ActivityRecordManager

import java.util.ArrayList

import okhttp3.Call

class VoicePlayViewModel : TYBaseViewModel() {

    private val TAG: String? = VoicePlayViewModel::class.java.simpleName
    /**
     * Set only when the list loads; onItemClick changes isSelect flags but leaves this field as it
     * was.
     */
    var selItem: ConfigBeanV2? = null
    private var reqSucc = MutableLiveData<Boolean>()
    private var showLoading = MutableLiveData<Boolean>()

    /**
     * Replaced in place on each successful load, so any holder of this reference sees the new
     * contents.
     */
    var items: ArrayList<ConfigBeanV2> = arrayListOf()

    fun getShowLoading(): MutableLiveData<Boolean> {
        return showLoading
    }

    fun setShowLoading(showLoading: MutableLiveData<Boolean>) {
        this.showLoading = showLoading
    }

    fun getReqSucc(): MutableLiveData<Boolean> {
        return reqSucc
    }

    fun setReqSucc(reqSucc: MutableLiveData<Boolean>) {
        this.reqSucc = reqSucc
    }

    fun initData() {
        ShareKeysUtils.getVoicePlayType()
    }

    /**
     * Every item whose code equals bean.code ignoring case becomes selected and all others are
     * cleared; with codes "A" and "b" and bean code "B", only "b" ends selected.
     */
    fun onItemClick(pos: Int, bean: ConfigBeanV2) {
        ShareKeysUtils.setVoicePlayType(bean.code)
        items.forEach {
            it.isSelect = it.code.equals(bean.code, true)
        }
        TLogger.debug(TAG, "语音播报保存：" + bean.code)
    }

    fun reqSavePlaySetting(
        pos: Int,
        bean: ConfigBeanV2,
        adapter: VoicePlayAdapter?
    ) {
        val groupCode: String = "voicebroadcast"
        // The body carries the group, the chosen code and the account id read from shared
        // preferences.
        val requestStr: String = JSON.toJSONString(
            mapOf(
                "groupCode" to groupCode,
                "code" to bean.code,
                "userId" to SharedPreferencesUtils.getString("account_id")
            )
        )
        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_SAVE_PLAY_VOICE,
            "POST",
            requestStr,
            object : ApiCaller.ApiCallback<ApiBaseResp?>() {
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                }

                override fun onResponse(response: ApiBaseResp?) {
                    super.onResponse(response)
                    // A null or unsuccessful response returns quietly; reqSucc is not touched, so
                    // observers get no failure signal from a save.
                    if (response == null || !response.success) return
                    // The list selection and saved type change only after the server reports success, and
                    // only when a top activity exists to run the update on the UI thread;
                    // otherwise nothing local changes.
                    val activity: Activity? = ActivityRecordManager.getTopActivityRecord()
                    activity?.let {
                        activity.runOnUiThread {
                            onItemClick(pos, bean)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        )
    }

    fun reqVoicePlayList() {
        // Uses setValue, which LiveData allows only on the main thread, so this method must be
        // called from it.
        showLoading.value = true
        val groupCode: String = "voicebroadcast"
        ApiCaller.getInstance().callApiAsync(
            SettingConst.URL_TIBRE_ALL,
            "POST",
            JSON.toJSONString(mapOf("groupCode" to groupCode)),
            object : ApiCaller.ApiCallback<ConfigVoicePlayResp?>() {
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    // Items are left as they were, so a failed refresh keeps showing the previous
                    // list.
                    showLoading.postValue(false)
                    reqSucc.postValue(false)
                    e?.printStackTrace()
                    TLogger.debug(TAG, " 请求错误...")
                }

                override fun onResponse(response: ConfigVoicePlayResp?) {
                    super.onResponse(response)
                    showLoading.postValue(false)
                    TLogger.debug(TAG, "返回：${response} ")
                    if (response != null && response.isSuccess() && response.data != null) {
                        items.clear()
                        items.addAll(response.data!!)
                        val selectCode: String? = ShareKeysUtils.getVoicePlayType()
                        // 找到历史保存的
                        if (!TextUtils.isEmpty(selectCode) && items.size > 0) {
                            // The loop does not break, so several matches are all flagged and
                            // selItem ends at the last; with no match nothing is selected and
                            // selItem keeps its old value.
                            for (v in items) {
                                if (v.code.equals(selectCode, true)) {
                                    v.isSelect = true
                                    selItem = v
                                }
                            }
                        } else {
                            // 默认值
                            if (items.size > 0) {
                                // Reached only when no type is stored or the list is empty; with
                                // two items flagged "1", both are selected and the later code is
                                // the one left stored.
                                for (v in items) {
                                    if ("1" == v.isDefault) {
                                        v.isSelect = true
                                        selItem = v
                                        ShareKeysUtils.setVoicePlayType(v.code)
                                    }
                                }
                            }
                        }
                        // Posted after items and flags are updated, so observers reading items on
                        // this signal see the new list.
                        reqSucc.postValue(true)
                        TLogger.debug(TAG, " 请求成功...")
                    } else {
                        // Reached when the response is null, unsuccessful or has no data; items
                        // keep their earlier contents.
                        reqSucc.postValue(false)
                        TLogger.debug(TAG, " 返回失败...")
                    }
                }
            },
        )
    }
}
