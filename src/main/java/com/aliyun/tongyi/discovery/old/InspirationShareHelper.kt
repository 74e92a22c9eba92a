/*
 * Asks the server to create a share record for an inspiration work, then shows a share popup built
 * around the returned share id. showShareLayer posts the work's workUid asynchronously. On a
 * non-empty id it builds the share parameters and, on the main dispatcher, hands them to
 * openShareLayerV2, which creates, stores and shows the popup. The popup's listener routes
 * platform taps to ShareUtils, copies the link for BUILD_LINK, and passes SAVE_IMAGE to
 * saveShareImg. Because this is a singleton, shareLayer and isLoading are shared by every caller:
 * one field tracks the open popup and one flag blocks overlapping image downloads.
 */
package com.aliyun.tongyi.discovery.old

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.aliyun.midware.ServiceManager
import com.aliyun.midware.popup.share.ISharePopupDialog
import com.aliyun.midware.popup.share.ISharePopupDialogListener
import com.aliyun.midware.popup.share.ISharePopupService
import com.aliyun.midware.popup.share.ShareLayerStyle
import com.aliyun.midware.share.bean.ShareFunction
import com.aliyun.midware.share.bean.SharePlatform
import com.aliyun.midware.share.bean.ShareServiceParams
import com.aliyun.tongyi.R
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.share.module.share.utils.ShareUtils
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.utils.ImageUtil
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call

object InspirationShareHelper {
    private const val TAG = "InspirationHelper"
    /**
     * Holds the popup most recently created by openShareLayerV2. onDismiss clears it, and a
     * successful image save uses it to close the popup.
     */
    private var shareLayer: ISharePopupDialog? = null
    /**
     * Set while an image download is in flight. saveShareImg reads it to reject a second save, and
     * every exit path of a download resets it.
     */
    private var isLoading = false

    private val sharePopupService: ISharePopupService =
        ServiceManager.getService(ISharePopupService::class.java)

    private fun generateShareContent(shareId: String, workType: String): String {
        // Concatenates the values without URL-encoding. For example, shareId "abc" and workType
        // "image" give BASE_H5_URL +
        // "/app/tongyi/tongyi-hybrid/linggan/share-result?shareId=abc&type=image".
        return DomainConst.BASE_H5_URL + "/app/tongyi/tongyi-hybrid/linggan/share-result?shareId=" + shareId + "&type=" + workType
    }

