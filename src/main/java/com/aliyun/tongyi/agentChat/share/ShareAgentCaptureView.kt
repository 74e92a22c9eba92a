/*
 * Fills a share card with an agent's name, description, avatar and a QR code, snapshots it to a
 * bitmap, writes it as a PNG and uploads it through OSSFileUpdate, then reveals the card for
 * sharing or saving to the album. onInit must run first, because it stores the coroutine scope and
 * callback that every later step reads; without that scope, uploading and album saving return
 * early. shareFile and shareRemoteUrl are filled only after a successful upload, and until then
 * their getters show a "generating" snack bar and return null. Every failure on this path shows a
 * message and removes the overlay through dismissImageShare.
 */
package com.aliyun.tongyi.agentChat.share

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agentChat.entity.AgentInfoRespEntity
import com.aliyun.tongyi.databinding.ShareAgentImageTemplateLayoutBinding
import com.aliyun.tongyi.kit.extension.drawToBitmap
import com.aliyun.tongyi.kit.utils.GenerateQrCode
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.share.ICaptureViewCallback
import com.aliyun.tongyi.messagelist.share.IGetOssShareImgCallBack
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.CameraDCIMUtil
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareAgentCaptureView constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ICaptureViewCallback {
    companion object {
        private val TAG = ShareAgentCaptureView::class.java.name
        private const val CAPTURE_VIEW_DELAY_TIME = 300L
        private const val SHARE_IMAGE_FILE_NAME: String = "share_agent.png"
        /**
         * Always targets one fixed name under the app's external Pictures directory and deletes
         * any earlier file, so each capture overwrites the last one. If getExternalFilesDir
         * returns null, File treats the null parent as absent and the result is a bare relative
         * name.
         */
        private fun buildNewLocalShareImageFile(context: Context): File {
            val shareImgPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val shareImgFile = File(shareImgPath, SHARE_IMAGE_FILE_NAME)
            if (shareImgFile.exists()) {
                shareImgFile.delete()
            }
            return shareImgFile
        }

        /**
         * Album copies get a millisecond timestamp, e.g. share_agent_<millis>.png, so saves made
         * in different milliseconds do not overwrite each other.
         */
        internal fun buildShareImageFileName(): String {
            return "share_agent_${System.currentTimeMillis()}.png"
        }
    }

    /**
     * Stays null until onInit runs; while null, saveCaptureImage and doOSSShareImage return
     * without doing anything.
     */
    private var lifecycle: LifecycleCoroutineScope? = null
    internal var callBack: IGetOssShareImgCallBack? = null
    private val binding = ShareAgentImageTemplateLayoutBinding.inflate(
        LayoutInflater.from(context), this
    )
    /**
     * Both this and shareRemoteUrl are assigned together, on the main thread, only after an upload
     * returns a URL.
     */
    internal var shareFile: File? = null
    internal var shareRemoteUrl: String? = null
    init {
        val alphaMask = context.getColor(R.color.background_masking)
        setBackgroundColor(alphaMask)
    }

    /**
     * Keeps the scope and callback, then shows the spinner, fills the card, captures it after a
     * delay and uploads it. When shareDialogHeight is given, the scroll view is registered with
     * ICaptureViewCallback, and its bottom padding becomes that height while the left, top and
     * right padding stay unchanged. A null bitmap from the capture goes to shareFailed instead of
     * the upload.
     */
    fun onInit(lifecycle: LifecycleCoroutineScope,agentInfo:AgentInfoRespEntity,shareDialogHeight:Int?,callBack: IGetOssShareImgCallBack?){
        this.lifecycle = lifecycle
        this.callBack = callBack
        if (shareDialogHeight != null){
            val contentView = binding.scrollView
            ICaptureViewCallback.setContentLayout(contentView)
            val paddingLeft = contentView.paddingLeft
            val paddingTop = contentView.paddingTop
            val paddingRight = contentView.paddingRight
            contentView.setPadding(paddingLeft,paddingTop,paddingRight,shareDialogHeight)
        }
        showLoading(true)
        val isSuccess = prepareShareBitmap(agentInfo)
        if (isSuccess){
            captureView{
                if (it == null){
                    shareFailed()
                } else {
                    doOSSShareImage(it)
                }
            }
        } else {
            shareFailed()
        }
    }

    /**
     * The snapshot is posted 300 ms later on the content view's queue, so the text and QR image
     * set earlier are laid out before drawing. The avatar loads asynchronously through Glide and
     * may not be drawn yet when the snapshot is taken.
     */
    private fun captureView(callback: (bitmap: Bitmap?) -> Unit){
        val contentView = binding.contentView
        contentView.postDelayed({
            callback.invoke(contentView.drawToBitmap())
        }, CAPTURE_VIEW_DELAY_TIME)
    }

    private fun prepareShareBitmap(agent: AgentInfoRespEntity): Boolean {
        with(binding.agentInfoLayout){
            agentName.text = agent.name
            agentDesc.text = agent.description
        }

        // The QR code encodes one fixed string, so it is the same for every agent.
        val qrMap = GenerateQrCode.generateQRCode(
            "https://m.app.example/app/download-guide?scheme=app://page/mainChatCamera?loadFromLastUse=false&source=share"
        )
        binding.qrCode.setImageBitmap(qrMap)

        Glide.with(context).asBitmap()
            .load(agent.profilePictureUrl)
            .into(binding.agentInfoLayout.headerImg)
        return true
    }


    /**
     * Every terminal path ends here: failure, either album-save result and permission denial. It
     * hides the card, detaches this view and tells the callback to close the dialog.
     */
    override fun dismissImageShare() {
        val contentView = binding.scrollView
        contentView.visibility = GONE
        removeSelf()
        callBack?.dismissShareDialog()
    }

    /**
     * Does nothing when the view is already detached, so a second dismiss does not throw.
     */
    private fun removeSelf() {
        val selfParent = this.parent
        if (selfParent != null && selfParent is ViewGroup) {
            selfParent.removeView(this)
        }
    }

    fun showLoading(visible: Boolean) {
        if (visible) {
            binding.progressLayout.visibility = VISIBLE
        } else {
            binding.progressLayout.visibility = GONE
        }
    }

    /**
     * Returns null and warns the user while the upload has not finished.
     */
    private fun getShareFile(): File? {
        if (shareFile == null){
             KAliyunUI.showSnackBar(
                 context,
                 context.resources.getString(R.string.share_image_generating),
                 KAliyunUI.ToastType.EXCEPTION)
        }
        return shareFile
    }

    fun getShareRemoteUrl(): String? {
        if (shareRemoteUrl == null){
             KAliyunUI.showSnackBar(
                 context,
                 context.resources.getString(R.string.share_image_generating),
                 KAliyunUI.ToastType.EXCEPTION)
        }
        return shareRemoteUrl
    }

    /**
     * Needs both the scope from onInit and an uploaded file; otherwise it returns after at most a
     * snack bar. Once permission is granted, the copy runs on the IO dispatcher and reports back
     * through Handler messages.
     */
    override fun saveCaptureImage() {
        val scope = lifecycle ?: return
        val file = getShareFile()
        if (file != null) {
            PermissionHelper.requestWriteMediaPermission(context, object :
                IPermissionRequestCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // The Handler is bound to the main looper because the copy runs on an IO
                    // thread, while the snack bar and view removal must run on the main thread.
                    val mainLooper = Looper.getMainLooper()
                    // 404: image saved to the album, 405: saving failed
                    val handler = Handler(mainLooper) {
                        when (it.what) {
                            404 -> {
                                KAliyunUI.showSnackBar(context,
                                    context.resources.getString(R.string.app_img_save_album_succ),
                                    KAliyunUI.ToastType.SUCCESS)
                                dismissImageShare()
                                return@Handler true
                            }
                            405 -> {
                                KAliyunUI.showSnackBar(context,
                                    context.resources.getString(R.string.app_img_save_album_fail),
                                    KAliyunUI.ToastType.EXCEPTION)
                                dismissImageShare()
                                return@Handler true
                            }
                        }
                        // Messages other than 404 and 405 are left unhandled, so the callback
                        // returns false for them.
                        false
                    }
                    scope.launch {
                        withContext(Dispatchers.IO) {
                            CameraDCIMUtil.copyImageFile(context,
                                file,
                                buildShareImageFileName(),
                                handler)
                        }
                    }
                }

                // Both temporary and permanent denial show the same message and close the share
                // view; the never flag is not checked.
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    KAliyunUI.showSnackBar(context,
                        context.getString(R.string.permission_permanent_deny),
                        KAliyunUI.ToastType.EXCEPTION)
                    dismissImageShare()
                }
            })
        }
    }



    /**
     * Writes the PNG on the IO dispatcher, then uploads it with the OSS source "share". The
     * listener results switch back to Dispatchers.Main before touching views or the callback.
     */
    private fun doOSSShareImage(bitmap: Bitmap) {
        val scope = lifecycle ?: return
        scope.launch (Dispatchers.IO){
            val newFile = saveLocalFile(context, bitmap)
            if (newFile == null || !newFile.exists()) {
                withContext(Dispatchers.Main) {
                    shareFailed()
                }
                return@launch
            }
            OSSFileUpdate(
                Uri.fromFile(newFile),
                newFile.name!!,
                "image",
                object : OSSFileUpdate.UpdateListener {
                    override fun success(originUrl: String?, thumbNailUrl: String?) {
                        // A success without a URL deletes the local file and is handled as a
                        // failure on the main thread.
                        if (originUrl == null) {
                            newFile.delete()
                        }
                        scope.launch {
                            withContext(Dispatchers.Main
                            ) {
                                if (originUrl != null) {
                                    callBack?.updateShareTitle(context.resources.getString(R.string.share_image_to))
                                    // The card is revealed before shareFile and shareRemoteUrl are
                                    // set, but all of these steps run in the same main-thread
                                    // block.
                                    displayShareImage()
                                    shareFile = newFile
                                    shareRemoteUrl = originUrl
                                    showLoading(false)
                                } else {
                                    shareFailed()
                                }
                            }
                        }
                    }

                    override fun uploadProgress(progress: Int) {
                    }

                    // A failed upload removes the local PNG, so shareFile never points to a file
                    // that was not uploaded.
                    override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                        newFile.delete()
                        scope.launch {
                            withContext(Dispatchers.Main) {
                                shareFailed()
                            }
                        }
                    }

                    override fun cancel() {
                    }

                    override fun stage(stage: OSSFileUpdate.STAGE) {
                    }
                }).setOSSSource("share").start()
        }
    }

    internal fun displayShareImage() {
        val contentView = binding.scrollView
        contentView.visibility = VISIBLE
    }

    /**
     * Shows a warning snack bar and then dismisses the view, which also closes the share dialog
     * through the callback.
     */
    internal fun shareFailed(){
        KAliyunUI.showSnackBar(
            context,context.getString(R.string.share_action_fail),
            KAliyunUI.ToastType.WARNING)
        dismissImageShare()
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect. The stream is closed by use
     * even when compression throws; any exception is logged and the method returns null, which
     * doOSSShareImage treats as a failure.
     */
    private fun saveLocalFile(context: Context, bitmap: Bitmap): File? {
        try {
            val file = buildNewLocalShareImageFile(context)
            FileOutputStream(file).use { os ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
                os.flush()
            }
            return file
        } catch (e: Exception) {
            TLogger.error(
                TAG,
                "saveLocalFile error", e
            )
        }
        return null
    }
}
