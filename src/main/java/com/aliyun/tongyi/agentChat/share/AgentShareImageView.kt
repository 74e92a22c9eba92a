/*
 * Renders an agent's name, description, avatar and a QR code into an off-screen card, turns that
 * card into a bitmap, uploads it, and then shows the uploaded image for sharing or saving. The
 * bitmap is taken only after two events have both happened: the card's first layout pass and the
 * end of the avatar load, whether it succeeded or failed. Upload runs on the IO dispatcher. Its
 * result is moved back to the main thread, where the URL is stored in ShareMemoryCache and
 * _isLoading is set to false. saveShareImg waits on that flag before it asks for media permission
 * and downloads the stored URL into the photo library. Every failure path shows a snackbar and
 * calls dismissImgShare, which removes the view and notifies the callback.
 */
package com.aliyun.tongyi.agentChat.share

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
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
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.aliyun.tongyi.R
import com.aliyun.tongyi.agentChat.entity.AgentInfoRespEntity
import com.aliyun.tongyi.databinding.ShareAgentImageTemplateLayoutBinding
import com.aliyun.tongyi.kit.utils.FileUtils
import com.aliyun.tongyi.kit.utils.GenerateQrCode
import com.aliyun.tongyi.kit.utils.TLogger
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

/**
 * AgentShareImageView 是一个自定义的 FrameLayout 视图，用于显示代理信息并提供分享功能。
 * 它包含一个包含代理详细信息的布局，一个二维码以及用于显示加载指示器和最终图片的多种子视图。
 *
 * @constructor 使用提供的上下文、代理信息和可选参数初始化视图。
 * @param context 此视图运行的上下文。
 * @param agentInfo 数据类，用于显示的代理信息。
 * @param attrs 可选的视图属性。
 * @param defStyle 可选的默认样式。
 * @param callBack A callback interface for handling share-related events and permissions.
 */
