/*
 * Builds a shareable image from a list of chat cards. onInit collects each card's cached share
 * bitmap and stitches them together with 16dp padding. It shows the result with a QR code in this
 * layout and, after the next layout pass, renders that layout to a bitmap. The bitmap is written
 * as a PNG into the app's external pictures directory on an IO coroutine and then uploaded. On
 * success the local file and remote URL are stored and the loading overlay is hidden; on any
 * failure a warning appears and the view removes itself. saveCaptureImage depends on both onInit
 * and a finished upload, because it copies the stored file into the gallery after a
 * write-permission request.
 */
package com.aliyun.tongyi.messagelist.share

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
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutShareImgViewBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.vh.ISelectedViewHolder
import com.aliyun.tongyi.kit.extension.drawToBitmap
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.BitmapUtils
import com.aliyun.tongyi.kit.utils.GenerateQrCode
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.CameraDCIMUtil
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * transform view to bitmap & save DCIM
 */
class ShareCardDataCaptureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): FrameLayout(context, attrs, defStyle), ICaptureViewCallback {

    /**
     * Passing this as the root attaches the inflated layout's children directly to this
     * FrameLayout.
     */
    private val binding = LayoutShareImgViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Stays null until onInit runs; doOSSShareImage and saveCaptureImage return silently while it
     * is null.
     */
    private var lifecycle: LifecycleCoroutineScope? = null
    internal var callBack: IGetOssShareImgCallBack? = null

    /**
     * Both fields are set together on the main thread, and only after the upload returns a
     * non-null URL, so a non-null value means the upload finished.
     */
    private var shareFile: File? = null
    private var shareRemoteUrl: String? = null

    init {
        this.setBackgroundColor(context.getColor(R.color.background_masking))
    }

    companion object {
        private val TAG = ShareCardDataCaptureView::class.java.name

        /**
         * The fixed name means each new build overwrites the previous local image, while gallery
         * copies get timestamped names from buildShareImageFileName.
         */
        private const val SHARE_IMAGE_FILE_NAME: String = "share_message.png"

        /**
         * A millisecond timestamp keeps successive gallery copies from colliding; two saves in the
         * same millisecond would share a name.
         */
        private fun buildShareImageFileName(): String {
            return "share_message_" +  System.currentTimeMillis() + ".png"
        }

        /**
         * Any stale file from an earlier share is deleted first, so the PNG write starts from an
         * empty file.
         */
        private fun buildNewLocalShareImageFile(context: Context): File {
            val albumStorageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val file = File(albumStorageDir, SHARE_IMAGE_FILE_NAME)
            if (file.exists()) {
                file.delete()
            }
            return file
        }
    }

    /**
     * Runs the whole pipeline in order: store scope and callback, apply padding, show loading,
     * merge the bitmaps, lay out the preview, capture it, then upload it.
     */
    fun onInit(
        lifecycle: LifecycleCoroutineScope,
        baseCards: List<BaseCardData>,
        shareDialogHeight: Int?,
        callBack: IGetOssShareImgCallBack?
    ) {
        this.lifecycle = lifecycle
        this.callBack = callBack

        // Bottom padding equal to the dialog height lets the scrolled content end above the dialog
        // that covers it; a null height leaves the padding unchanged.
        if (shareDialogHeight != null) {
            binding.scrollView.apply {
                ICaptureViewCallback.setContentLayout(this)
                setPadding(paddingLeft, paddingTop, paddingRight, shareDialogHeight)
            }
        }
        showLoading(true)

        val bitmaps: MutableList<Bitmap> = mutableListOf()
        // Cards with no cached share image are skipped, so the merge may hold fewer images than
        // cards. If none remain, prepareShareBitmap rejects the null or empty result.
        baseCards.map { it.cardId }.toMutableList().forEach { cardId ->
            ISelectedViewHolder.getShareImage(cardId)?.let {
                bitmaps.add(it)
            }
        }
        val mergedBitmap = BitmapUtils.concatenateBitmaps(
            bitmaps,
            dp2px(context, 16f),
            dp2px(context, 16f),
            dp2px(context, 16f),
            dp2px(context, 16f)
        )

         if (!prepareShareBitmap(mergedBitmap)) {
             shareImageBuildFailed()
             return
         }

        // The capture is posted, so it runs after the layout with the new image and ratio has been
        // measured.
        captureView {
            if (it == null) {
                shareImageBuildFailed()
                return@captureView
            }
            doOSSShareImage(it)
        }
    }

