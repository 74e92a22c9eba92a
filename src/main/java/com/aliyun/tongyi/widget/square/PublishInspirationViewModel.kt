/*
 * Backs a screen that publishes an inspiration. initData stores the request, fetches background
 * image links and reads a config flag for the signing check. generateTitle posts the stored
 * request to get a title model. pubInspiration fills that model with the chosen title, background
 * path and the request's message and session ids, then submits it. Results reach observers through
 * LiveData posted from the network callbacks, where null marks a failure. initData should run
 * before generateTitle, and pubInspiration does nothing until a title model has arrived.
 */
package com.aliyun.tongyi.widget.square

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.discovery.DiscoveryConst
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.setting.helper.GeneralConfig
import okhttp3.Call

class PublishInspirationViewModel : TYBaseViewModel() {
    var titleRequest: PublishGenerateTitleRequest? = null
        private set
    internal val titleModelLiveData = MutableLiveData<PublishGenerateTitleResponse?>()
    internal val bgImgUrlLiveData: MutableLiveData<List<String>?> = MutableLiveData()
    /**
     * Set true when a title request starts and back to false in both callbacks, so it covers only
     * the in-flight request.
     */
    var isLoadingTitle: Boolean = false
        private set

    internal val titleStateFlow: MutableLiveData<String?> = MutableLiveData()
    internal val checkSignLiveData = MutableLiveData<Boolean?>()
    internal val publishLiveData: MutableLiveData<String?> = MutableLiveData()

    fun initData(request: PublishGenerateTitleRequest) {
        titleRequest = request
        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_GENERATE_IMG_LINK,
            "POST",
            JSON.toJSONString(request),
            object : ApiCaller.ApiCallback<CommonResult<List<String>?>?>() {
                override fun onResponse(response: CommonResult<List<String>?>?) {
                    if (response == null || !response.success) {
                        return
                    }
                    // The shuffle gives a new random order on each load. An unsuccessful response
                    // leaves the LiveData untouched, while onFailure posts null.
                    bgImgUrlLiveData.postValue(response.data?.shuffled())
                }

                override fun onFailure(call: Call, e: java.lang.Exception) {
                    bgImgUrlLiveData.postValue(null)
                    TLogger.errorAll(TAG, "img_link", e.message)
                }
            })
        // Posts true only when the config value equals "userProtocol"; any other value, including
        // null, posts false.
        GeneralConfig.reqConfigValue("userPubSign") { value ->
            checkSignLiveData.postValue(value == "userProtocol")
        }
    }

    fun generateTitle() {
        isLoadingTitle = true
        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_GENERATE_TITLE,
            "POST",
            JSON.toJSONString(titleRequest),
            object : ApiCaller.ApiCallback<CommonResult<PublishGenerateTitleResponse?>?>() {
                override fun onResponse(response: CommonResult<PublishGenerateTitleResponse?>?) {
                    isLoadingTitle = false
                    if (response == null || !response.success) {
                        titleModelLiveData.postValue(null)
                        return
                    }
                    titleModelLiveData.postValue(response.data)
                }

                override fun onFailure(call: Call, e: java.lang.Exception) {
                    isLoadingTitle = false
                    titleModelLiveData.postValue(null)
                    TLogger.errorAll(TAG, "inspiration_generate_title", e.message)
                }
            })
    }

    fun onTitleChanged(newTitle: String) {
        // Uses setValue rather than postValue, so it must be called on the main thread.
        titleStateFlow.value = newTitle
    }

    fun updateSignStatus(isSign: Boolean) {
        checkSignLiveData.postValue(isSign)
    }

    fun pubInspiration(title: String, selectedUrl: String) {
        // Returns silently when no title has arrived yet or the last generation posted null.
        val model = titleModelLiveData.value ?: return

        // Changes the object held by the LiveData in place, so observers that keep it see the new
        // fields without a new post.
        model.title = title
        try {
            // Keeps only the URL path minus its leading slash: a path of "/img/bg.png" becomes
            // "img/bg.png", and the scheme, host and query are dropped. If parsing throws, the
            // error is logged and background keeps its previous value.
            model.background = Uri.parse(selectedUrl).path?.removePrefix("/")
        } catch (e: Exception) {
            TLogger.errorAll(TAG, "pubInspiration", e.toString())
        }
        model.msgIds = titleRequest?.getMsgIds()
        model.sessionId = titleRequest?.getSessionId()

        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_SUBMIT,
            "POST",
            JSON.toJSONString(model),
            object : ApiCaller.ApiCallback<CommonResult<String?>?>() {
                override fun onResponse(response: CommonResult<String?>?) {
                    if (response == null || !response.success) {
                        TLogger.errorAll(TAG, "pubInspiration", JsonUtil.toJson(response))
                        publishLiveData.postValue(null)
                        return
                    }
                    // Posts the server's string result; every failure path posts null instead.
                    publishLiveData.postValue(response.data)
                }

                override fun onFailure(call: Call, e: java.lang.Exception) {
                    publishLiveData.postValue(null)
                    TLogger.errorAll(TAG, "pubInspiration", e.toString())
                }
            })
    }

    companion object {
        private const val TAG = "PublishInspirationViewModel"
    }
}
