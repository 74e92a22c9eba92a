/*
 * Renders a web page into a hidden WebView and turns it into a shareable long image. The view
 * waits for a render-completed event on the EventBus, captures the WebView as a bitmap, writes it
 * to a PNG and uploads it through OSSFileUpdate. On success it stores the local file and remote
 * URL for sharing or saving to the album. onInit must run first, because the coroutine scope and
 * callback it stores are needed by the upload and save paths, which return early without the
 * scope. Every failure shows a toast, removes this view and asks the callback to dismiss the share
 * dialog.
 */
package com.aliyun.tongyi.mainchat.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.databinding.LayoutShareImgWebViewBinding
import com.aliyun.tongyi.kit.extension.captureBitmap
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.CameraDCIMUtil
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.bririlin.browser.R
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 长图分享
 */
class ShareWebUrlCaptureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) , ICaptureViewCallback {

    companion object {
        /**
         * Capture runs this many milliseconds (1.5 s) after the render-completed event, not at the
         * moment the event arrives.
         */
        private const val CAPTURE_VIEW_DELAY_TIME = 1500L
        /**
         * Fixed name, so each new capture replaces the previous local image instead of adding
         * files.
         */
        private const val SHARE_IMAGE_FILE_NAME = "share_web.png"

        private val TAG = ShareWebUrlCaptureView::class.java.name

        /**
         * Deletes any leftover file with the same name so that the PNG written next starts from an
         * empty file.
         */
        private fun createShareFile(context: Context): File {
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SHARE_IMAGE_FILE_NAME)
            if (file.exists()) {
                file.delete()
            }
            return file
        }