    override fun dismissImageShare() {
        removeSelf()
        callBack?.dismissShareDialog()
    }

    /**
     * Removes the view only when its parent is a ViewGroup; with no parent nothing happens, so
     * repeated dismissals are harmless here.
     */
    private fun removeSelf() {
        parent?.takeIf { it is ViewGroup }?.let {
            (it as ViewGroup).removeView(this)
        }
    }

    fun showLoading(visible: Boolean) {
        if (visible) {
            binding.progressLayout.visibility = View.VISIBLE
        } else {
            binding.progressLayout.visibility = View.GONE
        }
    }

    /**
     * Null means the upload has not completed yet. The snack bar tells the user the image is still
     * being generated, and callers treat null as "do nothing".
     */
    private fun getShareFile(): File? {
        if (shareFile == null) {
            KAliyunUI.showSnackBar(context, context.getString(R.string.share_image_generating), KAliyunUI.ToastType.EXCEPTION)
        }
        return shareFile
    }

    /**
     * Same rule as getShareFile, exposed so share actions can read the uploaded URL.
     */
    fun getShareRemoteUrl(): String? {
        if (shareRemoteUrl == null) {
            KAliyunUI.showSnackBar(context, context.getString(R.string.share_image_generating), KAliyunUI.ToastType.EXCEPTION)
        }
        return shareRemoteUrl
    }

    /**
     * Needs both the scope and the finished file; a missing scope returns without any message.
     */
    override fun saveCaptureImage() {
        val lifecycle = lifecycle ?: return

        val shareFile = getShareFile() ?: return
        PermissionHelper.requestWriteMediaPermission(context, object : IPermissionRequestCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                // 404: saved to album, 405: saving failed
                val handler = Handler(Looper.getMainLooper()) {
                    // The handler runs on the main looper, so snack bars and view removal happen
                    // on the UI thread even though the copy runs on IO. Returning true marks a
                    // message as handled; other codes are passed on unhandled.
                    when(it.what) {
                        404 -> {
                            KAliyunUI.showSnackBar(
                                context,
                                context.getString(R.string.app_img_save_album_succ),
                                KAliyunUI.ToastType.SUCCESS
                            )
                            dismissImageShare()
                            true
                        }
                        405 -> {
                            KAliyunUI.showSnackBar(
                                context,
                                context.getString(R.string.app_img_save_album_fail),
                                KAliyunUI.ToastType.EXCEPTION
                            )
                            dismissImageShare()
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
                // The copy runs on the IO dispatcher, and its outcome comes back only through the
                // handler's message codes.
                lifecycle.launch {
                    withContext(Dispatchers.IO){
                        CameraDCIMUtil.copyImageFile(
                            context, shareFile,
                            buildShareImageFileName(), handler
                        )
                    }
                }
            }

            // Every denial shows the permanent-denial message, whatever doNotAskAgain says, and
            // then closes the share view.
            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                KAliyunUI.showSnackBar(context, context.getString(R.string.permission_permanent_deny), KAliyunUI.ToastType.EXCEPTION)
                dismissImageShare()
            }
        })
    }

