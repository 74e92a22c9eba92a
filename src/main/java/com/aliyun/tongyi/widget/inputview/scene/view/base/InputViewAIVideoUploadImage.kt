/*
 * Manages a single-image slot for an AI-video input: the view shows an upload entrance until an
 * image is chosen, then a preview with loading, failure, crop, delete and change controls. A
 * gallery pick builds a FileBean with an upload listener and passes it to the shared batch
 * uploader; the listener switches the preview between success and failure states and forwards each
 * outcome to the host's ImageUploadListener. The cloud URL stored in mImageFileBean is what
 * getImageCloudUrl returns and what EventBus crop results are matched against while the view is
 * attached. A matching crop result re-uploads the cropped local file, while updateImageSource
 * shows an already-remote URL without uploading.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.LayoutInputViewSceneUploadImageBinding
import com.aliyun.tongyi.glide.GlideUtil
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.TYFileProvider
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.aliyun.tongyi.widget.inputview.ossfile.OSSImageBatchUnderstand
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneConstants
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneImageCacheHelper
import com.aliyun.ut.tracker.UTTrackerHelper
import com.luck.picture.lib.basic.isHeic
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InputViewAIVideoUploadImage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = LayoutInputViewSceneUploadImageBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The one image currently in the slot. Its uri holds the local content and its url stays null
     * until an upload succeeds; buildFileBean replaces it and deleteImage clears it.
     */
    private var mImageFileBean: FileBean? = null
    private var mImageUploadListener: ImageUploadListener? = null
    /**
     * One uploader is reused for every image in this view and is reset whenever the image is
     * deleted.
     */
    private val mImageBatchUs = OSSImageBatchUnderstand()

    init {
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach means crop results are only received
        // while the view is in a window.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            "event_input_view_image_crop_result" -> {
                val originUrl = event.data
                // Only a crop result whose source URL matches the current image's cloud URL is
                // acted on; results for other images are ignored.
                if (isUrlEqual(originUrl)) {
                    val localUrlByOriginUrl = InputViewSceneImageCacheHelper.getLocalUrlByOriginUrl(originUrl)
                    // If the cache has no local file for this URL, there is nothing to show and
                    // the event is dropped.
                    localUrlByOriginUrl ?: return
                    try {
                        GlideUtil.showImage(binding.ivImageUploadPreview, localUrlByOriginUrl)
                        mImageUploadListener?.startUploadImage()
                        // A bean built from a URL alone has no listener, so a new bean with a
                        // listener is built and replaces mImageFileBean; otherwise the existing
                        // bean and its listener are reused.
                        if (mImageFileBean?.listener == null) buildFileBean(Uri.parse(localUrlByOriginUrl))
                        // Clearing status and url marks the bean as not yet uploaded, so
                        // getImageCloudUrl returns null and the crop button warns until
                        // getLinkSuccess stores the new URL.
                        mImageFileBean?.status = null
                        mImageFileBean?.uri = Uri.parse(localUrlByOriginUrl)
                        mImageFileBean?.url = null
                        mImageFileBean?.let {
                            startUploadImage(it)
                            showKeyboard()
                        }
                    } catch (ex: Exception) {
                        TLogger.error(TAG, "showCropImage error", ex.message)
                    }
                }
            }
        }
    }

    /**
     * Returns false when either URL is null or empty. It checks for an exact match first, then
     * compares the percent-decoded forms, so "a%20b" matches "a b".
     */
    private fun isUrlEqual(originUrl: String?): Boolean {
        val targetUrl = mImageFileBean?.url
        if (originUrl.isNullOrEmpty() || targetUrl.isNullOrEmpty()) {
            return false
        }
        if (originUrl == targetUrl) return true
        return try {
            val url1 = Uri.decode(originUrl)
            val url2 = Uri.decode(targetUrl)
            url1 == url2
        } catch (ex: Exception) {
            TLogger.error(TAG, "isUrlEqual error", ex.message)
            false
        }
    }

    private fun initView() {
        // 默认只显示上传入口
        binding.llImageUploadEntrance.visibility = View.VISIBLE
        binding.cvImageUploadPreview.visibility = View.GONE

        binding.llImageUploadEntrance.setOnClickListener {
            // Guests are sent to login instead of the gallery, and no click is reported.
            if (LoginManager.isGuestMode()) {
                LoginManager.openHavanaLogin(true)
                return@setOnClickListener
            }
            handleSpmClick("video_picture_upload_clk")
            selectImage()
        }

        // Retry re-uploads the same bean after clearing its status and url, so a fresh link is
        // fetched through the same listener.
        binding.tvImageUploadFailButton.setOnClickListener {
            mImageUploadListener?.startUploadImage()
            mImageFileBean?.status = null
            mImageFileBean?.url = null
            mImageFileBean ?: return@setOnClickListener
            startUploadImage(mImageFileBean!!)
        }

        binding.ivCropImage.setOnClickListener {
            val imageUrl = mImageFileBean?.url
            // Cropping needs the cloud URL, because the crop page receives the URL and not the
            // local file, so it is blocked while an upload is pending or has failed.
            if (imageUrl.isNullOrEmpty()) {
                KAliyunUI.showSnackBar(context, "图片上传中，请稍后再试", KAliyunUI.ToastType.WARNING)
                return@setOnClickListener
            }
            openImageCrop(imageUrl)
            handleSpmClick("video_picture_cut_clk")
        }

        binding.ivDeleteImage.setOnClickListener {
            deleteImage()
            mImageUploadListener?.deleteImage()
            handleSpmClick("video_picture_delete_clk")
        }

        binding.tvChangeImage.setOnClickListener {
            // Change runs the same steps as delete and then opens the gallery, so the host sees
            // deleteImage before the next startUploadImage.
            deleteImage()
            mImageUploadListener?.deleteImage()
            selectImage()
        }
    }

    companion object {
        private const val TAG = "InputViewAIVideoUploadImage"
    }

    private fun selectImage() {
        TYAlbumLauncher.buildCommonGallery(
            context, false, false
        )
            .isGif(true)
            .isHeic(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // A result that arrives after the host activity is finishing or destroyed is
                    // ignored.
                    if (isActivityDestroyed()) return
                    val media = result.firstOrNull() ?: return
                    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; a larger pick only shows a
                    // warning and nothing is uploaded.
                    if (media.size > 10 * 1024 * 1024) {
                        KAliyunUI.showSnackBar(context, "请选择小于10M的图片", KAliyunUI.ToastType.WARNING)
                        return
                    }
                    val uri = Uri.parse(media.realPath)
                    val fileBean = buildFileBean(uri)
                    // The preview is drawn from the local URI before the upload starts.
                    GlideUtil.showImage(binding.ivImageUploadPreview, fileBean.uri?.toString() ?: "")
                    startUploadImage(fileBean)
                    mImageUploadListener?.startUploadImage()
                    showKeyboard()
                }

                override fun onCancel() {
                    showKeyboard()
                }

            })
    }

    private fun showKeyboard() {
        // The show-keyboard event is posted on the main looper 500 ms later, for both a finished
        // pick and a cancel.
        MainLooper.getInstance().postDelayed({
            EventBus.getDefault().post(MessageEvent("event_input_view_show_keyboard", ""))
        }, 500)
    }

    /**
     * A URL-only bean has no uri and no listener, so it is never uploaded; it represents an image
     * that is already in the cloud.
     */
    private fun buildFileBean(imageUrl: String): FileBean {
        val fileBean = FileBean()
        fileBean.url = imageUrl
        mImageFileBean = fileBean
        return fileBean
    }

    private fun buildFileBean(localUri: Uri): FileBean {
        // Content URIs are used as they are; any other string is treated as a file path and
        // converted through TYFileProvider.
        val imageUri = if (localUri.toString().startsWith("content://")) {
            // 如果已经是 content URI，直接使用
            localUri
        } else {
            // 如果是文件路径，需要转换为 content URI
            TYFileProvider.getUriForPath(localUri.toString())
        }
        
        val fileBean = FileBean()
        fileBean.uri = imageUri
        fileBean.name = imageUri.lastPathSegment
        fileBean.listener = object : UploadAndParseListener {
            // The not-supported, parse-failure and upload-failure callbacks all react the same
            // way: the host is told the upload failed and the failure overlay is shown.
            override fun notSupport() {
                mImageUploadListener?.uploadFail()
                uploadImageFail()
            }

            override fun parseFail(errorCode: String?, errorMsg: String?) {
                mImageUploadListener?.uploadFail()
                uploadImageFail()
            }

            override fun uploadFail(errorCode: String?, errorMsg: String?) {
                mImageUploadListener?.uploadFail()
                uploadImageFail()
            }

            override fun getLinkSuccess(result: String?) {
                mImageUploadListener?.uploadSuccess(result)
                // Storing the link on the current bean makes it available to getImageCloudUrl and
                // to crop-result matching.
                mImageFileBean?.url = result
                uploadImageSuccess()
            }

        }
        mImageFileBean = fileBean
        return fileBean
    }

    /**
     * Switches to the preview, hides any earlier failure and shows loading before handing the
     * uploader a one-element list; the outcome arrives later through the bean's listener.
     */
    private fun startUploadImage(fileBean: FileBean) {
        binding.llImageUploadEntrance.visibility = View.GONE
        binding.cvImageUploadPreview.visibility = View.VISIBLE
        binding.llImageUploadFail.visibility = View.GONE
        startLoading()
        mImageBatchUs.start(listOf(fileBean))
    }

    private fun startLoading() {
        binding.llImageUploading.visibility = View.VISIBLE
        binding.vShadow.visibility = View.VISIBLE
        binding.ivImageUploading.startAnimation()
    }

    /**
     * Resets local state and views only; callers notify the host with deleteImage themselves.
     */
    private fun deleteImage() {
        mImageFileBean = null
        mImageBatchUs.reset()
        binding.vShadow.visibility = View.GONE
        binding.ivImageUploadPreview.setImageDrawable(null)
        binding.llImageUploadEntrance.visibility = View.VISIBLE
        binding.cvImageUploadPreview.visibility = View.GONE
    }

    private fun openImageCrop(url: String?) {
        try {
            // The URL is encoded into a JSON object as {"data": encodedUrl}, which is serialized
            // and encoded again for the imageStr query value. Fixed crop ratios and the AI-video
            // source code are then appended. Any exception shows a snackbar and is logged.
            val jsonString = JSONObject()
            jsonString["data"] = Uri.encode(url)
            val finalUrl = InputViewSceneConstants.BASE_AI_TO_VIDEO_IMAGE_CROP_PREFIX +
                    "imageStr=" + Uri.encode(JSON.toJSONString(jsonString)) +
                    "&customScales=any,1024*1024,720*1280,1280*720,960*1280,1280*960"+
                    "&source="+InputViewNavBarEnum.AI_VIDEO.code
            RouterUtils.routerNavigator(context, Uri.parse(finalUrl))
        } catch (ex: Exception) {
            KAliyunUI.showSnackBar(context, "打开失败，请稍后再试", KAliyunUI.ToastType.WARNING)
            TLogger.error(TAG, "openImageCrop error", ex.message)
        }
    }

    private fun uploadImageFail() {
        // On failure the shadow stays over the preview together with the failure layout and retry
        // button.
        binding.llImageUploadFail.visibility = View.VISIBLE
        binding.vShadow.visibility = View.VISIBLE
        stopLoading()
    }

    private fun uploadImageSuccess() {
        binding.llImageUploadFail.visibility = View.GONE
        binding.vShadow.visibility = View.GONE
        stopLoading()
    }

    private fun stopLoading() {
        binding.llImageUploading.visibility = View.GONE
        binding.ivImageUploading.stopAnimation()
    }

    private fun handleSpmClick(aCode: String) {
        // The SPM is built as "<pageSpmCntHeader>.tool_form.0"; a context that is not an SpmHost
        // produces ".tool_form.0" with an empty page name.
        val spmHost = context as? SpmHost
        val pageName = spmHost?.pageName ?: ""
        val spmName = (context as? SpmHost)?.pageSpmCntHeader ?: ""
        UTTrackerHelper.viewClickReporterSpm("${spmName}.tool_form.0", pageName, aCode, null)
    }

    fun updateImageEntranceDescription(description: String) {
        // Setting a description also makes the entrance label visible.
        binding.tvImageUploadEntrance.visibility = View.VISIBLE
        binding.tvImageUploadEntrance.text = description
    }

    fun updateImageChangeButtonVisibility(isVisible: Boolean) {
        binding.tvChangeImage.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun updateImagePreviewDescription(description: String) {
        binding.tvDescription.text = description
    }

    fun updateImageEntranceHeight(height: Int) {
        // The height is in pixels and is written straight into the entrance's existing layout
        // params.
        binding.llImageUploadEntrance.layoutParams.height = height
    }

    /**
     * Shows an image that is already remote. The previous image is cleared, a URL-only bean is
     * built, and the host is sent uploadSuccess right away, so the preview appears without a
     * loading phase.
     */
    fun updateImageSource(url: String) {
        deleteImage()
        mImageUploadListener?.deleteImage()
        val fileBean = buildFileBean(url)
        GlideUtil.showImage(binding.ivImageUploadPreview, fileBean.url ?: "")
        mImageUploadListener?.uploadSuccess(fileBean.url)
        uploadImageSuccess()
        binding.llImageUploadEntrance.visibility = View.GONE
        binding.llImageUploadFail.visibility = View.GONE
        binding.cvImageUploadPreview.visibility = View.VISIBLE
    }

    fun setImageUploadListener(listener: ImageUploadListener) {
        mImageUploadListener = listener
    }

    /**
     * Null while an upload is pending, after a failure, after a delete, or before any image is
     * chosen.
     */
    fun getImageCloudUrl(): String? {
        return mImageFileBean?.url
    }

    private fun isActivityDestroyed(): Boolean {
        // True only when the context is an Activity that is finishing or destroyed; any other kind
        // of context gives false.
        return (context as? Activity)?.isDestroyed == true || (context as? Activity)?.isFinishing == true
    }

    /**
     * Callbacks to the host about the slot's lifecycle. Each gallery pick, retry and matching crop
     * result calls startUploadImage; uploadSuccess carries the cloud URL.
     */
    interface ImageUploadListener {
        fun startUploadImage()
        fun deleteImage()
        fun uploadSuccess(url: String?)
        fun uploadFail()
    }
}
