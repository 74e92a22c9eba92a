/*
 * Asks the server for a share id for a discovery work, builds a share payload around an H5 result
 * link, and opens a share panel with platform targets, a copy-link action and an optional
 * save-image action. showShareLayer posts the work uid, and only a non-empty id in the response
 * leads to openShareLayerV2 on the main thread. That method builds the panel and wires its
 * callbacks. Platform taps go through ShareUtils with a listener that only logs. Copy-link writes
 * the link to the clipboard, and save-image calls saveShareImg, which asks for media permission
 * and then downloads the detail URL. Two pieces of state are shared: the open layer and a flag
 * that blocks overlapping saves.
 */
package com.aliyun.tongyi.discovery

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.aliyun.midware.ServiceManager
import com.aliyun.midware.popup.share.ISharePopupDialog
import com.aliyun.midware.popup.share.ISharePopupDialogListener
import com.aliyun.midware.popup.share.ISharePopupService
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle
import com.aliyun.midware.share.bean.ShareFunction
import com.aliyun.midware.share.bean.SharePlatform
import com.aliyun.tongyi.share.api.ShareServiceParams
import com.aliyun.tongyi.R
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.share.module.share.utils.ShareUtils
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.ImageUtil
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call

/**
 * Because this is an object, shareLayer and isLoading are shared by every caller in the process.
 * Opening a second panel before the first is dismissed overwrites the stored layer reference.
 */
object InspirationShareHelper {
    private const val TAG = "InspirationHelper"
    /**
     * Resolved once, when the object is first accessed, and reused for every panel.
     */
    private val sharePopupService: ISharePopupService = ServiceManager.getService(
        ISharePopupService::class.java
    )

    /**
     * Holds the layer that is currently open, cleared when it is dismissed; the SAVE_IMAGE callback
     * dismisses whatever layer is stored here when the save finishes.
     */
    private var shareLayer: ISharePopupDialog? = null
    /**
     * While true, saveShareImg shows a loading hint and returns instead of starting another
     * download.
     */
    private var isLoading = false

    /**
     * 生成分享内容
     */
    private fun generateShareContent(shareId: String, workType: String?): String {
        // The values are inserted into the query as they are. For example, shareId "abc" with
        // workType "video" gives BASE_H5_URL + ".../share-result?shareId=abc&type=video". A null
        // workType yields "type=null" through the string template.
        return DomainConst.BASE_H5_URL +
                "/app/tongyi/tongyi-hybrid/linggan/share-result" +
                "?shareId=$shareId&type=$workType"
    }

