/*
 * Drives a publish screen for an inspiration. It loads candidate background images and a
 * sign-setting flag, asks the server for a generated title, and submits the edited result.
 * initData must run first, because it stores the request that generateTitle serializes and whose
 * message and session ids pubInspiration attaches. pubInspiration does nothing until a successful
 * title response has reached titleModelLiveData, and it edits that same response object before
 * sending it. Every server result reaches the screen through LiveData, where null marks a failed
 * or unsuccessful call.
 */
package com.aliyun.tongyi.discovery.square

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.discovery.old.DiscoveryConst
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.setting.helper.GeneralConfig
import com.aliyun.tongyi.widget.square.PublishGenerateTitleRequest
import com.aliyun.tongyi.widget.square.PublishGenerateTitleResponse
import okhttp3.Call

class PublishInspirationViewModel : TYBaseViewModel() {
    /**
     * Set only by initData; generateTitle serializes whatever it holds, null included, so calling
     * it before initData sends no real request data.
     */
    private var titleRequest: PublishGenerateTitleRequest? = null
    val titleModelLiveData = MutableLiveData<PublishGenerateTitleResponse?>()
    val bgImgUrlLiveData = MutableLiveData<List<String>?>()
    val checkSignLiveData = MutableLiveData<Boolean>()
    val publishLiveData = MutableLiveData<String?>()
    /**
     * True from the start of generateTitle until either of its callbacks runs, and exposed through
     * isLoadingTitle().
     */
    private var isLoadingTitle = false
    val titleStateFlow = MutableLiveData<String?>()


    internal fun getTitleModelLiveData():MutableLiveData<PublishGenerateTitleResponse?>{
        return titleModelLiveData
    }

    internal fun getBgImgUrlLiveData():MutableLiveData<List<String>?>{
        return bgImgUrlLiveData;
    }

    internal fun getCheckSignLiveData():MutableLiveData<Boolean>{
        return checkSignLiveData
    }

    internal fun getPublishLiveData(): MutableLiveData<String?> {
        return publishLiveData;
    }

    internal fun getTitleStateFlow(): MutableLiveData<String?> {
        return titleStateFlow
    }

    fun getTitleRequest():PublishGenerateTitleRequest? {
        return titleRequest
    }

    fun isLoadingTitle():Boolean {
        return isLoadingTitle;
    }

    fun initData(request: PublishGenerateTitleRequest){
        titleRequest = request

        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_GENERATE_IMG_LINK,
            "POST",
            JSON.toJSONString(request),
            object : ApiCaller.ApiCallback<CommonResult<List<String>>>() {
                override fun onResponse(response: CommonResult<List<String>>?) {
                    // A null response counts as unsuccessful; unlike the title call, nothing is
                    // posted here, so observers keep their previous list.
                    val success = response?.success ?: false
                    if (!success) {
                        return
                    }
                    // The list is posted in random order; for example, [a, b, c] may arrive as [c,
                    // a, b].
                    bgImgUrlLiveData.postValue(response?.data?.shuffled())


                }

                override fun onFailure(call: Call, e: Exception) {
                    // Null here, unlike the silent unsuccessful path above, tells observers the
                    // request itself failed.
                    bgImgUrlLiveData.postValue(null)
                    TLogger.error(
                        TAG,
                        "img_link",
                        e.message
                    )
                }
            })


        // 获取发布签名配置
        GeneralConfig.reqConfigValue("userPubSign") { value: String ->
            checkSignLiveData.postValue(value == "userProtocol"
            )
        }
    }


    // 生成一句话标题
    fun generateTitle() {
        isLoadingTitle = true
        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_GENERATE_TITLE,
            "POST",
            JSON.toJSONString(titleRequest),
            object : ApiCaller.ApiCallback<CommonResult<PublishGenerateTitleResponse>>() {
                override fun onResponse(response: CommonResult<PublishGenerateTitleResponse>?) {
                    isLoadingTitle = false
                    val success = response?.success ?: false
                    if (!success) {
                        // Posting null on both failure paths lets observers stop waiting, and
                        // leaves pubInspiration returning early until a later call succeeds.
                        titleModelLiveData.postValue(null)
                        return
                    }
                    titleModelLiveData.postValue(response?.data)


                }

                override fun onFailure(call: Call, e: Exception) {
                    isLoadingTitle = false
                    titleModelLiveData.postValue(null)
                    TLogger.error(
                        TAG,
                        "inspiration_generate_title",
                        e.message
                    )
                }
            })
    }

    fun onTitleChanged(newTitle: String) {
        // setValue is used here, so this must run on the main thread, while the other updates use
        // postValue and may come from any thread.
        titleStateFlow.value = newTitle;
    }

    fun updateSignStatus(isSign: Boolean) {
        // This posts to the same LiveData as the config callback in initData, so whichever of the
        // two posts last wins.
        checkSignLiveData.postValue(isSign)
    }

    fun pubInspiration(title: String, selectedUrl: String) {
        // Reads the last value already dispatched; a postValue that is still pending is not seen.
        val inspiration = titleModelLiveData.value
        val inspirationTemp = inspiration ?: return
        // Changes the object held by titleModelLiveData in place, so observers holding it see the
        // new title without a new emission.
        inspirationTemp.title = title
        try {
            val uri = Uri.parse(selectedUrl)
            inspirationTemp.background = uri.path?.removePrefix("/")
        } catch (e: Exception) {
            TLogger.error(TAG, "pubInspiration", e.toString());
        }
        // Both ids become null if initData was never called.
        inspirationTemp.msgIds = titleRequest?.getMsgIds()
        inspirationTemp.sessionId = titleRequest?.getSessionId()

        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_SUBMIT,
            "POST",
            JSON.toJSONString(inspirationTemp),
            object : ApiCaller.ApiCallback<CommonResult<String>>() {
                override fun onResponse(response: CommonResult<String>?) {
                    val success = response?.success ?: false
                    if (!success) {
                        // The whole response is logged, then null tells observers the submission
                        // failed.
                        TLogger.error(TAG, "pubInspiration", JsonUtil.toJson(response))
                        publishLiveData.postValue(null)
                        return
                    }
                    // On success, observers get the server's string data, which may itself be
                    // null.
                    publishLiveData.postValue(response?.data)
                }

                override fun onFailure(call: Call, e: Exception) {
                    publishLiveData.postValue(null)
                    TLogger.error(TAG, "pubInspiration", e.toString())
                }
            })

    }


    companion object {
        private const val TAG = "PublishInspirationViewModel"

    }
}
