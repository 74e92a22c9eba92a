/*
 * Provides the copy and share actions for a deep-research web link. Both entry points check the
 * URL first, and a null or empty one only produces a warning snackbar. Copying puts the link on
 * the clipboard and confirms with a success snackbar. Sharing builds a popup through the share
 * popup service: tapping a platform sends a share request built around the URL, and the single
 * "more" function hands the URL to a plain text share. Both services are fetched from
 * ServiceManager once, when the object is first used.
 */
package com.aliyun.tongyi.mainchat.deepresearch

import android.content.Context
import android.view.Window
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.ServiceManager
import com.aliyun.midware.popup.share.ISharePopupDialog
import com.aliyun.midware.popup.share.ISharePopupDialogListener
import com.aliyun.midware.popup.share.ISharePopupService
import com.aliyun.midware.popup.share.ShareLayerStyle
import com.aliyun.midware.share.api.IShareService
import com.aliyun.midware.share.api.ShareCreateRequest
import com.aliyun.midware.share.bean.ShareFunction
import com.aliyun.midware.share.bean.SharePlatform
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.Clipboard
import com.aliyun.tongyi.kit.utils.IntentUtil
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI.ToastType
import com.aliyun.tongyi.widget.dialog.KAliyunUI.showSnackBar

internal object DeepResearchFunctionHelper {

    private const val TAG = "DeepResearchFunctionHelper"

    /**
     * Looked up at object initialization, so the services must be registered before any helper
     * method runs.
     */
    private val sharePopupService: ISharePopupService = ServiceManager.getService(ISharePopupService::class.java)
    internal val shareService: IShareService = ServiceManager.getService(IShareService::class.java)

    /**
     * Share model name placed on every platform share request, so the share service can tell these
     * links apart.
     */
    private const val SHARE_MODEL = "deepResearchCodeShare"

    fun showCopyUrlSnackBar(window: Window, context: Context, webUrl: String?) {
        if (webUrl.isNullOrEmpty()) {
            val text = context.getString(R.string.chat_feeds_deep_research_action_web_url_copy_failed)
            context.showSnackBar(window, text, type = ToastType.WARNING)
        } else {
            val clipboard = Clipboard(context)
            clipboard.copySetText("deepResearchWebUrl", webUrl)
            val text = context.getString(R.string.chat_feeds_deep_research_action_web_url_copy_success)
            context.showSnackBar(window, text, type = ToastType.SUCCESS)
        }
    }

    fun showShareLayer(window: Window, context: Context, webUrl: String?) {
        if (webUrl.isNullOrEmpty()) {
            val text = context.getString(R.string.chat_feeds_deep_research_action_web_url_share_failed)
            context.showSnackBar(window, text, type = ToastType.WARNING)
        } else {
            val shareLayer = genShareLayer(context, webUrl)
            // The title is set on the built dialog before it is shown, so genShareLayer itself
            // stays untitled.
            shareLayer.updateTitle("链接分享到")
            shareLayer.show()
        }
    }

    fun genShareLayer(context: Context, webUrl: String?): ISharePopupDialog {
        val moreShares = mutableListOf<ShareFunction>()
        // MORE is the only extra function offered next to the default platforms.
        moreShares.add(ShareFunction.MORE)
        val dialog = sharePopupService.createShareCustomLayer(
            context,
            if (DarkThemeManager.isLightMode()) ShareLayerStyle.LIGHT else ShareLayerStyle.DARK,
            sharePopupService.getDefaultPlatforms(),
            moreShares,
            object : ISharePopupDialogListener {

                override fun onSharePlatformClick(platform: SharePlatform) {
                    // A new request is built on each tap, so every platform share carries the
                    // webUrl captured when the layer was created.
                    shareService.shareByPlatform(
                        context,
                        buildShareCreateRequest(),
                        platform,
                        null
                    )
                }

                override fun onShareFunctionClick(function: ShareFunction): Boolean {
                    // Returns false for every function, including MORE after it has launched the
                    // text share.
                    return when (function) {
                        ShareFunction.MORE -> {
                            IntentUtil.launchAppShareText(context, webUrl.toString(), "更多")
                            false
                        }
                        else -> false
                    }
                }

                private fun buildShareCreateRequest(): ShareCreateRequest {
                    val request = ShareCreateRequest()
                    request.shareModel = SHARE_MODEL
                    // The URL is stored twice: at the top level of customData and again inside a
                    // nested metaData object.
                    val customdata = JSONObject()
                    customdata["iframeUrl"] = webUrl
                    val metadata = JSONObject()
                    metadata["iframeUrl"] = webUrl
                    customdata["metaData"] = metadata
                    request.customData = customdata
                    return request
                }
            },
        )
        return dialog
    }
}