        /**
         * Uses a millisecond timestamp so that repeated album saves get distinct names, e.g.
         * share_web_1700000000000.png.
         */
        private fun generateShareFileName(): String {
            return "share_web_${System.currentTimeMillis()}.png"
        }
    }


    private val binding = LayoutShareImgWebViewBinding.inflate(LayoutInflater.from(context), this)

    private var lifecycle: LifecycleCoroutineScope? = null
    /**
     * The getter shows a "generating" toast whenever the value is still null, so any read before
     * the upload succeeds both warns the user and returns null; the assignment in the success
     * handler goes through the setter and shows no toast.
     */
    private var shareFile: File? = null
        get() {
            if (field == null) {
                KAliyunUI.showToast(context, context.getString(R.string.share_image_generating), KAliyunUI.ToastType.EXCEPTION)
            }
            return field
        }
    /**
     * Public to read but only set here; reading it before the upload succeeds shows the same toast
     * and yields null.
     */
    var shareRemoteUrl: String? = null
        get() {
            if (field == null) {
                KAliyunUI.showToast(context, context.getString(R.string.share_image_generating), KAliyunUI.ToastType.EXCEPTION)
            }
            return field
        }
        private set

    private var callBack: IGetOssShareImgCallBack? =
        null

    init {
        setBackgroundColor(context.getColor(R.color.background_masking))
    }

    /**
     * Posting through the WebView runs the capture on the main thread after the delay; the bitmap
     * passed on may be null.
     */
    private fun captureView(function: ((Bitmap?) -> Unit)) {
        binding.webView.postDelayed({
            function(binding.webView.captureBitmap())
        }, CAPTURE_VIEW_DELAY_TIME)
    }


    /**
     * A null offset resets the translation to 0, which moves the scroll view back into place once
     * the upload succeeds; onInit passes offsetY to shift it away first.
     */
    private fun displayShareImage(
        translationY: Int? = null
    ) {
        binding.scrollView.translationY = translationY?.toFloat() ?: 0f
    }


    /**
     * Returns silently if onInit never set the scope. Otherwise the bitmap is written on the IO
     * dispatcher, and every outcome of the upload switches back to Main before touching the UI.
     */
    private fun doOSSShareImage(bitmap: Bitmap) {
        val lifecycle = lifecycle ?: return

        //生成分享图片
        lifecycle.launch(Dispatchers.IO) {
            val file = saveLocalFile(context, bitmap)

            //上传分享图片到OSS
            if (file != null && file.exists()) {
                val uri = Uri.fromFile(file)
                OSSFileUpdate(
                    uri, file.name, "image",
                    object : OSSFileUpdate.UpdateListener {
                        override fun cancel() {
                        }

                        // Deletes the local file so that no stale image is left to share or save,
                        // then reports the failure on the main thread.
                        override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                            file.delete()
                            lifecycle.launch {
                                withContext(Dispatchers.Main) {
                                    shareFailed()
                                }
                            }
                        }

                        override fun stage(stage: OSSFileUpdate.STAGE) {
                        }

                        // A null URL counts as a failure and deletes the file; a non-null URL
                        // publishes both the file and the URL and hides the progress layout.
                        override fun success(urlOrPath: String?, ext: String?) {
                            if (urlOrPath == null) {
                                file.delete()
                            }
                            lifecycle.launch {
                                withContext(Dispatchers.Main) {
                                    if (urlOrPath != null) {
                                        callBack?.updateShareTitle(context.getString(R.string.share_image_to))
                                        displayShareImage(null)
                                        shareFile = file
                                        shareRemoteUrl = urlOrPath
                                        showLoading(false)
                                    } else {
                                        shareFailed()
                                    }
                                }
                            }
                        }

                        override fun uploadProgress(progress: Int) {
                        }

                    }
                ).setScene("share").upload()

            } else {
                // Reached when writing the PNG threw an exception or the file does not exist.
                withContext(Dispatchers.Main) {
                    shareFailed()
                }
            }

        }

    }

    // 生成本地分享图片
    private fun saveLocalFile(context: Context, bitmap: Bitmap): File? {
        return try {
            val file = createShareFile(context)
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
            file
        } catch (e: java.lang.Exception) {
            TLogger.d(TAG, "saveLocalFile error", e)
            null
        }
    }

    /**
     * The WebView is made INVISIBLE rather than GONE, so it keeps taking part in layout while the
     * page loads.
     */
    private fun initWebView(
        webUrl: String
    ) {
        binding.webView.apply {
            visibility = INVISIBLE
            settings.setSupportZoom(false)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            setBackgroundColor(Color.TRANSPARENT)
            loadUrl(webUrl)
        }
    }

    private fun removeSelf() {
        parent?.let {
            if (it is ViewGroup) {
                it.removeView(this)
            }
        }
    }

    /**
     * Needs both the scope and the uploaded file; reading shareFile too early shows the
     * "generating" toast and stops here. Saving runs on IO, and the result comes back through a
     * main-looper Handler: message 404 shows the success toast and 405 shows the failure toast.
     * Both close the share UI, while any other message is left unhandled.
     */
    override fun saveCaptureImage() {
        val lifecycle = lifecycle ?: return
        val shareFile = shareFile ?: return
        val that = this
        PermissionHelper.requestStoragePermission(context, object : IPermissionRequestCallback {
            override fun onGranted(permissions: MutableList<String>, isAll: Boolean) {
                val handler = Handler(Looper.getMainLooper(), Handler.Callback {
                    if (it.what == 404) {
                        KAliyunUI.showToast(
                            context,
                            context.getString(R.string.app_img_save_album_succ),
                            KAliyunUI.ToastType.SUCCESS
                        )
                        that.dismissImageShare()
                        return@Callback true
                    } else if (it.what == 405) {
                        KAliyunUI.showToast(
                            context,
                            context.getString(R.string.app_img_save_album_fail),
                            KAliyunUI.ToastType.EXCEPTION
                        )
                        that.dismissImageShare()
                        return@Callback true
                    }
                    return@Callback false
                })
                lifecycle.launch {
                    withContext(Dispatchers.IO) {
                        CameraDCIMUtil.saveImageToAlbum(
                            context,
                            shareFile,
                            generateShareFileName(),
                            handler
                        )
                    }
                }
            }

            // A denied storage permission also closes the share UI, so the user has to start the
            // share again.
            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                KAliyunUI.showToast(
                    context,
                    context.getString(R.string.permission_permanent_deny),
                    KAliyunUI.ToastType.EXCEPTION
                )
                that.dismissImageShare()
            }
        })

    }

    /**
     * Shared failure path: a warning toast followed by the same teardown as a normal dismiss.
     */
    private fun shareFailed() {
        KAliyunUI.showToast(
            context,
            context.getString(R.string.share_action_fail),
            KAliyunUI.ToastType.WARNING
        )
        dismissImageShare()
    }

    /**
     * Removing the view from its parent detaches it, and detaching unregisters it from the
     * EventBus, so no further render events trigger captures.
     */
    override fun dismissImageShare() {
        removeSelf()
        callBack?.dismissShareDialog()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Registration follows the window attachment, so onMessageEvent receives events only while
        // this view is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    fun showLoading(show: Boolean) {
        if (show) {
            binding.progressLayout.visibility = VISIBLE
        } else {
            binding.progressLayout.visibility = GONE
        }

    }

    /**
     * Expected to be called before the page reports render completion. It stores the scope and
     * callback, shows the loading layout, shifts the scroll view by offsetY and then starts
     * loading the URL.
     */
    fun onInit(
        lifecycle: LifecycleCoroutineScope,
        webUrl: String,
        bottomPadding: Int?,
        offsetY: Int,
        callBack: IGetOssShareImgCallBack?
    ) {
        this.lifecycle = lifecycle
        this.callBack = callBack
        bottomPadding?.let { _ ->
            val scrollView = binding.scrollView
            // Calls the prepare extension from the ICaptureViewCallback companion on the scroll
            // view before the bottom padding is changed.
            with(ICaptureViewCallback) { scrollView.prepare() }
            scrollView.setPadding(
                scrollView.paddingLeft,
                scrollView.paddingTop,
                scrollView.paddingRight,
                bottomPadding
            )
        }
        showLoading(true)
        displayShareImage(offsetY)
        initWebView(webUrl)
    }


    /**
     * Delivered on the main thread. Other event types are ignored, and each matching event starts
     * a new capture and upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WVMessageEvent) {
        if (event.type == "jsvb_render_completed") {
            captureView {
                if (it == null) {
                    shareFailed()
                } else {
                    doOSSShareImage(it)
                }
            }
        }
    }
}
