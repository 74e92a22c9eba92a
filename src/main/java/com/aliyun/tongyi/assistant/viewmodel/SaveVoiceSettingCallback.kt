/*
 * Handles the response to the timbre save sent by CharacterViewModel. On success with a bean it
 * stores the timbre code through ShareKeysUtils, sets updateTimbre and calls notifyUI. A null
 * bean, a failed response or a network error posts false to updateResultLiveData instead.
 */
package com.aliyun.tongyi.assistant.viewmodel

import com.aliyun.tongyi.beans.ApiBaseResp
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import okhttp3.Call

class SaveVoiceSettingCallback(
    private val bean: ConfigBean<TtsItemBean>?,
    private val model: CharacterViewModel
) : ApiCaller.ApiCallback<ApiBaseResp?>() {
    override fun onResponse(response: ApiBaseResp?) {
        super.onResponse(response)
        if (response != null && response.success) {
            // A successful response with no bean still posts false but leaves updateTimbre
            // unchanged.
            bean?.let {
                ShareKeysUtils.setVoiceTimbreType(it.code)
                model.updateTimbre = true
                model.notifyUI()

            } ?: model.updateResultLiveData.postValue(false)

        } else {
            model.updateTimbre = false
            model.updateResultLiveData.postValue(false)
        }
    }

    /**
     * A network error also shows a warning snackbar, unlike the server-error branch above.
     */
    override fun onFailure(call: Call?, e: Exception?) {
        super.onFailure(call, e)
        model.updateTimbre = false
        KAliyunUI.showSnackBar(AppContext.get(), "网络有问题，请重试", KAliyunUI.ToastType.WARNING)
        model.updateResultLiveData.postValue(false)
    }
}
