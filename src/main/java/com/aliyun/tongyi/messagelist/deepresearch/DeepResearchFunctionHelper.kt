/*
 * Provides the copy-link and share actions for a deep research web preview. Both entry points
 * check the URL first and show a warning snackbar when it is null or empty; only a non-empty URL
 * reaches the clipboard or the share dialog. The two share services are looked up once through
 * ServiceManager and kept for the object's lifetime. Sharing to a platform goes through the share
 * service with a request built from the URL. The "more" function hands the URL text to the system
 * share.
 */
package com.aliyun.tongyi.messagelist.deepresearch

import android.content.Context
import android.view.Window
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
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.Clipboard
import com.aliyun.tongyi.kit.utils.IntentUtil
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI

object DeepResearchFunctionHelper {
    private const val TAG = "DeepResearchFunctionHelper"
    private val sharePopupService: ISharePopupService
    private val shareService: IShareService
    private const val SHARE_MODEL = "deepResearchCodeShare"


    fun showCopyUrlSnackBar(window: Window, context: Context, webUrl: String?) {
        if (webUrl.isNullOrEmpty()) {
            KAliyunUI.showSnackBar(
                context, window, context.getString(
                    R.string.chat_feeds_deep_research_action_web_url_copy_failed
                ), KAliyunUI.ToastType.WARNING
            )
            return
        }
        // The text is copied under the label "deepResearchWebUrl", and the success snackbar is
        // shown right after the copy call.
        val clipboard = Clipboard(context)
        clipboard.copyTextQuietly("deepResearchWebUrl", webUrl)
        KAliyunUI.showSnackBar(
            context, window, context.getString(
                R.string.chat_feeds_deep_research_action_web_url_copy_success
            ), KAliyunUI.ToastType.SUCCESS
        )
    }

    fun showShareLayer(window: Window, context: Context, webUrl: String?) {
        if (webUrl.isNullOrEmpty()) {
            KAliyunUI.showSnackBar(
                context, window, context.getString(
                    R.string.chat_feeds_deep_research_action_web_url_share_failed
                ), KAliyunUI.ToastType.WARNING
            )
            return
        }
        val dialog = genShareLayer(context, webUrl)
        dialog.updateTitle("链接分享到")
        dialog.show()
    }

    /**
     * Builds the share dialog but does not show it. The dialog is styled light or dark to match
     * the current theme, lists the service's default platforms, and has MORE as its only extra
     * function. Callers such as showShareLayer set the title and call show.
     */
    fun genShareLayer(context: Context, webUrl: String?): ISharePopupDialog {
        val primaryShareFunctions: MutableList<ShareFunction?> =
            ArrayList<ShareFunction?>()
        primaryShareFunctions.add(ShareFunction.MORE)
        return sharePopupService.createShareCustomLayer(
            context,
            (if (DarkThemeManager.isLightMode()) ShareLayerStyle.LIGHT else ShareLayerStyle.DARK),
            sharePopupService.getDefaultPlatforms(),
            listOf(ShareFunction.MORE),
            object : ISharePopupDialogListener {
                override fun onShow() {
                    super.onShow()
                }

                override fun onDismiss() {
                    super.onDismiss()
                }

                override fun onClose() {
                    super.onClose()
                }

                override fun onShareFunctionClick(
                    function: ShareFunction, sharePopupDialog: ISharePopupDialog
                ): Boolean {
                    // Only MORE is handled; a click on any other function does nothing, and the
                    // handler returns false in every case.
                    when (function) {
                        ShareFunction.MORE -> IntentUtil.launchAppShareText(
                            context, webUrl.toString(), "更多"
                        )

                        else -> {}
                    }
                    return false
                }

                // A fresh request is built on every platform click. The URL is stored twice, as
                // customData.iframeUrl and as metaData.iframeUrl nested inside customData, and
                // shareModel is fixed to SHARE_MODEL.
                private fun buildShareCreateRequest(): ShareCreateRequest {
                    val request = ShareCreateRequest()
                    request.shareModel = SHARE_MODEL
                    val customData = JSONObject()
                    customData.put("iframeUrl", webUrl)
                    val metaData = JSONObject()
                    metaData.put("iframeUrl", webUrl)
                    customData.put("metaData", metaData)
                    request.customData = customData
                    return request
                }

                override fun onSharePlatformClick(
                    platform: SharePlatform, sharePopupDialog: ISharePopupDialog
                ): Boolean {
                    // A null listener is passed, so the share result is not observed here.
                    shareService.shareByPlatform(
                        context,
                        buildShareCreateRequest(),
                        platform,  // 指定分享平台
                        null // 自定义分享监听
                    )
                    return false
                }
            })
    }

    /**
     * Both service vals are assigned in init, which runs when the object is first accessed, so
     * they are set before any method reads them.
     */
    init {
        sharePopupService = ServiceManager.getService(ISharePopupService::class.java)
        shareService = ServiceManager.getService(IShareService::class.java)
    }
}
