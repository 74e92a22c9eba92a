/*
 * Claims a reward for a home-page task dialog. claimReward checks the connection on the caller's
 * thread, then sendCheckIn fills a CheckInRequestData and its CheckInRequestParams from account,
 * device and build info, serializes it with fastjson, encrypts it and posts it. The decrypted
 * reply is parsed into CheckInResponseData, and the callback gets that object or null.
 */
package com.alrivik.feature.integration.vipcheckin.checkin

import android.webkit.ValueCallback
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.uc.base.net.unet.quick.Http
import com.uc.encrypt.EncryptHelper
import com.alrivik.business.stat.UUIDProvider
import com.alrivik.cms.CMSInitManager
import com.alrivik.config.SoftInfo
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.alrivik.feature.integration.vipcheckin.CheckInULog
import com.alrivik.feature.integration.vipcheckin.IntegrateCheckInStat
import com.alrivik.model.XSignService
import com.alrivik.model.setting.SettingModel
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.network.NetworkUtil
import com.ucweb.common.util.thread.ThreadManager

object CheckInRequest {

    private const val LOG_TAG = "HomeCheckInRequest"
    /**
     * The endpoint is picked again on every attempt, and the internal URL is used only while
     * CMSInitManager.isInternalEnvironment returns true.
     */
    private const val PUBLIC_REQUEST_URL = "https://cms.example/common/trigger_action"
    private const val INTERNAL_REQUEST_URL =
        "http://cms-internal.example/common/trigger_action"
    private const val USER_TYPE_UCUID = "UCUID"

    /**
     * Claims a reward. When the reward is claimed, onReceiveValue(CheckInResponseData(success=true)).
     * Otherwise, onReceiveValue(null) or a response with success=false.
     *
     * @param itemId     Reward item ID.
     * @param actionTime Action time sent with the request.
     * @param callback   Request callback
     */
    fun claimReward(
        itemId: String?,
        actionTime: Long,
        callback: ValueCallback<CheckInResponseData>?
    ) {
        // Without a connection no request is made: a short toast is shown and the callback gets
        // null right away on the calling thread.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastManager.getInstance().showToast("网络异常，领取失败", Toast.LENGTH_SHORT)
            callback?.onReceiveValue(null)
            return
        }
        // The network work runs in the background, so the callback from sendCheckIn also fires on
        // a background thread.
        ThreadManager.executeInBackground { sendCheckIn(actionTime, itemId, callback) }
    }

    /**
     * Sends the encrypted claim request to the server, retrying up to three times.
     */
    private fun sendCheckIn(
        actionTime: Long,
        itemId: String?,
        callback: ValueCallback<CheckInResponseData>?
    ) {
        try {
            val requestData = CheckInRequestData()
            val params = CheckInRequestParams()
            params.fr = "android"
            params.prd = "qwen"
            params.uid = AccountManager.getInstance().uid
            params.utdid = UUIDProvider.getUtdid()
            params.sver = SoftInfo.getSubVersion()
            params.ver = SoftInfo.getVersionName()
            params.actTime = actionTime.toString()
            params.clientBwCh = SoftInfo.getCh()
            params.clientBwCg = SoftInfo.getChGroup()
            params.clientBwBid = SoftInfo.getBid()
            // When XSignService is not enabled, xsParam keeps its empty default.
            if (XSignService.isEnabled()) {
                params.xsParam = SettingModel.getInstance().getString("UBIXsParam", "")
            }
            requestData.params = params
            requestData.actionContent = "homepage_task_dialog"
            requestData.actionItem = itemId
            requestData.actionType = "claim_reward"
            requestData.uid = AccountManager.getInstance().uid
            requestData.userType = USER_TYPE_UCUID
            // The body is serialized and encrypted once, and the same bytes are sent on each
            // retry.
            val body = JSON.toJSONString(requestData)
            val cryptBody = EncryptHelper.encrypt(body)
            // At most three posts are made. For example, if the first reply has success=false and
            // the second has success=true, the loop stops after two attempts and the second reply
            // is passed on.
            var i = 3
            var responseData: CheckInResponseData? = null
            var success = false
            while (i > 0 && !success) {
                i--
                val url =
                    if (CMSInitManager.isInternalEnvironment()) INTERNAL_REQUEST_URL else PUBLIC_REQUEST_URL
                val response = Http.post(url, cryptBody.toByteArray())
                    .execute()
                CheckInULog.logInfo(
                    LOG_TAG,
                    "crypt response code:" + response.isSuccessful() + " url:" + url
                )
                val cryptContent = CloudDriveHelper.readResponseBody(response)
                val content = EncryptHelper.decrypt(cryptContent)
                CheckInULog.logInfo(LOG_TAG, "crypt response body:$content")
                responseData = JSON.parseObject(content, CheckInResponseData::class.java)
                // A missing or null success counts as failure, so another attempt is made if any
                // remain.
                success = responseData?.success ?: false
            }
            if (success) {
                IntegrateCheckInStat.reportSignSuccess()
            }
            // After three failed replies the last parsed response is still passed on, with success
            // false or null.
            callback?.onReceiveValue(responseData)
        } catch (e: Exception) {
            CheckInULog.logInfo(LOG_TAG, "CheckInRequest Exception:$e")
            callback?.onReceiveValue(null)
        }
    }
}