@SuppressLint("ViewConstructor")
class AgentShareImageView(
    context: Context,
    private var agentInfo: AgentInfoRespEntity,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val callBack: IGetOssShareImgCallBack?
) : FrameLayout(context, attrs, defStyle), IBuildShareImageListener {

    val TAG = AgentShareImageView::class.java.name

    /**
     * 绑定到主分享图像视图。
     */
    private val binding = ShareAgentImageTemplateLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 用于管理视图内协程的协程作用域。
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * 用于指示加载状态的状态流。
     */
    private val _isLoading = MutableStateFlow(false)

    /**
     * Reassigned by each displayRoundedImage overload just before it is passed to Glide, so the
     * field always refers to the most recent display request.
     */
    private lateinit var target: CustomTarget<Bitmap>

    /**
     * Set by the first avatar callback, either ready or failed. Any later callback sees it as true
     * and skips, so the avatar path signals loadListener no more than once while the flag stays
     * set.
     */
    var isLoadingFinished: Boolean = false

    /**
     * 加载状态的状态流。
     */
    private val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * Acts as a gate for two events, shared with the global-layout listener in initView. The first
     * event only sets isShowing to true, and the second sees that flag and crops. For example, if
     * layout happens and then the avatar loads, the crop runs on the avatar callback, after the
     * header image has been set.
     */
    val loadListener = object : ILoadFinishListener {
        override fun onLoadFinish() {
            TLogger.debug(TAG,"onLoadFinish")
            if(isShowing){
                cropContentView()
            }
            isShowing = true
        }
    }

    /**
     * Stays false until the first of the two events (layout or avatar load) arrives. It is never
     * reset, so each later arrival of either event crops again.
     */
    private var isShowing : Boolean = false

    /**
     * Loading is set and shown before initView, so the overlay and spinner are visible while the
     * card lays out and the avatar downloads.
     */
    init {
        _isLoading.value = true
        showLoading(true)
        initView()
    }
    /**
     * 图片加载完成的回调接口。
     */
    interface ILoadFinishListener{
        fun onLoadFinish();
    }

    /**
     * 将内容视图生成位图并上传分享。
     */
    private fun cropContentView() {
        // If createBitmapFromView returns null, nothing is uploaded and no failure is shown, so
        // the spinner stays until the view is dismissed some other way.
        val contentView: View = binding.agentContent
        contentView.let {
            val bm = createBitmapFromView(it)
            if (bm != null) {
                OSSShareImage(bm)
            }
        }
    }

    /**
     * 初始化视图，绑定代理详细信息、二维码并加载头像。
     */
    private fun initView() {
         binding.agentInfoLayout.agentName.text = agentInfo.name
         binding.agentInfoLayout.agentDesc.text = agentInfo.description
         // The QR content is a fixed string, so the code is the same for every agent. Only the
         // name, description and avatar vary.
         val qrCodeBitmap = GenerateQrCode.generateQRCode(
             "https://m.velriria.com/app/tongyi/tongyi-hybrid/download-guide?scheme=tongyi://page/mainChatCamera?loadFromLastUse=false&source=share"
         )
             binding.qrCode.setImageBitmap(qrCodeBitmap)

        // 添加 OnGlobalLayoutListener 在布局完成后执行裁剪操作
        binding.agentContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Removing the listener first makes it run once. This is the layout half of the
            // two-event gate described at loadListener.
            override fun onGlobalLayout() {
                // Remove the listener to prevent it from being called multiple times
                binding.agentContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                TLogger.debug(TAG,"onGlobalLayout()")
                if(isShowing){
                    cropContentView()
                }
                isShowing = true
            }
        })


        // 加载代理头像
        Glide.with(context)
                .asBitmap()
                .load(agentInfo.profilePictureUrl)
                .into(object : CustomTarget<Bitmap>() {
                    // The avatar is bound before the gate is signalled, so if this is the second
                    // event, the cropped bitmap already includes the avatar.
                    override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                        if (!isLoadingFinished) {
                            isLoadingFinished = true
                            TLogger.debug(TAG,"bindContent: load img success")
                            binding.agentInfoLayout.headerImg.setImageBitmap(resource)
                            loadListener.onLoadFinish()
                        }
                    }

                    // Only logs. It does not clear headerImg, so a bitmap bound earlier stays on
                    // screen.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        // 当图片加载被取消时调用
                        TLogger.debug(TAG,"bindContent: load img fialure")

                    }

                    // A failed avatar still counts as finished, so the card is cropped and shared
                    // without the downloaded avatar instead of blocking forever.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (!isLoadingFinished) {
                            isLoadingFinished = true
                            TLogger.debug(TAG,"bindContent: load img failed")
                            loadListener.onLoadFinish()
                        }
                    }
                })
    }
    /**
     * 从给定视图创建位图。
     *
     * @param view 要转换为位图的视图。
     * @return 创建的位图，如果视图尺寸为零则为 null。
     */
    fun createBitmapFromView(view: View): Bitmap? {
        return  try {
            // A view that has never been laid out is measured with UNSPECIFIED in both directions,
            // which gives its natural content size. For example, a card that wraps to 900x1400 is
            // laid out at (0,0,900,1400) before drawing. If the size is still zero, createBitmap
            // throws and the catch returns null.
            if (view.width == 0 || view.height == 0) {
                view.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }

            // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 card needs about 8.3 MB.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            bitmap
        } catch (e: Exception) {
            TLogger.debug(TAG, "createBitmapFromView error: ${e.message}")
            null
        }
    }

    /**
     * 从窗口分离时处理清理操作，如取消视图作用域。
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After cancel, coroutines launched later on viewScope do not run their bodies. This
        // includes the upload callbacks' hops to the main thread and the saveShareImg collector.
        viewScope.cancel() // Cancel the coroutine scope when the view is detached
    }
    /**
     * 关闭分享图像视图。
     */
    override fun dismissImgShare() {

        // The view hides its content, detaches itself, and only then tells the callback to close
        // the dialog, so the callback runs after the view has left its parent.
        binding.shareOverlayLayout.visibility = GONE
        binding.scrollView.visibility = GONE
        removeSelf()
        callBack?.dismissShareDialog()
    }
    /**
     * 从其父视图中移除此视图。
     */
    private fun removeSelf() {
        // Does nothing when the view is already detached or its parent is not a ViewGroup, so
        // calling dismissImgShare twice is harmless here.
        val parentView = this.parent
        if (parentView != null && parentView is ViewGroup) {
            parentView.removeView(this)
        }
    }
    /**
     * 显示或隐藏加载指示器。
     *
     * @param visible 一个布尔值，指示是否显示加载指示符
     */
    fun showLoading(visible: Boolean) {
        // Hiding affects only the spinner. shareOverlayLayout stays visible, so the result image
        // appears over the same overlay.
        if (visible) {
            binding.shareOverlayLayout.visibility = VISIBLE
            binding.progressLayout.visibility = VISIBLE
        } else {
            binding.progressLayout.visibility = GONE
        }
    }
    /**
     * 请求要保存图片的权限。
     */
    private fun requestPermission() {
        // Delegates the request to the host through the callback. Nothing happens when callBack is
        // null, and the host is expected to report back through onPermissionsResult.
        callBack?.requestPermissions(
            arrayOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }
    /**
     * 处理权限请求结果。
     *
     * @param activity 当前活动实例。
     * @param granted 权限是否被授予。
     * @param permanentlyDenied 权限是否被永久拒绝。
     */
    fun onPermissionsResult(
        activity: FragmentActivity,
        granted: Boolean,
        permanentlyDenied: Boolean
    ) {
        // A grant goes straight to saving. A permanent denial sends the user toward settings and
        // keeps the view open. A plain denial shows a message and closes the view.
        if (granted) {
            // Permission is granted
            PermissionUtil.hidePermissionStatement()
            saveShareImg()
        } else if (permanentlyDenied) {
            // Permission is permanently denied, show a dialog to guide the user to the settings screen.
            PermissionUtil.showPermissionGuideDialog(activity,
                arrayOf<String>(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        } else {
            // Permission is denied, show message
            showPermissionDeniedMessage()
        }
    }
    /**
     * 显示权限被拒绝的消息。
     */
    private fun showPermissionDeniedMessage() {
        PermissionUtil.hidePermissionStatement()
        KAliyunUI.showSnackBar(context, context.getString(R.string.permission_permanent_deny), KAliyunUI.ToastType.EXCEPTION)
        dismissImgShare()
    }

    /**
     * Rebuilt on the main looper at each permission grant and handed to the downloader, which
     * reports its outcome through message codes.
     */
    var mHandler: Handler? = null
    /**
     * 保存分享图片。
     */
    override fun saveShareImg() {
        // collectLatest receives the current StateFlow value at once, so if the upload has already
        // finished, the permission request starts immediately. Otherwise it waits for _isLoading
        // to become false. The collector keeps running until viewScope is cancelled.
        viewScope.launch {
            isLoading.collectLatest { loading ->
                if (!loading) {
                    PermissionHelper.requestWriteMediaPermission(
                        context,
                        object : IPermissionRequestCallback {
                            override fun onGranted(
                                permissions: List<String>,
                                allGranted: Boolean
                            ) {
                                val looper = Looper.getMainLooper()
                                mHandler = Handler(looper) {
                                    // In this handler, 404 shows the success snackbar and 405
                                    // shows the failure snackbar, and both close the view. Any
                                    // other code returns false, so the message is left unhandled.
                                    when (it.what) {
                                        404 -> {
                                            KAliyunUI.showSnackBar(context, context.getString(R.string.app_img_save_album_succ),KAliyunUI.ToastType.SUCCESS)
                                            dismissImgShare()
                                        }
                                        405 -> {
                                            KAliyunUI.showSnackBar(context, context.getString(R.string.app_img_save_album_fail), KAliyunUI.ToastType.EXCEPTION)
                                            dismissImgShare()
                                        }
                                        else -> return@Handler false
                                    }
                                    return@Handler true
                                }

                                // The URL is written only by a successful upload. If it is empty,
                                // the save fails right away without a download.
                                if (ShareMemoryCache.downloadShareUrl.isNotEmpty()) {
                                    CameraDCIMUtil.downloadImageToLibrary(context, ShareMemoryCache.downloadShareUrl, "", mHandler)
                                }else{
                                    KAliyunUI.showSnackBar(context, context.getString(R.string.app_img_save_album_fail), KAliyunUI.ToastType.EXCEPTION)
                                    dismissImgShare()
                                    TLogger.info(TAG, "获取图片下载url为空")
                                }
                            }
                        })
                }
            }
        }

    }
    /**
     * 将角半径应用于给定位图。
     *
     * @param src 要应用角半径的源位图。
     * @return 一个新的带有圆角的位图。
     */
    private fun roundCornerBitmap(src: Bitmap): Bitmap {
        // Draws a filled round rectangle and then paints the source with SRC_IN. SRC_IN keeps
        // source pixels only where the rectangle is opaque, so the corners come out transparent.
        val w = src.width
        val h = src.height

        // Create a new bitmap with the same dimensions
        val output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

        // Create a canvas to draw the bitmap
        val canvas = Canvas(output)

        // Create a paint with anti-aliasing
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

        // Create a rounded rectangle path
        val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        // The radius is 32 pixels, not density-scaled, so the rounding looks smaller on
        // higher-density screens.
        val radius = 16 * 2f // Adjust the corner radius as needed
        canvas.drawRoundRect(rect, radius, radius, paint)

        // Set the xfermode to SRC_IN to crop the bitmap
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))

        // Draw the bitmap on the canvas
        canvas.drawBitmap(src, 0f, 0f, paint)

        // Reset the xfermode
        paint.setXfermode(null)

        return output
    }
    /**
     * Uploads and shares the provided share image using the OSS service.
     *
     * @param bitmap The bitmap representing the share image.
     */
    private fun OSSShareImage(bitmap: Bitmap) {
           // The PNG encode and the file write run on the IO dispatcher. The upload listener then
           // switches back to Main before touching views or state.
           viewScope.launch(Dispatchers.IO) {
                val file = saveShareImg(context,bitmap)
                if (file != null && file.exists()) {
                    // 插入文件URI
                    val fileUri = Uri.fromFile(file)

                    val back = object : OSSFileUpdate.UpdateListener {
                        override fun success(originUrl: String?, thumbNailUrl: String?) {

                            viewScope.launch {
                                withContext(Dispatchers.Main){
                                    // A success callback without a URL is handled exactly like
                                    // fail: the temp file is deleted, a failure is shown, and
                                    // loading ends.
                                    if (null != originUrl) {
                                        callBack?.updateShareTitle(context.getString(R.string.share_image_to))
                                        // Stored before loading is set to false, so the
                                        // saveShareImg collector, which is released by that flag,
                                        // always finds the URL already set.
                                        ShareMemoryCache.downloadShareUrl = originUrl

                                        // 使用分享的图片url进行下载并显示
                                        displayRoundedImage(originUrl)
                                        FileUtils.deleteFile(
                                                context,
                                                file.absolutePath
                                        )
                                        // Setting this to false releases any saveShareImg call
                                        // that is waiting in collectLatest.
                                        _isLoading.value = false
                                    }else{
                                        FileUtils.deleteFile(context, file.absolutePath)
                                        shareFailed()
                                        _isLoading.value = false
                                    }
                                }
                            }
                        }

                        override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                            viewScope.launch {
                                withContext(Dispatchers.Main){
                                    FileUtils.deleteFile(context, file.absolutePath)
                                    shareFailed()
                                    _isLoading.value = false
                                }
                            }
                        }

                        override fun cancel() {
                        }

                        override fun uploadProgress(progress: Int) {
                        }

                        override fun stage(stage: OSSFileUpdate.STAGE) {
                        }

                    }
                    val updatePhoto = OSSFileUpdate(fileUri, file.name, "image", back, true)
                    updatePhoto.start()
                }else{
                    // The file could not be written, so the view reports failure on the main
                    // thread without starting an upload.
                    withContext(Dispatchers.Main){
                        shareFailed()
                    }
                }
        }
    }
    /**
     * 处理分享图片失败的情况。
     */
    private fun shareFailed() {
        // Always closes the view after the warning, so a failed share never leaves the overlay on
        // screen.
        KAliyunUI.showSnackBar(
            context,
            context.getString(R.string.share_action_fail),
            KAliyunUI.ToastType.WARNING
        )
        dismissImgShare()
    }
    /**
     * 加载并显示指定URL的图片。
     *
     * @param targetUrl 显示的图片的网址。
     */
    private fun displayRoundedImage(targetUrl: String) {
        // Loads the uploaded image back from its URL and shows it at its own pixel size, replacing
        // the rendered card.
        TLogger.debug(TAG, "displayRoundedImage: $targetUrl")
        showLoading(false)

        target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                val width: Int = resource.width
                val height: Int = resource.height
                // The card is hidden only when the image arrives, so the user sees the card until
                // the replacement is ready.
                binding.agentContent.visibility = View.GONE
                binding.scrollView.visibility = VISIBLE
                // Width and height are set to the bitmap's pixel size. A tall image is therefore
                // not scaled down, and scrollView lets the user scroll it.
                val layoutParamsEngine = binding.imageView.layoutParams
                layoutParamsEngine.width = width // Original width
                layoutParamsEngine.height = height // Original height
                binding.imageView.layoutParams = layoutParamsEngine
                binding.imageView.setImageBitmap(resource)
            }

            // Glide may recycle the bitmap once the load is cleared, so the ImageView drops its
            // reference here.
            override fun onLoadCleared(placeholder: Drawable?) {
                // 当图片加载被取消时调用
                binding.imageView.setImageBitmap(null)
            }
        }

        Glide.with(context)
            .asBitmap()
            .load(targetUrl)
            .into(target)
    }
    /**
     * Displays the given bitmap.
     *
     * @param bm The bitmap to be displayed.
     */
    private fun displayRoundedImage(bm: Bitmap) {
        // Same display path as the URL overload, but it leaves agentContent as it is and loads
        // from an in-memory bitmap.
        showLoading(false)
        target =object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                val width = resource.width
                val height = resource.height
                binding.scrollView.visibility = View.VISIBLE
                val layoutParamsEngine: ViewGroup.LayoutParams = binding.imageView.layoutParams
                layoutParamsEngine.width = width // Original width
                layoutParamsEngine.height = height // Original height
                binding.imageView.layoutParams = layoutParamsEngine
                binding.imageView.setImageBitmap(resource)
            }
            override fun onLoadCleared(placeholder: Drawable?) {
                // 当图片加载被取消时调用
                binding.imageView.setImageBitmap(null)
            }
        }

        Glide.with(context)
            .asBitmap()
            .load(bm)
            .into(target)
    }
    /**
     * Saves the provided bitmap as a share image to the external files directory.
     *
     * @param context The context used for accessing the external files directory.
     * @param bitmap The bitmap to be saved as a share image.
     * @return The File representing the saved share image or null if an error occurred.
     */
    private fun saveShareImg(context: Context, bitmap: Bitmap): File? {
        try {
            val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // The file is created under the app's external Pictures directory. That directory is
            // app-specific, so no storage permission is needed for this write.
            val file = FileUtils.createTempFile(context,"${externalFilesDir?.absolutePath}${File.separator}", "", ".png")
             FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            return file
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception during creation or writing returns null, which OSSShareImage turns
            // into shareFailed.
            return null
        }
    }

}