    fun showShareLayer(
        activity: FragmentActivity,
        shareModel: String,
        detailBean: DiscoveryDetailBean?,
        canShowSaveImage: Boolean,
        onDismissListener: () -> Unit
    ) {
        // With no bean, no request is made, no panel opens and onDismissListener is never called.
        if (detailBean == null) {
            return
        }
        // The body is the JSON object {"workUid": <uid>}, and the response's data field carries
        // the share id.
        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_SQUARE_SHARE_CREATE,
            "POST",
            JSON.toJSONString(
                mapOf(
                    "workUid" to detailBean.workUid,
                )
            ),
            object : ApiCaller.ApiCallback<CommonResult<String?>?>() {
                override fun onResponse(respone: CommonResult<String?>?) {
                    val shareId = respone?.data
                    var shareImgUrl = ""
                    TLogger.debug(
                        TAG,
                        "getShareInspiration,Response=" + JSON.toJSONString(shareId) + ",Request=" + detailBean.workUid + "}"
                    )
                    // A null or empty id ends here: no panel opens, nothing is shown to the user,
                    // and only the debug line above records the response.
                    if (!shareId.isNullOrEmpty()) {
                        shareImgUrl = generateShareContent(shareId, detailBean.workType)
                        val shareInfo: ShareServiceParams.Share = ShareServiceParams.Share()
                        shareInfo.show = true
                        // Targets are left empty, so the panel's platforms come from
                        // getDefaultPlatforms in openShareLayerV2.
                        shareInfo.targets = emptyList()

                        shareInfo.config = ShareServiceParams.ShareConfig()
                        shareInfo.config.title = detailBean.workModule ?: ""
                        shareInfo.config.content = "快来通义app 做同款吧,点击链接查看:"
                        shareInfo.config.imageUrl = detailBean.workIcon

                        // This H5 link is what platforms share, and the copy-link action reads it
                        // back from config.url.
                        shareInfo.config.url = shareImgUrl
                        TLogger.debug("InspirationHelper", "参数： " + JSON.toJSONString(detailBean.workUid))

                        // Runs on the activity's lifecycleScope with Dispatchers.Main, so the
                        // panel is built on the main thread. The launch is cancelled if the
                        // activity is destroyed first.
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            // This detail URL, not the share link, is what save-image downloads. A
                            // null URL becomes "", which saveShareImg reports as a failure after
                            // permission is granted.
                            val downloadShareUrl = detailBean.detailUrlWithFallback ?: ""
                            openShareLayerV2(activity,shareInfo,downloadShareUrl, canShowSaveImage, onDismissListener)
                        }
                    }
                }

                // A network failure is only logged; the user sees nothing and onDismissListener is
                // not called.
                override fun onFailure(call: Call?, e: Exception?) {
                    TLogger.error(
                        TAG, "call " + DiscoveryConst.URL_SQUARE_SHARE_CREATE + " failed,"
                                + "errorCode=" + e?.message
                    )
                }
            }
        )

    }

    private fun openShareLayerV2(
        activity: FragmentActivity,
        shareInfo: ShareServiceParams.Share,
        downloadShareUrl: String,
        canShowSaveImage: Boolean,
        onDismissListener: () -> Unit
    ) {
        // BUILD_LINK is always the first entry, and SAVE_IMAGE is appended only when
        // canShowSaveImage is true.
        val list: MutableList<ShareFunction> = ArrayList<ShareFunction>()
        if (canShowSaveImage){
            list.add(ShareFunction.BUILD_LINK)
            list.add(ShareFunction.SAVE_IMAGE)
        } else{
            list.add(ShareFunction.BUILD_LINK)
        }
        // The style follows the theme at the moment the panel opens; it is not updated while the
        // panel is shown.
        shareLayer = sharePopupService.createShareCustomLayer(
            activity,
            if (DarkThemeManager.isLightMode()) ShareLayerStyle.LIGHT else ShareLayerStyle.DARK,
            sharePopupService.getDefaultPlatforms(),
            list,
            object : ISharePopupDialogListener {

                override fun onShow() {
                    super.onShow()
                }

                // Clearing the stored layer here stops a save that finishes later from dismissing
                // a panel that is already gone. The caller's listener runs after that.
                override fun onDismiss() {
                    super.onDismiss()
                    shareLayer = null
                    onDismissListener()

                }

                override fun onClose() {
                    super.onClose()

                }

                /**
                 * 点击分享面板中的分享图标
                 */
                override fun onSharePlatformClick(platform: SharePlatform) {
                    // A tap on a platform whose app is missing returns without sharing, and the
                    // panel stays open.
                    if (!ShareUtils.checkAppInstalled(activity, platform)) {
                        return
                    }
                    // The platform's value selects the target for ShareUtils. Start, result, error
                    // and cancel are only logged and do not close the panel.
                    ShareUtils.openShare(
                        activity,
                        shareInfo,
                        platform.getValue(),
                        object : UMShareListener {
                            override fun onStart(share_media: SHARE_MEDIA?) {
                                TLogger.debug(
                                    TAG,
                                    "doRealShareByUmeng onStart: "
                                )
                            }

                            override fun onResult(share_media: SHARE_MEDIA?) {
                                TLogger.debug(
                                    TAG,
                                    "doRealShareByUmeng onResult: "
                                )
                            }

                            override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {

                                TLogger.error(
                                    TAG,
                                    "doRealShareByUmeng onError: ${throwable?.toString()}"
                                )

                            }

                            override fun onCancel(share_media: SHARE_MEDIA?) {
                                TLogger.debug(
                                    TAG,
                                    "doRealShareByUmeng onCancel: "
                                )

                            }
                        }
                    )
                }

                /**
                 * 点击分享面板中的分享功能
                 * 保存图片、复制链接
                 */
                override fun onShareFunctionClick(function: ShareFunction): Boolean {
                    // Returns true only for SAVE_IMAGE. BUILD_LINK and any other function fall
                    // through to false.
                    when(function){
                        ShareFunction.BUILD_LINK -> {
                            //复制链接
                            try {
                                val clipboard =
                                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // The clip is a fixed prefix followed by config.url, the H5 share
                                // link built in showShareLayer, under a constant label.
                                val clipData = ClipData.newPlainText(
                                    "aliyun_tongyi_copy_key_share_link",
                                    "快来通义app 做同款吧，点击链接查看:" + shareInfo.config.url)
                                clipboard.setPrimaryClip(clipData)
                                // The snackbar goes to the top recorded activity when there is
                                // one, and otherwise to the activity that opened the panel.
                                KAliyunUI.showSnackBar(
                                    ActivityRecordManager.topActivityRecord ?: activity,
                                    activity.getString(R.string.copy_share_succ),
                                    AliyunSnackbar.Mode.SHOW,
                                    R.drawable.ic_toast_success,
                                    17
                                )
                            }
                            catch (e:Exception){
                                // Any exception from the clipboard or the snackbar is logged and
                                // printed, and no error is shown to the user.
                                TLogger.debug("InspirationHelper", "error: " + e.message)
                                e.printStackTrace()
                            }

                        }
                        ShareFunction.SAVE_IMAGE -> {
                            // The panel is dismissed only when the download succeeds. On failure
                            // it stays open so the user can tap again.
                            saveShareImg(activity, downloadShareUrl){success ->
                                if (success){
                                    shareLayer?.dismiss()
                                }
                            }
                            // Returns immediately, before the permission request or the download
                            // has finished.
                            return true
                        }
                        else -> {

                        }
                    }

                    return false
                }

            }
        )
        // 展示遮罩层
        shareLayer?.showMasking(true)
        // The mask and title are applied to the layer before show() so the panel first appears
        // with them.
        val title = activity.getString(R.string.share_to_where)
        shareLayer?.updateTitle(title)
        shareLayer?.show()

    }

    /**
     * 保存图片功能
     */
    private fun saveShareImg(
        activity: FragmentActivity,
        downloadShareUrl: String,
        completeCallBack: ((Boolean) -> Unit)? = null
    ) {
        // Running the flag check and set on the main dispatcher keeps taps that arrive one after
        // another from both passing the check.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Example: a second save-image tap while a download is in progress shows this hint,
            // and completeCallBack is not called for that tap.
            if (isLoading) {
                KAliyunUI.showSnackBar(
                    activity,
                    activity.getString(R.string.app_img_save_album_hint),
                    KAliyunUI.ToastType.LOADING
                )

                return@launch
            }
            // Set before the permission request; it is cleared on an empty URL, a denied
            // permission, a download success or a download failure.
            isLoading = true

            // 权限检查
            PermissionHelper.requestWriteMediaPermission(
                activity,
                object : IPermissionRequestCallback {
                    // 授予权限时回调
                    override fun onGranted(
                        permissions: List<String>,
                        allGranted: Boolean
                    ) {
                        // The URL is checked only after permission is granted, so the user is
                        // still prompted even when there is nothing to save. completeCallBack is
                        // not called on this path, so the panel stays open.
                        if (downloadShareUrl.isEmpty()) {
                            TLogger.info("InspirationHelper", "获取图片下载url为空")
                            KAliyunUI.showSnackBar(
                                activity,
                                activity.getString(R.string.app_img_save_album_fail),
                                KAliyunUI.ToastType.EXCEPTION
                            )
                            isLoading = false
                            return
                        }
                        // The URL is passed as given, with an empty string as the third argument.
                        ImageUtil.downloadImageToLibrary(activity, downloadShareUrl,
                            "",
                            object : ImageUtil.ImageDownloadCallback {
                                override fun onSuccess() {
                                    isLoading = false
                                    KAliyunUI.showSnackBar(
                                        activity,
                                        activity.getString(R.string.app_img_save_album_succ),
                                        KAliyunUI.ToastType.SUCCESS
                                    )
                                    // Passing true makes the SAVE_IMAGE handler dismiss the layer
                                    // stored in shareLayer.
                                    completeCallBack?.invoke(true)
                                }

                                override fun onFailure(errorMessage: String) {
                                    isLoading = false
                                    KAliyunUI.showSnackBar(
                                        activity,
                                        errorMessage,
                                        KAliyunUI.ToastType.EXCEPTION
                                    )
                                    // Passing false leaves the panel open. The error text from
                                    // ImageUtil is shown to the user directly.
                                    completeCallBack?.invoke(false)
                                }
                            })

                    }

                    // 拒绝权限时回调
                    override fun onDenied(
                        permissions: List<String>,
                        never: Boolean
                    ) {
                        // Denial runs the interface's default handling and clears isLoading;
                        // completeCallBack is not called.
                        super.onDenied(permissions, never)
                        // The flag is cleared after the default handling returns, so a new save
                        // can start right away.
                        isLoading = false
                    }
                },
            )

        }
    }
}
