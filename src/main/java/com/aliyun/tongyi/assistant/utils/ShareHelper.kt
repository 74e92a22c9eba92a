/*
 * Shows a share sheet for an assistant, but only after the backend accepts the share request.
 * share calls AssistantRepo.openShare and, on success, shows the dialog with helperId nested under
 * "input". On failure it shows the error's message as a toast instead. showShareDialog styles the
 * sheet by the current theme and offers the default platforms plus only the build-link function.
 * Every tap is forwarded to the share service with a request built from the captured model and
 * data.
 */
package com.aliyun.tongyi.assistant.utils

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.ServiceManager
import com.aliyun.midware.popup.share.ISharePopupDialog
import com.aliyun.midware.popup.share.ISharePopupDialogListener
import com.aliyun.midware.popup.share.ISharePopupService
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle
import com.aliyun.midware.share.api.IShareService
import com.aliyun.tongyi.beans.ShareCreateRequest
import com.aliyun.midware.share.bean.ShareFunction
import com.aliyun.midware.share.bean.SharePlatform
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareHelper {
    /**
     * Resolved once, when the object is first used, and shared by every later call.
     */
    private val sharePopupService = ServiceManager.getService(ISharePopupService::class.java)
    private val shareService = ServiceManager.getService(IShareService::class.java)

    suspend fun share(context: Context, helperId: String) {
        val result = AssistantRepo.openShare(helperId)
        // On failure the dialog is skipped, and exceptionOrNull below yields the error, so either
        // the dialog or the toast follows, never both.
        if (result.isSuccess) {
            // The dialog is created on the main thread because share is a suspend function and may
            // run on another dispatcher.
            withContext(Dispatchers.Main) {
                val customData = JSONObject(
                    mapOf(
                        "input" to mapOf("helperId" to helperId)
                    )
                )
                showShareDialog(context, "helper", customData) {

                }
            }

        }
        result.exceptionOrNull()?.let {
            // Only AppException carries errorMsg; any other exception, or a null or empty message,
            // falls back to the fixed text.
            val msg = ((it as? AppException)?.errorMsg).ifNullOrEmpty { "请求失败" }
            KAliyunUI.showToast(msg)
        }
    }

    fun showShareDialog(context: Context, shareModel: String, customData: JSONObject, onDismissListener: () -> Unit) {
        sharePopupService.createShareCustomLayer(
            context,
            if (DarkThemeManager.isLightMode()) ShareLayerStyle.LIGHT else ShareLayerStyle.DARK,
            sharePopupService.defaultPlatforms,
            listOf(ShareFunction.BUILD_LINK),
            object : ISharePopupDialogListener {
                // Called on each tap, so every share gets a new request with channel "app" and the
                // same model and data.
                private fun buildShareCreateRequest(): ShareCreateRequest {
                    val req = ShareCreateRequest()
                    req.shareChannel = "app"
                    req.shareModel = shareModel
                    req.customData = customData
                    return req
                }

                override fun onSharePlatformClick(
                    platform: SharePlatform,
                    sharePopupDialog: ISharePopupDialog,
                ): Boolean {
                    shareService.shareByPlatform(
                        context,
                        buildShareCreateRequest(),
                        platform,
                        null
                    )
                    return false //是否自动关闭分享弹窗，false=关闭，true=点击后不自动关闭
                }

                override fun onShareFunctionClick(
                    function: ShareFunction,
                    sharePopupDialog: ISharePopupDialog
                ): Boolean {
                    // Only BUILD_LINK is offered to the layer, so any other function does nothing
                    // and the dialog still closes.
                    if (function == ShareFunction.BUILD_LINK) {
                        shareService.shareByFunction(
                            context,
                            buildShareCreateRequest(),
                            function,
                            null
                        )

                    }

                    return false //是否自动关闭分享弹窗，false=关闭，true=点击后不自动关闭
                }
            }
        ).show()
    }
}