    private fun doOSSShareImage(bitmap: Bitmap) {
        val lifecycle = lifecycle ?: return

        // Writing the file and starting the upload both happen off the main thread.
        lifecycle.launch(Dispatchers.IO) {
            val file = saveLocalFile(context, bitmap)
            if (file != null && file.exists()) {
                OSSFileUpdate(
                    Uri.fromFile(file),
                    file.name,
                    "image",
                    object : OSSFileUpdate.UpdateListener{
                        override fun success(originUrl: String?, thumbNailUrl: String?) {
                            // A success callback with no URL counts as a failure: the local file
                            // is deleted and shareFailed runs below.
                            if (originUrl == null) {
                                file.delete()
                            }

                            // State changes and view updates are switched to Main, so they touch
                            // views only on the UI thread.
                            lifecycle.launch {
                                withContext(Dispatchers.Main) {
                                    if (originUrl != null) {
                                        callBack?.updateShareTitle(context.getString(R.string.share_image_to))
                                        displayShareImage()
                                        // These are assigned right after the preview becomes
                                        // visible, in the same main-thread block, so the getters
                                        // never see a file without a URL.
                                        shareFile = file
                                        shareRemoteUrl = originUrl
                                        showLoading(false)
                                    } else {
                                        shareFailed()
                                    }
                                }
                            }
                        }

                        override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                            file.delete()
                            lifecycle.launch {
                                withContext(Dispatchers.Main) {
                                    shareFailed()
                                }
                            }
                        }

                        // Cancel, stage and progress are ignored, so the loading overlay stays
                        // visible until success or fail is called.
                        override fun cancel() {

                        }

                        override fun stage(stage: OSSFileUpdate.STAGE) {

                        }

                        override fun uploadProgress(progress: Int) {

                        }
                    }
                ).setOSSSource("share").start()
            } else {
                withContext(Dispatchers.Main) {
                    shareFailed()
                }
            }
        }
    }

    /**
     * Used when the image cannot be built locally; it shows the same warning as shareFailed and
     * dismisses the view.
     */
    private fun shareImageBuildFailed() {
        KAliyunUI.showSnackBar(context, context.getString(R.string.share_action_fail), KAliyunUI.ToastType.WARNING)
        dismissImageShare()
    }

    internal fun shareFailed() {
        KAliyunUI.showSnackBar(context, context.getString(R.string.share_action_fail), KAliyunUI.ToastType.WARNING)
        dismissImageShare()
    }

    /**
     * drawToBitmap renders contentView at its current measured size, which is why the preview must
     * already be laid out.
     */
    private fun captureView(callback: (Bitmap?) -> Unit) {
        with(binding) {
            contentView.post{
                val bitmap = contentView.drawToBitmap()
                callback(bitmap)
            }
        }
    }

    /**
     * Returns false for a null or zero-sized bitmap, and hides the scroll view in the zero-sized
     * case.
     */
    private fun prepareShareBitmap(
        bitmap: Bitmap?
    ): Boolean {
        bitmap ?: return false

        if (bitmap.width <= 0 || bitmap.height <= 0) {
            binding.scrollView.visibility = View.GONE
            return false
        }

        // INVISIBLE rather than GONE keeps the scroll view in the layout, so contentView gets a
        // real size for capture while it stays hidden until the upload succeeds.
        binding.scrollView.visibility = View.INVISIBLE
        // Height divided by width; for example, a bitmap 1080 wide and 2160 high gives 2.0,
        // written below as "w,2.0" so ConstraintLayout sizes the image view from the bitmap's
        // proportions.
        val ratio = bitmap.height * 1.0f / bitmap.width

        binding.imageView.setImageBitmap(bitmap)

        val lp = binding.imageView.layoutParams as ConstraintLayout.LayoutParams
        lp.dimensionRatio = "w,${ratio}"
        binding.imageView.layoutParams = lp

        // The QR code is regenerated from a fixed string on every call.
        binding.qrCode.setImageBitmap(
            GenerateQrCode.generateQRCode(
                "https://m.app-download.example/app/hybrid/download-guide?scheme=appscheme://page/mainChatCamera?loadFromLastUse=false&source=share"
            )
        )
        return true
    }

    /**
     * Shows the stitched preview once the upload has produced a URL.
     */
    internal fun displayShareImage() {
        binding.scrollView.visibility = View.VISIBLE
    }

    private fun saveLocalFile(
        context: Context,
        bitmap: Bitmap
    ): File? {
        // Any exception is logged and yields null, which doOSSShareImage reports through
        // shareFailed.
        return try {
            val file = buildNewLocalShareImageFile(context)
            val fileOutputStream = FileOutputStream(file)
            fileOutputStream.use {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
            }
            file
        } catch (e: Exception) {
            TLogger.error(TAG, "saveLocalFile error", e)
            return null
        }
    }
}