    fun showShareLayer(
        activity: FragmentActivity,
        shareModel: String,
        detailBean: DiscoveryDetailBean?,
        canShowSaveImage: Boolean,
        onDismissListener: () -> Unit
    ) {
        // With no detail bean, no request is sent, no popup appears and onDismissListener is never
        // called.
        if (detailBean == null) {
            return
        }
        ApiCaller.getInstance()
            .callApiAsync(DiscoveryConst.URL_SQUARE_SHARE_CREATE,
                "POST",
                JSON.toJSONString(
                    mapOf("workUid" to detailBean.workUid)
                ), object : ApiCaller.ApiCallback<CommonResult<String>>() {
                    override fun onResponse(response: CommonResult<String>?) {
                        val shareId = response?.data
                        TLogger.debug(
                            TAG,
                            "getShareInspiration,Response=" + JSON.toJSONString(shareId) + ",Request=" + detailBean.workUid + "}"
                        )
                        // A null or empty share id ends the flow silently: no popup is shown and
                        // onDismissListener is not invoked.
                        if (shareId.isNullOrEmpty()) {
                            return
                        }
                        val shareUrl = generateShareContent(shareId, detailBean.workType)

                        // Title falls back to an empty string when workModule is null. The
                        // generated share URL is assigned to the config after it is built.
                        val shareInfo = ShareServiceParams.Share().apply {
                            show = true
                            targets = emptyList()
                            config = ShareServiceParams.ShareConfig().apply {
                                title = detailBean.workModule ?: ""
                                content = "快来千问app 做同款吧,点击链接查看:"
                                imageUrl = detailBean.workIcon
                            }
                            config.url = shareUrl
                        }
                        TLogger.debug(TAG, "参数： " + JSON.toJSONString(detailBean.workUid))
                        // The popup is created on the main dispatcher inside the activity's
                        // lifecycleScope, so the launch is cancelled if the activity is destroyed
                        // before it runs.
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            openShareLayerV2(
                                activity,
                                shareInfo,
                                detailBean.detailUrlWithFallback ?: "",
                                canShowSaveImage = canShowSaveImage,
                                onDismissListener = onDismissListener
                            )
                        }
                    }

                    // A failed request is only logged. The user gets no feedback and
                    // onDismissListener is not called.
                    override fun onFailure(call: Call?, e: Exception?) {
                        TLogger.error(
                            TAG,
                            "call " + DiscoveryConst.URL_SQUARE_SHARE_CREATE + " failed,errorCode=" + e?.message
                        )
                    }
                })
    }

    private fun openShareLayerV2(
        activity: FragmentActivity,
        shareInfo: ShareServiceParams.Share,
        downloadShareUrl: String,
        canShowSaveImage: Boolean,
        onDismissListener: () -> Unit
    ) {
        // BUILD_LINK is always offered. SAVE_IMAGE is added only when the caller allows saving the
        // image.
        val shareFunctions = if (canShowSaveImage) {
            ArrayList<ShareFunction>().apply {
                add(ShareFunction.BUILD_LINK)
                add(ShareFunction.SAVE_IMAGE)
            }
        } else {
            ArrayList<ShareFunction>().apply {
                add(ShareFunction.BUILD_LINK)
            }
        }

        // Each call replaces shareLayer with a new popup. Its style follows the current light or
        // dark theme, and it offers the service's default platforms.
        shareLayer = sharePopupService.createShareCustomLayer(activity,
            if (DarkThemeManager.isLightMode()) ShareLayerStyle.LIGHT else ShareLayerStyle.DARK,
            sharePopupService.getDefaultPlatforms(),
            shareFunctions,
            object : ISharePopupDialogListener {

                // 区分平台
                override fun onSharePlatformClick(
                    platform: SharePlatform,
                    sharePopupDialog: ISharePopupDialog
                ): Boolean {
                    // 如果未安装相关app，则返回false
                    if (!ShareUtils.checkAppInstalled(activity, platform)) {
                        return false
                    }

                    // Hands the share parameters and the platform's value to ShareUtils. The
                    // listener below only logs the share lifecycle events and takes no further
                    // action.
                    ShareUtils.openShare(
                        activity,
                        shareInfo,
                        platform.value,
                        object : UMShareListener {
                            override fun onStart(media: SHARE_MEDIA?) {
                                TLogger.debug(TAG, "doRealShareByUmeng onStart: ")
                            }

                            override fun onResult(media: SHARE_MEDIA?) {
                                TLogger.debug(TAG, "doRealShareByUmeng onResult: ")
                            }

                            override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
                                TLogger.error(
                                    TAG,
                                    "doRealShareByUmeng onError: " + throwable?.toString()
                                )
                            }

                            override fun onCancel(media: SHARE_MEDIA?) {
                                TLogger.debug(TAG, "doRealShareByUmeng onCancel: ")
                            }

                        })

                    // Returns false once the share has been started, whatever its eventual
                    // outcome, the same value as the not-installed branch.
                    return false
                }

                override fun onShareFunctionClick(
                    function: ShareFunction,
                    sharePopupDialog: ISharePopupDialog
                ): Boolean {
                    when (function) {
                        ShareFunction.BUILD_LINK -> {
                            // Copies the promotional text followed by the share URL. Any exception
                            // is caught and logged, so a failed copy shows no snackbar.
                            try {
                                val clipboard =
                                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip =
                                    ClipData.newPlainText(
                                        "aliyun_tongyi_copy_key_share_link", "快来千问app 做同款吧，点击链接查看:" +
                                                shareInfo.config.url
                                    )
                                clipboard.setPrimaryClip(clip);
                                // The confirmation is shown on the top recorded activity if there
                                // is one, otherwise on the activity that opened the popup.
                                KAliyunUI.showSnackBar(
                                    ActivityRecordManager.getTopActivityRecord() ?: activity,
                                    activity.getString(R.string.copy_share_succ),
                                    AliyunSnackbar.Mode.SHOW,
                                    R.drawable.ic_toast_success,
                                    Gravity.CENTER
                                );
                            } catch (e: Exception) {
                                TLogger.debug(TAG, "error: " + e.message)
                                e.printStackTrace()
                            }
                        }

                        ShareFunction.SAVE_IMAGE -> {
                            // The popup is dismissed only when the save succeeds. A failed or
                            // rejected save leaves it open.
                            saveShareImg(
                                activity,
                                downloadShareUrl
                            ) {
                                if (it) {
                                    shareLayer?.dismiss()
                                }
                            }
                            // SAVE_IMAGE is the only function that returns true. BUILD_LINK and
                            // any other function fall through to return false.
                            return true
                        }

                        else -> {

                        }
                    }

                    return false;
                }

                // The stored popup is cleared before the caller's dismiss callback runs, so that
                // callback sees no lingering reference.
                override fun onDismiss() {
                    super.onDismiss()
                    shareLayer = null
                    onDismissListener.invoke()
                }

            })

        // These calls must follow createShareCustomLayer because they act on the popup just
        // stored. The safe calls skip them if no popup was returned.
        shareLayer?.showMasking(true)
        shareLayer?.updateTitle(activity.getString(R.string.share_to_where))
        shareLayer?.show()

    }

    /**
     * Saves the image at downloadShareUrl to the device library after a write-media permission
     * request. The optional callback reports true only on a successful download.
     */
    private fun saveShareImg(
        activity: FragmentActivity,
        downloadShareUrl: String,
        completeCallBack: ((success: Boolean) -> Unit)? = null
    ) {
        // The launch runs on Main, so the isLoading check always happens on the main
        // thread.
        activity.lifecycleScope.launch(
            Dispatchers.Main
        ) {
            // While a download is in progress, a second request only shows the loading hint, and
            // completeCallBack is not invoked for it.
            if (isLoading) {
                KAliyunUI.showSnackBar(
                    activity, activity.getString(R.string.app_img_save_album_hint),
                    KAliyunUI.ToastType.LOADING
                )
            } else {
                PermissionHelper.requestWriteMediaPermission(
                    activity, object :
                        IPermissionRequestCallback {
                        override fun onGranted(
                            permissions: List<String>,
                            allGranted: Boolean
                        ) {
                            // The flag is raised before the URL check, so the empty-URL branch
                            // must lower it again before returning.
                            isLoading = true
                            if (downloadShareUrl.isEmpty()) {
                                TLogger.info(TAG, "获取图片下载url为空")
                                KAliyunUI.showSnackBar(
                                    activity,
                                    activity.getString(R.string.app_img_save_album_fail),
                                    KAliyunUI.ToastType.EXCEPTION
                                )
                                isLoading = false
                                return
                            }

                            // The library download runs through ImageUtil with an empty third
                            // argument. Its success and failure callbacks each reset isLoading and
                            // report the result.
                            ImageUtil.downloadImageToLibrary(activity,
                                downloadShareUrl,
                                "",
                                object : ImageUtil.ImageDownloadCallback {
                                    // Lowers the flag before notifying, so the callback's
                                    // dismissal runs with no download marked in progress.
                                    override fun onSuccess() {
                                        isLoading = false
                                        KAliyunUI.showSnackBar(
                                            activity, activity.getString(R.string.app_img_save_album_succ),
                                            KAliyunUI.ToastType.SUCCESS
                                        )
                                        completeCallBack?.invoke(true)
                                    }

                                    // The error message from ImageUtil is shown as is, and false
                                    // tells the caller to keep the popup open.
                                    override fun onFailure(errorMessage: String) {
                                        isLoading = false
                                        KAliyunUI.showSnackBar(
                                            activity, errorMessage,
                                            KAliyunUI.ToastType.EXCEPTION
                                        )
                                        completeCallBack?.invoke(false)
                                    }

                                })
                        }
                    })
            }
        }
    }
}
