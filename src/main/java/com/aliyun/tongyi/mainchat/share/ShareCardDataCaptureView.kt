/*
 * Builds a shareable image from cached bitmaps of the selected cards, uploads it, and can save it
 * to the photo album. onInit stacks the bitmaps into the image view beside a QR code and captures
 * the content view after layout. doOSSShareImage then writes the capture to a PNG and uploads it
 * with OSSFileUpdate. On success it reveals the preview and stores the local file and remote URL,
 * which saveCaptureImage later needs. onInit must run first, because the upload and save paths
 * return silently while the coroutine scope is unset; every failure shows a toast and then calls
 * dismissImageShare.
 */
package com.aliyun.tongyi.mainchat.share

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope

import com.aliyun.tongyi.databinding.LayoutShareImgViewBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.vh.ISelectedViewHolder
import com.aliyun.tongyi.kit.extension.captureBitmap
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.BitmapUtils
import com.aliyun.tongyi.kit.utils.GenerateQrCode
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.CameraDCIMUtil
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.bririlin.browser.R

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareCardDataCaptureView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr),ICaptureViewCallback {
    private companion object {
        private val TAG = ShareCardDataCaptureView::class.java.name
        private const val SHARE_IMAGE_FILE_NAME = "share_message.png"
        // 图片文件夹路径
        private fun createShareFile(context: Context): File {
            // getExternalFilesDir can return null; File with a null parent then treats the name on
            // its own as the path.
            val dir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // The name is fixed, so each run deletes and replaces the previous share image.
            val file= File(dir, SHARE_IMAGE_FILE_NAME)
            // 若文件已存在先删除
            if (file.exists()) {
                file.delete()
            }
            return file
        }

        // 生成不重名的文件名
        private fun generateFileName(): String {
            // Used only for the album copy, so repeated saves get distinct names even though the
            // local file name is reused; names are unique only to the millisecond.
            return "share_message_${System.currentTimeMillis()}.png"
        }
    }
    private val binding: LayoutShareImgViewBinding

    private var callBack: IGetOssShareImgCallBack? = null

    private var lifecycle : LifecycleCoroutineScope? = null

    /**
     * Reading this while it is still null shows the "generating" toast; saveCaptureImage reads it,
     * so saving before the upload finishes only shows that toast.
     */
    private var shareFile : File ?= null
        get() {
            if (field == null) {
                KAliyunUI.showToast(context, context.getString(R.string.share_image_generating), KAliyunUI.ToastType.EXCEPTION)
            }
            return field
        }

    /**
     * Publicly readable but set only after a successful upload; an early read gets null plus the
     * same toast.
     */
    var shareRemoteUrl : String ?= null
    get() {
        if (field == null) {
            KAliyunUI.showToast(context, context.getString(R.string.share_image_generating), KAliyunUI.ToastType.EXCEPTION)
        }
        return field
    }
        private set

    init {
        // Passing this view as root attaches the inflated layout directly under this FrameLayout.
        binding = LayoutShareImgViewBinding.inflate(LayoutInflater.from(context), this)
        this.setBackgroundColor(context.getColor(R.color.background_masking))
    }

    private fun captureView(function: (Bitmap?) -> Unit) {
        // Posting defers the capture until after the pending layout pass, so contentView has its
        // measured size; the callback runs on the main thread.
        binding.contentView.post {
            function(captureBitmap(binding.contentView))
        }
    }


    internal fun displayShareImage() {
        binding.scrollView.visibility = View.VISIBLE
    }

    private fun doOSSShareImage(bitmap: Bitmap) {
        // Without onInit no scope exists, so nothing is uploaded and no failure is reported.
        val lifecycle = lifecycle ?: return
        lifecycle.launch(Dispatchers.IO) {
            // File writing and the upload start run on the IO dispatcher; each UI change below
            // switches back to Main.
            val file = saveLocalFile(context, bitmap)
            if(file == null || !file.exists()) {
                withContext(Dispatchers.Main) {
                    shareFailed()
                }

            } else {
                val uri = Uri.fromFile(file)
                val updater = OSSFileUpdate(uri, file.name, "image", object : OSSFileUpdate.UpdateListener {
                    override fun success(originUrl: String?, key: String?) {
                        // A success without a URL is treated as a failure, so the local file is
                        // removed as well.
                        if (originUrl == null) {
                            file.delete()
                        }
                        lifecycle.launch {
                            withContext(Dispatchers.Main) {
                                if (originUrl != null) {
                                    callBack?.updateShareTitle(context.getString(R.string.share_image_to))
                                    displayShareImage()
                                    // The file and URL are published only here, so the save and
                                    // share actions stay unavailable until the upload has fully
                                    // succeeded.
                                    shareFile = file
                                    shareRemoteUrl = originUrl
                                    showLoading(false)
                                } else {
                                    shareFailed()
                                }
                            }
                        }
                    }

                    override fun stage(stage: OSSFileUpdate.STAGE) {

                    }

                    override fun uploadProgress(progress: Int) {

                    }

                    override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                        // A failed upload removes the local PNG, so no stale file is left for a
                        // later save.
                        file.delete()
                        lifecycle.launch {
                            withContext(Dispatchers.Main) {
                                shareFailed()
                            }
                        }
                    }

                    override fun cancel() {}
                })
                updater.setScene("share").upload()
            }
        }

    }

    private fun saveLocalFile(context: Context, bitmap: Bitmap): File? {
        return try {
            val file = createShareFile(context)
            // PNG is lossless, so the quality value of 100 is ignored; use closes the stream even
            // if compress throws.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it); it.flush() }
            file
        } catch (e: Exception) {
            // Any write error becomes null, which doOSSShareImage reports through shareFailed.
            TLogger.errorWithException(TAG, "saveLocalFile error", e)
            null
        }
    }

    internal fun shareFailed() {
        KAliyunUI.showToast(context, context.getString(R.string.share_action_fail), KAliyunUI.ToastType.WARNING)
        dismissImageShare()
    }
    private fun shareImageBuildFailed() {
        KAliyunUI.showToast(context, context.getString(R.string.share_action_fail), KAliyunUI.ToastType.WARNING)
        dismissImageShare()
    }

    override fun dismissImageShare() {
        // The view is detached first, then the host is told to close its dialog; callBack may be
        // null, in which case only the removal happens.
        removeSelf()
        callBack?.dismissShareDialog()
    }

    fun onInit(
        lifecycle: LifecycleCoroutineScope,
        baseCards: List<BaseCardData>,
        y: Int?,
        callBack: IGetOssShareImgCallBack?
    ) {
        this.lifecycle = lifecycle
        this.callBack = callBack
        // A null y leaves the scroll view's padding untouched; otherwise y becomes its bottom
        // padding after prepareCaptureView.
        y?.let {
            val scrollView = binding.scrollView
            ICaptureViewCallback.prepareCaptureView(scrollView)
            scrollView.setPadding(scrollView.paddingLeft, scrollView.paddingTop, scrollView.paddingRight, y)
        }
        showLoading(true)
        // Cards with no cached bitmap are dropped silently, so the image may hold fewer cards than
        // were selected.
        val shareBitmaps = baseCards.map { it.getCardId() }.mapNotNull { ISelectedViewHolder.getCachedBitmap(it) }
        // Each side gets a 16dp margin; on a density of 3 that is 48px per side.
        val mergedBitmap = BitmapUtils.concatenateBitmaps(shareBitmaps, dp2px(context, 16F), dp2px(context, 16F), dp2px(context, 16F), dp2px(context, 16F))
        // The capture is started only when the preview could be filled; otherwise the
        // build-failure path runs once.
        if (prepareShareBitmap(mergedBitmap)) {
            captureView {
                if (it == null) {
                    shareImageBuildFailed()
                } else {
                    doOSSShareImage(it)
                }
            }
            return
        }
        shareImageBuildFailed()
    }

    private fun prepareShareBitmap(mergedBitmap: Bitmap?): Boolean {
        if (mergedBitmap == null) {
            return false
        }
        // A bitmap with zero width or height hides the preview and fails the build.
        if (mergedBitmap!!.width <= 0 || mergedBitmap!!.height <= 0) {
            binding.scrollView.visibility = GONE
            return false
        }
        // INVISIBLE, unlike GONE, keeps the views laid out so they can be captured while the user
        // sees only the loading state.
        binding.scrollView.visibility = INVISIBLE
        // Height over width; a 1080x2160 bitmap gives 2.0, so the ratio string is "w,2.0".
        val bitmapRatio = 1.0F * mergedBitmap!!.height / mergedBitmap!!.width
        binding.imageView.setImageBitmap(mergedBitmap)
        val layoutParams =  binding.imageView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "w,${bitmapRatio}"
        binding.imageView.layoutParams = layoutParams
        // 二维码
        val code = GenerateQrCode.createQrCodeBitmap("https://m.app.example/app/hybrid/download-guide?scheme=app://page/mainChatCamera?loadFromLastUse=false&source=share");
        binding.qrCode.setImageBitmap(code)
        return true
    }


    private fun removeSelf() {
        (parent as? ViewGroup)?.removeView(this@ShareCardDataCaptureView)
    }

    override fun saveCaptureImage() {
        // Does nothing without a scope or a finished upload.
        val lifecycle = lifecycle ?: return
        val shareFile = shareFile
        if (shareFile != null) {
            PermissionHelper.requestStoragePermission(context, object : IPermissionRequestCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // The handler runs on the main looper, so the toast and view removal happen on
                    // the UI thread even though the save runs on IO.
                    val handler = Handler(Looper.getMainLooper()) {
                        when (it.what) {
                            // A message with what 404 shows the success toast and closes the share
                            // view.
                            404 -> {
                                KAliyunUI.showToast(
                                    context,
                                    context.getString(R.string.app_img_save_album_succ),
                                    KAliyunUI.ToastType.SUCCESS
                                )
                                dismissImageShare()
                                return@Handler true
                            }

                            // A message with what 405 shows the failure toast and closes the share
                            // view.
                            405 -> {
                                KAliyunUI.showToast(
                                    context,
                                    context.getString(R.string.app_img_save_album_fail),
                                    KAliyunUI.ToastType.EXCEPTION
                                )
                                dismissImageShare()
                                return@Handler true
                            }
                        }
                        // Any other message is left unhandled.
                        false
                    }
                    lifecycle.launch {
                        withContext(Dispatchers.IO) {
                            CameraDCIMUtil.saveImageToAlbum(
                                context,
                                shareFile,
                                generateFileName(), handler
                            )
                        }
                    }
                }

                // Denial always shows the permanent-denial toast and closes the share view,
                // whatever permanentlyDenied is.
                override fun onDenied(permissions: List<String>, permanentlyDenied: Boolean) {
                    KAliyunUI.showToast(
                        context,
                        context.getString(R.string.permission_permanent_deny),
                        KAliyunUI.ToastType.EXCEPTION
                    )
                    dismissImageShare()
                }
            })
        }
    }


    /**
     * Toggles the progress overlay; it is turned on in onInit and turned off only after a
     * successful upload, while failure paths remove the whole view instead.
     */
    fun showLoading(isShow : Boolean) {
        if (isShow) {
            binding.progressLayout.visibility = View.VISIBLE
        } else {
            binding.progressLayout.visibility = View.GONE
        }
    }
}
