/*
 * Turns a web page into a shareable image. loadUrl starts loading the page in a hidden WebView.
 * When an EventBus message of type jsvb_render_completed arrives, the view snapshots the WebView
 * into a bitmap, writes it to a temporary PNG on the IO dispatcher and uploads it with
 * OSSFileUpdate. A successful upload stores the returned URL in ShareMemoryCache and shows it
 * through Glide; saveShareImg later downloads that URL into the photo library. The _isLoading flow
 * is true from loadUrl until the upload settles, and saveShareImg waits for it to become false.
 * EventBus registration and the coroutine scope are tied to window attach and detach, and every
 * failure path removes the view from its parent.
 */
package com.aliyun.tongyi.mainchat.popup.impl

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewClient
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.databinding.LayoutShareImgBuildBinding
import com.aliyun.tongyi.kit.utils.FileUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.mainchat.popup.IBuildShareImageListener
import com.aliyun.tongyi.mainchat.popup.IGetOssShareImgCallBack
import com.aliyun.tongyi.mainchat.popup.ShareMemoryCache
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.CameraDCIMUtil
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the whole share-image flow in one FrameLayout. Every use of callBack is null-safe, so a
 * null callBack only drops permission requests, title updates and dismiss notifications.
 */
class BuildShareImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val callBack: IGetOssShareImgCallBack?,
) : FrameLayout(context, attrs, defStyle), IBuildShareImageListener {
    /**
     * Used both as the log tag and as the tag passed to TYWebViewClient.
     */
    private val TAG = BuildShareImage::class.java.name
    private val ctx: Context = context
    /**
     * Inflated with attachToParent true, so the layout's children become direct children of this
     * FrameLayout.
     */
    private val binding = LayoutShareImgBuildBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Runs on Main, and the SupervisorJob keeps one failing child from cancelling its siblings.
     * The scope is cancelled in onDetachedFromWindow, after which new launches do not run their
     * bodies.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Set to true by loadUrl and back to false when the capture or upload ends. saveShareImg holds
     * off its permission request while this is true.
     */
    private val _isLoading = MutableStateFlow(false)
    private val isLoading: StateFlow<Boolean> = _isLoading
    /**
     * Replaced with a new Handler each time the write-media permission is granted, and handed to
     * CameraDCIMUtil.
     */
    private var mHandler: Handler?=null


    /**
     * Assigned by either displayRoundedImage overload just before Glide.into. Keeping it in a
     * field keeps a reference to the latest target object.
     */
    private lateinit var target: CustomTarget<Bitmap>

    /**
     * Delegates the WRITE_EXTERNAL_STORAGE request to the host; nothing happens when callBack is
     * null.
     */
    private fun requestPermission() {
        callBack?.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }


    /**
     * 回调结果到主声明
     */
    fun onPermissionsResult(activity: FragmentActivity, granted: Boolean, permanentlyDenied: Boolean) {
        // Three outcomes. Granted hides the statement and starts the save flow. Permanently denied
        // opens the settings guide dialog and leaves the share view open. Any other denial shows a
        // snackbar and dismisses the view.
        if (granted) {
            PermissionUtil.hidePermissionStatement()
            saveShareImg()
        } else {
            if (permanentlyDenied) {
                PermissionUtil.showPermissionGuideDialog(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            } else {
                showPermissionDeniedMessage()
            }
        }
    }
    /**
     * Hides the permission statement, shows the deny message as an exception snackbar, then tears
     * the view down through dismissImgShare.
     */
    private fun showPermissionDeniedMessage() {
        PermissionUtil.hidePermissionStatement()
        val message  = ctx.getString(R.string.permission_permanent_deny)
        KAliyunUI.showSnackBar(ctx,message,KAliyunUI.ToastType.EXCEPTION)
        dismissImgShare()
    }

    /**
     * Registration happens on attach so the view only receives WebView messages while it is in a
     * window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters before cancelling the scope. After a detach the view's coroutines are finished,
     * so a reattached instance cannot launch new work.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        viewScope.cancel()
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly. Events of any other
     * type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WVMessageEvent) {
        if (event.type == "jsvb_render_completed") {
            showLoading(false)
            binding.webView.visibility = VISIBLE
            // The WebView is made visible first, and the snapshot is taken 1500 ms later so it has
            // had time to draw. Afterwards the WebView is hidden again and the loading overlay
            // returns until displayRoundedImage calls showLoading(false).
            binding.webView.postDelayed(
                {
                    val webView = binding.webView
                    val bitmap = captureWebViewAsImage(webView)
                    if (null != bitmap) {
                        showLoading(false)
                        OSSShareImage(bitmap)
                    } else {
                        // A null snapshot shows the failure snackbar and dismisses the view. It
                        // also clears _isLoading so a waiting saveShareImg collector can proceed.
                        shareFailed()
                        _isLoading.value = false
                    }
                    binding.webView.visibility = INVISIBLE
                    showLoading(true)
                },
                1500,
            )
        }
    }

    /**
     * The WebView stays INVISIBLE while loading. The ctx cast requires the view to be created with
     * a FragmentActivity context and throws ClassCastException otherwise. A busy page from
     * TYWebViewClient ends the flow through shareFailed.
     */
    private fun initWebView(url: String) {
        val webView = binding.webView
        webView.visibility = INVISIBLE
        webView.settings.setSupportZoom(false)
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webViewClient = TYWebViewClient(ctx as FragmentActivity, TAG,
            object : TYWebViewClient.OnWebViewListener {
                override fun onPageStarted(view: WebView?, url: String?) {
                    // no-op
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    // no-op
                }

                override fun onShowBusyPage() {
                    shareFailed()
                }
            },)
        webView.loadUrl(url)
    }

    /**
     * Returns null when the WebView had zero width or height at the moment of entry. Otherwise it
     * returns a bitmap the size of the view.
     */
    private fun captureWebViewAsImage(webView: WebView): Bitmap? {
        val width = webView.width
        val height = webView.height
        if (width == 0 || height == 0) {
            // 如果WebView尺寸无效，尝试强制布局
            webView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            webView.layout(0, 0, webView.measuredWidth, webView.measuredHeight)
        }

        if (width != 0 && height != 0) {
            // 创建Bitmap和Canvas
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // 创建画笔
            val paint =
                Paint().apply {
                    this.isAntiAlias = true
                    this.style = Paint.Style.FILL
                }
            // 将WebView的内容绘制到Canvas上
            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            // The radius is in pixels, not dp, so the corner size in dp varies with screen
            // density.
            val radius = 32f

            // 创建圆角路径
            val path = Path()
            // The clip has to be in place before webView.draw, because only drawing done after
            // clipPath is limited to the rounded rectangle.
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)

            // 将画布剪切为圆角矩形
            canvas.clipPath(path)
            canvas.drawBitmap(
                bitmap,
                Rect(
                    UiKitUtils.dp2px(ctx, 14f),
                    UiKitUtils.dp2px(ctx, 16f),
                    width,
                    height,
                ),
                RectF(
                    UiKitUtils.dp2px(ctx, 14f).toFloat(),
                    UiKitUtils.dp2px(ctx, 16f).toFloat(),
                    UiKitUtils.dp2px(ctx, 14f).toFloat(),
                    UiKitUtils.dp2px(ctx, 16f).toFloat(),
                ),
                paint,
            )
            // Renders the WebView's current content into the clipped canvas, and therefore into
            // the returned bitmap.
            webView.draw(canvas)

            return bitmap
        }
        return null
    }

    /**
     * The PNG is written on the IO dispatcher. The upload listener's success and fail callbacks
     * hop back to Main through viewScope before touching views or _isLoading.
     */
    private fun OSSShareImage(bitmap: Bitmap) {
        viewScope.launch {
            withContext(Dispatchers.IO) {
                // Calls the public two-argument saveShareImg that writes the PNG, not the
                // no-argument override that saves to the library.
                val file = saveShareImg(context, bitmap)
                if (file != null && file.exists()) {
                    val local: Uri = Uri.fromFile(file)
                    var updateListener = object : OSSFileUpdate.UpdateListener {
                        override fun uploadProgress(progress: Int) {}

                        override fun stage(stage: OSSFileUpdate.STAGE) {}

                        override fun success(
                            originUrl: String?,
                            thumbNailUrl: String?,
                        ) {
                            viewScope.launch {
                                withContext(Dispatchers.Main) {
                                    // A success callback with a null originUrl is handled the same
                                    // way as a failure: the temp file is deleted and the view is
                                    // dismissed.
                                    if (null == originUrl) {
                                        FileUtils.deleteFile(context, file.absolutePath)
                                        shareFailed()
                                        _isLoading.value = false
                                    } else {
                                        callBack?.updateShareTitle(
                                            ctx.getString(R.string.share_image_to)
                                        )
                                        // saveShareImg later reads this URL to download the image
                                        // into the photo library.
                                        ShareMemoryCache.downloadShareUrl = originUrl
                                        displayRoundedImage(originUrl)
                                        // The temporary PNG is deleted once its URL is recorded.
                                        FileUtils.deleteFile(context, file.absolutePath)
                                        _isLoading.value = false
                                    }
                                }
                            }
                        }

                        override fun fail(
                            error: OSSFileUpdate.OSSError,
                            errorMsg: String,
                        ) {
                            // Deletes the temp file on the callback's own thread, then switches to
                            // Main for the UI work.
                            FileUtils.deleteFile(context, file.absolutePath)
                            viewScope.launch {
                                withContext(Dispatchers.Main) {
                                    shareFailed()
                                    _isLoading.value = false
                                }
                            }
                        }

                        override fun cancel() {
                            // no-op
                        }
                    }
                    // The URI, file name, type "image" and listener are passed in; progress, stage
                    // and cancel callbacks are ignored.
                    OSSFileUpdate(local, file.name, "image", updateListener, true).start()
                }else{
                    // If the PNG could not be written or is missing, the failure UI runs on Main
                    // and no upload starts.
                    withContext(Dispatchers.Main) {
                        shareFailed()
                    }

                }
            }
        }
    }

    /**
     * 保存分享图片到临时目录
     */
     fun saveShareImg(context: Context, bitmap: Bitmap): File? {
        // Writes the PNG into the app's external Pictures directory. PNG compression is lossless,
        // so the quality value of 100 has no effect. Any exception is printed and turned into a
        // null return.
        return try {
            val imageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val file = FileUtils.createTempFile(context, "${imageDir?.absolutePath}${File.separator}", "", ".png")
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 分享失败
     */
    private fun shareFailed() {
        // Shows the generic share-failure warning, then removes the view and notifies the host.
        KAliyunUI.showSnackBar(
            context,
            context.getString(R.string.share_action_fail),
            KAliyunUI.ToastType.WARNING
        )
        dismissImgShare()
    }

    /**
     * Returns this so calls can be chained. The loading overlay and flag are set before the
     * WebView starts loading the URL.
     */
    fun loadUrl(url: String)=apply{
        showLoading(true)
        _isLoading.value = true
        initWebView(url)
    }

    /**
     * true shows the overlay and progress and hides the content container, but leaves scrollView
     * as it is. false hides the progress, shows the content and scrolls back to the top.
     */
    fun showLoading(visible: Boolean) {
        if (visible) {
            binding.shareOverlayLayout.visibility = VISIBLE
            binding.phaAppContainer.visibility = INVISIBLE
            binding.progressLayout.visibility = VISIBLE
        } else {
            binding.progressLayout.visibility = GONE
            binding.phaAppContainer.visibility = VISIBLE
            binding.scrollView.visibility = VISIBLE
            binding.scrollView.scrollTo(0, 0)
        }
    }

    /**
     * Removing the view from its parent triggers onDetachedFromWindow, which unregisters from
     * EventBus and cancels viewScope. The host is notified last.
     */
    override fun dismissImgShare() {
        binding.scrollView.visibility = GONE
        binding.phaAppContainer.visibility = INVISIBLE
        binding.shareOverlayLayout.visibility = GONE
        removeSelf()
        callBack?.dismissShareDialog()
    }

    /**
     * Does nothing when the parent is not a ViewGroup or is null.
     */
    private fun removeSelf(){
        (parent as? ViewGroup)?.let {
            it.removeView(this)
        }
    }

    /**
     * A StateFlow replays its current value, so if loading has already finished the permission
     * request starts at once; otherwise it waits. The collector keeps running, so every later
     * change to false requests again until viewScope is cancelled.
     */
    override fun saveShareImg() {
        viewScope.launch {
            isLoading.collectLatest { loadingState ->
                if (!loadingState) {
                    PermissionHelper.requestWriteMediaPermission(context, object : IPermissionRequestCallback {
                        override fun onGranted(
                            permissions: List<String>,
                            allGranted: Boolean,
                        ) {
                            // A message with what 404 shows the success snackbar and dismisses the
                            // view. A message with what 405 shows the failure snackbar and
                            // dismisses the view. Any other what is left unhandled by returning
                            // false.
                            mHandler  = Handler(Looper.getMainLooper()) { msg ->
                                when (msg.what) {
                                    404 -> {
                                        KAliyunUI.showSnackBar(ctx, ctx.getString(R.string.app_img_save_album_succ), KAliyunUI.ToastType.SUCCESS)
                                            dismissImgShare()
                                        true
                                        }
                                    405 -> {
                                        KAliyunUI.showSnackBar(ctx, ctx.getString(R.string.app_img_save_album_fail), KAliyunUI.ToastType.EXCEPTION)
                                        dismissImgShare()
                                        true
                                    }

                                    else -> {
                                        false
                                    }
                                }
                            }
                            // An empty URL means no upload has succeeded, so the download is
                            // skipped and the failure path runs.
                            if(ShareMemoryCache.downloadShareUrl.isNotEmpty()){
                                CameraDCIMUtil.downloadImageToLibrary(context, ShareMemoryCache.downloadShareUrl,"",mHandler)
                            }else{
                                KAliyunUI.showSnackBar(ctx, ctx.getString(R.string.app_img_save_album_fail), KAliyunUI.ToastType.EXCEPTION)
                                dismissImgShare()
                                TLogger.info(TAG,"获取图片下载url为空")
                            }
                        }
                    })
                }
            }
        }

    }



    /**
     * Hides the progress and loads the uploaded URL through Glide. onResourceReady sizes imageView
     * to the bitmap's pixel size; for example, a 1000×2000 image gives layout params of 1000×2000
     * px. onLoadCleared empties the ImageView.
     */
    private fun displayRoundedImage(targetUrl: String) {
        TLogger.debug(TAG, "displayRoundedImage: $targetUrl")
        showLoading(false)
        target =
            object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    val width = resource.width
                    val height = resource.height
                    val layoutParams = binding.imageView.layoutParams
                    layoutParams.width = width
                    layoutParams.height = height
                    binding.imageView.layoutParams = layoutParams
                    binding.imageView.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    binding.imageView.setImageBitmap(null)
                }
            }
        Glide
            .with(context)
            .asBitmap()
            .load(targetUrl)
            .into(target)
    }

    /**
     * Same display logic as the URL overload, except Glide loads an in-memory bitmap instead of a
     * URL.
     */
    private fun displayRoundedImage(bm: Bitmap) {
        showLoading(false)
        target =
            object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    val width = resource.width
                    val height = resource.height
                    val layoutParams = binding.imageView.layoutParams
                    layoutParams.width = width
                    layoutParams.height = height
                    binding.imageView.layoutParams = layoutParams
                    binding.imageView.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    binding.imageView.setImageBitmap(null)
                }
            }
        Glide
            .with(context)
            .asBitmap()
            .load(bm)
            .into(target)
    }
}
