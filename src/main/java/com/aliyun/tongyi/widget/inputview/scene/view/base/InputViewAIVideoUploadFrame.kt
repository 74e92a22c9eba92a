/*
 * Drives one image slot through select, show, upload and delete. onGetLocalMedia builds a FileBean
 * and makes it the slot's current image, shows it, reports startUploadImage and starts the
 * OSSImageBatchUnderstand upload. The upload callbacks then report uploadSuccess or uploadFail,
 * but only while that same FileBean is still current. resetReviewPicture empties the slot and
 * resets the uploader, and updateImageParam shows an image that is already uploaded without
 * starting any upload.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.ViewAiVideoUploadFrameBinding
import com.aliyun.tongyi.glide.GlideUtil
import com.aliyun.tongyi.kit.utils.TYFileProvider
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.aliyun.tongyi.widget.inputview.ossfile.OSSImageBatchUnderstand
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

/**
 * One frame slot of the AI video scene (the head or the tail frame): empty, it shows a placeholder
 * that asks for an image; filled, it shows the image, uploads it and offers to delete it. It holds
 * at most one FileBean.
 */
class InputViewAIVideoUploadFrame @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The last argument attaches the inflated layout to this frame, so it becomes this view's
     * child.
     */
    private val binding = ViewAiVideoUploadFrameBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The image currently in the slot. Upload callbacks compare against it by identity to drop
     * results for an image that was replaced or removed.
     */
    private var mImageFileBean: FileBean? = null
    private var mImageUploadListener: ImageUploadListener? = null
    private var mInputListener: InputViewSceneViewListener? = null
    /**
     * Each slot has its own uploader, and resetReviewPicture resets it.
     */
    private val mImageBatchUs = OSSImageBatchUnderstand()

    init {
        showPlaceholder()
        binding.llPlaceholder.setOnClickListener { mImageUploadListener?.selectImage() }
        binding.closePicture.setOnClickListener {
            // The slot is cleared before deleteImage is called, so a listener that calls
            // getImageFileBean there gets null.
            resetReviewPicture()
            mImageUploadListener?.deleteImage()
        }
    }

    fun setInputLister(listener: InputViewSceneViewListener?) {
        mInputListener = listener
    }

    fun setImageUploadListener(listener: ImageUploadListener) {
        mImageUploadListener = listener
    }

    fun setBottomOverlayText(text: String) {
        binding.tvOverlay.text = text
    }

    fun getImageFileBean(): FileBean? = mImageFileBean

    /**
     * Only stores the bean: the display, the loading state and any upload stay as they are.
     */
    fun setImageFileBean(fileBean: FileBean) {
        mImageFileBean = fileBean
    }

    /** Shows an image already uploaded (its URL): no upload runs. */
    fun updateImageParam(url: String) {
        val fileBean = FileBean()
        fileBean.url = url
        mImageFileBean = fileBean
        showPicture(url)
    }

    /** A picked local image: shown, then uploaded; the keyboard comes back for the prompt. */
    fun onGetLocalMedia(uri: Uri?, mimeType: String? = null) {
        // A null uri is ignored, and no callback fires.
        uri ?: return
        // buildFileBean has already made this bean the current image, so callbacks from an earlier
        // upload are dropped from here on.
        val fileBean = buildFileBean(uri)
        fileBean.mimeType = mimeType
        // fileBean.uri is the content uri built from the picked one; the raw uri is used only if
        // that is null.
        loadPicture(fileBean.uri ?: uri)
        // The listener hears startUploadImage before the loading overlay shows and before the
        // upload starts.
        mImageUploadListener?.startUploadImage()
        startLoading(true)
        mImageBatchUs.start(listOf(fileBean))
        mInputListener?.inputView?.tryTriggerKeyboardShow()
    }

    fun loadPicture(uri: Uri) {
        showPicture(uri.toString())
    }

    /** Empties the slot: the image and its upload go. */
    fun resetReviewPicture() {
        mImageFileBean = null
        // Resetting the uploader together with clearing the bean means a late callback is ignored
        // by the identity check.
        mImageBatchUs.reset()
        startLoading(false)
        binding.reviewPicture.setImageDrawable(null)
        showPlaceholder()
    }

    private fun buildFileBean(localUri: Uri): FileBean {
        val imageUri = if (localUri.toString().startsWith("content://")) {
            localUri
        } else {
            TYFileProvider.getUriForPath(localUri.toString())
        }
        val fileBean = FileBean()
        fileBean.uri = imageUri
        fileBean.name = imageUri.lastPathSegment
        // Each listener captures its own fileBean, which is what the identity checks compare
        // against.
        fileBean.listener = object : UploadAndParseListener {
            // All three failure callbacks end in the same uploadFail path.
            override fun notSupport() = uploadFail(fileBean)

            override fun parseFail(errorCode: String?, errorMsg: String?) = uploadFail(fileBean)

            override fun uploadFail(errorCode: String?, errorMsg: String?) = uploadFail(fileBean)

            override fun getLinkSuccess(result: String?) {
                // An upload of an image this slot no longer holds is not reported.
                if (mImageFileBean !== fileBean) return
                // The url is set only on success, so while the upload runs the current bean's url
                // stays null.
                fileBean.url = result
                startLoading(false)
                mImageUploadListener?.uploadSuccess(result)
            }
        }
        mImageFileBean = fileBean
        return fileBean
    }

    /**
     * Like getLinkSuccess, it is silent for an image that is no longer current, and the loading
     * overlay is left to whoever replaced it.
     */
    private fun uploadFail(fileBean: FileBean) {
        if (mImageFileBean !== fileBean) return
        startLoading(false)
        mImageUploadListener?.uploadFail()
    }

    /**
     * The exact opposite of showPlaceholder. The image is loaded with Glide from a remote address
     * or from the string form of a local uri.
     */
    private fun showPicture(url: String) {
        binding.llPlaceholder.visibility = View.GONE
        binding.clReviewPicture.visibility = View.VISIBLE
        binding.reviewPicture.visibility = View.VISIBLE
        binding.closePicture.visibility = View.VISIBLE
        GlideUtil.showImage(binding.reviewPicture, url)
    }

    private fun showPlaceholder() {
        binding.llPlaceholder.visibility = View.VISIBLE
        binding.clReviewPicture.visibility = View.GONE
        binding.reviewPicture.visibility = View.GONE
        binding.closePicture.visibility = View.GONE
    }

    /**
     * Shows or hides both the spinner and the shade over the image, and starts or stops the
     * spinner's animation to match.
     */
    private fun startLoading(loading: Boolean) {
        binding.ivLoading.visibility = if (loading) View.VISIBLE else View.GONE
        binding.shadowV.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) binding.ivLoading.startAnimation() else binding.ivLoading.stopAnimation()
    }

    /**
     * Calls come in this order: selectImage when the placeholder is tapped, startUploadImage and
     * then uploadSuccess or uploadFail for a picked image, and deleteImage when the close button
     * is tapped.
     */
    interface ImageUploadListener {
        fun selectImage()
        fun startUploadImage()
        fun deleteImage()
        fun uploadSuccess(url: String?)
        fun uploadFail()
    }
}
