/*
 * Shows a preview of a picked image or video and uploads it to object storage, reporting each
 * stage to a UrlListener. The preview is either added inline to a caller-supplied LinearLayout or
 * shown in a PopupWindow anchored above another view. showPictureView validates the file, shows
 * the preview with a loading mask and starts doRealUpload. Images go token request, OSS put, then
 * a download-link request. Videos first upload a generated thumbnail, then the video with the same
 * client and token, then poll a security check every 3 s until it gives a final answer; an
 * isClosed flag suppresses listener callbacks after the user closes the preview.
 */
package com.aliyun.tongyi.widget.inputview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropLauncher
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropSceneEnum
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView
import com.aliyun.tongyi.widget.imageview.KAliyunImageView
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import com.aliyun.tongyi.widget.inputview.ossfile.OSSVideoThumbnailHelper
import com.aliyun.tongyi.widget.photo.imagepicker.AndroidImagePicker
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide

import java.io.IOException
import java.io.Serializable

import kotlin.math.max

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import okhttp3.Call

/**
 * Create instances only through buildInstance, and call initView before any other method, because
 * most views below are lateinit and are read without checks. The activity inflates layouts, loads
 * images and shows toasts; the listener receives start, success, fail, reviewFailed and close
 * events.
 */
class ImageUnderstanding private constructor(@get:JvmName("getActivity") val activity: Activity, @get:JvmName("getListener") val listener: UrlListener) {

    private val TAG = "ImageUnderstanding:"

    private lateinit var pictureRootView: View
    private lateinit var reviewPicture: KAliyunImageView
    private lateinit var videoDurationTv: TextView
    private lateinit var otherPictureView: PopupWindow
    /**
     * Nullable because only the main-chat layout is looked up for the crop icon; it stays null in
     * popup mode.
     */
    private var cropView: ImageView? = null

    private lateinit var mainChatPictureView: LinearLayout
    private lateinit var closePicture: View
    private lateinit var loadingView: View
    private lateinit var status: TextView
    private var ossClient: OSSClient? = null
    /**
     * Anchor used to position the popup and to re-run showPictureView from the retry status view;
     * cleared by closePictureView.
     */
    @JvmField
    internal var showAsView: View? = null
    /**
     * Held so closePictureView can cancel an in-flight put; set to null when the put completes
     * either way.
     */
    private var ossTask: OSSAsyncTask<PutObjectResult>? = null
    /**
     * Last file passed to showPictureView, kept so the status view can retry it; cleared after a
     * download link is obtained, which ends retry for that file.
     */
    private var selectFile: Uri? = null
    /**
     * Extension appended to the OSS object key, for example ".jpg"; it must be the same value in
     * startUploadFile and getUploadLink so the fileKey sent to the server matches the uploaded
     * object.
     */
    private var selectFileSuffix: String? = null
    /**
     * Unlike selectFile this is never cleared, so the isVideo property keeps describing the last
     * shown file.
     */
    private var curFile: Uri? = null
    /**
     * Local path passed on to the cropper; only callers that pass realPath set it, and the crop
     * icon is shown after upload only when it is non-empty.
     */
    private var realPath: String? = null
    /**
     * Video length in milliseconds supplied by the caller, shown as mm:ss on the preview.
     */
    private var duration: Long = 0L
    /**
     * One shared instance that every token response overwrites field by field; startUploadFile and
     * getUploadLink read it afterwards, so they use whatever token was fetched last.
     */
    private val tokenData: ImageUnderstanding.TokenData = ImageUnderstanding.TokenData()
    /**
     * Chooses between the inline container (true) and the PopupWindow (false) in every view method
     * below.
     */
    private var isMainChat = false

    /// 埋点相关 start
    /** 文件上传开始时间*/
    private var uploadStartTime: Long = 0L
    /** 文件上传结束时间 */
    private var uploadEndTime: Long = 0L
    /** 文件大小，单位为B */
    private var uploadMediaSize: Long = 0L
    /// 埋点相关 end

    internal var isClosed: Boolean = false

    /**
     * Inflates one of two layouts depending on isMainChat and wires the close, crop and retry
     * clicks. In main-chat mode the root is added to pictureView; otherwise pictureView is ignored
     * and the root becomes the content of a fixed 100x100 dp popup that takes touches but is not
     * dismissed by outside touches.
     */
    @SuppressLint("InflateParams")
    fun initView(pictureView: LinearLayout, isMainChat: Boolean) {
        this.isMainChat = isMainChat
        val layoutInflater = activity.layoutInflater
        val rootView: View = layoutInflater.inflate(if (isMainChat) R.layout.view_picture_understand_main_chat else R.layout.view_picture_understand,
                null)
        this.pictureRootView = rootView
        reviewPicture = rootView.findViewById(R.id.review_picture)
        //切圆角
        reviewPicture.setClipToOutline(true)
        // Clips the preview to a rounded rectangle with a 16 dp corner radius, computed from the
        // view's current size on each outline request.
        reviewPicture.setOutlineProvider(object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        UiKitUtils.dp2px(activity, 16f).toFloat())
            }
        })
        //切圆角end
        if (isMainChat) {
            try {
                cropView = rootView.findViewById(R.id.crop_icon)
            } catch (e: Exception) {
            }

            // Tapping the preview opens the cropper only for an image that has a local path; the
            // crop result is delivered to ImageUnderstandingCropListener built with this instance.
            reviewPicture!!.setOnClickListener(View.OnClickListener {
                if (isImage(curFile)) {
                    val path = realPath ?: return@OnClickListener
                    clickToCropSpm()
                    TYPhotoCropLauncher.createConfig()
                            .buildCropScene(TYPhotoCropSceneEnum.COMMON)
                            .buildImageLocalPath(path)
                            .buildResultListener(ImageUnderstandingCropListener(this))//裁剪结果监听
                            .launch(activity)
                }
            })
        }

        videoDurationTv = rootView.findViewById(R.id.video_duration_tv)
        shadowView = rootView.findViewById(R.id.shadow_v)
        closePicture = rootView.findViewById(R.id.close_picture)
        closePicture.setOnClickListener(View.OnClickListener { closePictureView() })
        if (isMainChat) {
            this.mainChatPictureView = pictureView
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mainChatPictureView.addView(pictureRootView, layoutParams)
        } else {
            val width: Int = UiKitUtils.dp2px(activity, 100f)
            val height: Int = UiKitUtils.dp2px(activity, 100f)
            otherPictureView = PopupWindow(rootView, width, height)
            otherPictureView.setTouchable(true)
            otherPictureView.setOutsideTouchable(false)
        }
        loadingView = rootView.findViewById(R.id.iv_loading)
        status = rootView.findViewById(R.id.status)
        // Retry handler: it works only while both the anchor and the last file are still set, and
        // it calls showPictureView without compressDeferred, so the file is validated again before
        // re-uploading.
        status.setOnClickListener(View.OnClickListener {
            if (showAsView != null && selectFile != null) {
                showPictureView(selectFile!!, showAsView!!)
            }
        })
    }

    private fun clickToCropSpm() {
        UTTrackerHelper.viewClickReporterSpm("5176.main_agent.pic_edit.0",
                "main_agent", "pic_edit_click", null)
    }

    /**
     * Posts the warning snackbar 300 ms later on the main looper, so it can be called from
     * background callbacks.
     */
    private fun showUIToast(msg: String) {
        MainLooper.getInstance().postDelayed({
            KAliyunUI.showSnackBar(activity, msg, KAliyunUI.ToastType.WARNING)
        }, 300L)
    }

    /**
     * Opens the single-image picker and previews the first result; an empty list or a null URI
     * string is ignored. No size, path or duration is passed, so the reported size for such
     * uploads is 0.
     */
    fun uploadImage(showAsView: View, showCamera: Boolean = false) {
        val pickerView: AndroidImagePicker = AndroidImagePicker.getInstance()
        pickerView.pickSingle(activity, showCamera) { images ->
            if (images != null && images.size > 0) {
                val uriString = images[0].uriString
                if (uriString != null) {
                    var uri = Uri.parse(uriString)
                    showPictureView(uri, showAsView)
                }
            }
        }
    }

    /**
     * A null URI is ignored; all other arguments are forwarded unchanged to showPictureView.
     */
    fun uploadVideo(videoUri: Uri?, showAsView: View, duration: Long,
                    frameStartMs: Long = 0L, compressDeferred: Deferred<Uri?>? = null, fileSize: Long = 0L) {
        if (videoUri == null) return
        showPictureView(videoUri, showAsView, duration, frameStartMs, compressDeferred, fileSize)
    }

    @Throws(IOException::class)
    private fun getDuration(context: Context, uri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return durationStr?.toLong() ?: 0L
        } finally {
            retriever.release()
        }
    }


    /**
     * @param fileUri           uri
     * @param showAsView        需要锚点显示此控件
     * @param realPath          真实路径（图片才有真实路径）
     * @param compressDeferred  压缩结果（为空时先校验文件）
     */
    fun showPictureView(fileUri: Uri, showAsView: View, duration: Long = 0L,
                        frameStartMs: Long = -1, compressDeferred: Deferred<Uri?>? = null, fileSize: Long = 0L, realPath: String? = null) {
        TLogger.debug(TAG, "---showPictureView: " + fileUri)
        // Stored for the upload analytics report; callers that omit fileSize report 0.
        this.uploadMediaSize = fileSize;
        // Reset so that callbacks for this new file reach the listener even if an earlier file was
        // closed.
        isClosed = false
        val lastPathSegment = fileUri.lastPathSegment
        if (lastPathSegment.isNullOrEmpty()) {
            showUIToast(activity.getString(R.string.upload_file_name_error))
            return
        }
        if (compressDeferred == null && !isFileCorrect(fileUri)) {
            return
        }
        this.showAsView = showAsView
        selectFile = fileUri
        this.realPath = realPath
        curFile = fileUri
        selectFileSuffix = ""
        this.duration = duration
        reviewPicture!!.setImageDrawable(null)
        this.listener!!.start(fileUri)
        if (isPictureViewShow) {
            waitingPicture(fileUri, frameStartMs, compressDeferred)
        } else {
            showView()
            waitingPicture(fileUri, frameStartMs, compressDeferred)
        }
    }

    /**
     * Returns false and shows a toast on the first failing check: file cannot be opened, video of
     * 41000 ms or more, video over 500000000 bytes, image over 10000000 bytes, or a zero-byte
     * file. For example, a 41.0 s clip fails the duration check before its size is read. Any
     * exception counts as an invalid file.
     */
    fun isFileCorrect(fileUri: Uri): Boolean {
        var descriptor: ParcelFileDescriptor? = null
        try {
            descriptor = SystemUtils.sApplication.contentResolver.openFileDescriptor(fileUri, "r")
            val type = if (isVideo(fileUri)) "视频" else "图片"
            if (descriptor == null) {
                showUIToast(activity.getString(R.string.upload_file_invalid, type))
                return false
            }

            // The duration check comes before the size checks, so an over-long video is reported
            // as too long even when it is also too large.
            if (isVideo(fileUri) && this.getDuration(activity, fileUri) >= 41000L) {
                showUIToast(activity.getString(R.string.upload_file_too_long))
                return false
            }

            if (isVideo(fileUri) && descriptor.statSize > 500000000L) {
                showUIToast(activity.getString(R.string.upload_file_too_large_video))
                return false
            }

            if (isImage(fileUri) && descriptor.statSize > 10000000L) {
                showUIToast(activity.getString(R.string.upload_file_too_large, "10", "图片"))
                return false
            }

            // Applies to both types and runs last, so a zero-byte file that passed the earlier
            // checks is still rejected.
            if (descriptor.statSize == 0L) {
                showUIToast(activity.getString(R.string.upload_file_invalid, type))
                return false
            }

            descriptor.close()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            val type = if (isVideo(fileUri)) "视频" else "图片"
            showUIToast(activity.getString(R.string.upload_file_invalid, type))
            return false

        } finally {
            descriptor?.close()
        }
    }

    /**
     * Always marks the instance closed and resets the analytics counters, but the popup dismissal,
     * task cancellation, listener.close and anchor reset run only while the view counts as shown.
     * In main-chat mode the inline container's visibility is not changed here.
     */
    fun closePictureView() {
        isClosed = true
        uploadMediaSize = 0L
        uploadStartTime = 0L
        uploadEndTime = 0L
        if (isPictureViewShow) {
            if (!isMainChat) {
                otherPictureView!!.dismiss()
            }
            if (ossTask != null) {
                ossTask!!.cancel()
            }
            this.listener!!.close()
            showAsView = null
        }
    }

    /**
     * Only hides the popup's content; the popup itself stays showing, so isPictureViewShow still
     * returns true afterwards. It has no effect in main-chat mode.
     */
    fun hidePictureView() {
        if (isPictureViewShow && !isMainChat) {
            otherPictureView!!.getContentView().visibility = View.GONE
        }
    }

    /**
     * Main-chat mode checks the inline container's visibility, popup mode checks whether the popup
     * is showing; both read lateinit views, so it requires initView first.
     */
    val isPictureViewShow: Boolean
        get() = if (isMainChat) {
            mainChatPictureView.visibility == View.VISIBLE
        } else {
            otherPictureView.isShowing
        }

    /**
     * Null when no file has been shown yet, otherwise whether the last shown file counts as a
     * video.
     */
    val isVideo: Boolean?
        get() {
            val mCurFile = curFile ?: return null
            return isVideo(mCurFile)
        }

    /**
     * The url argument is ignored. The inline container is made visible at once; the popup is
     * shown 200 ms later, placed 20 px right of the anchor and lifted by the anchor's height plus
     * 100 dp so it sits above the anchor. Nothing is shown in popup mode when showAsView is null.
     */
    fun showView(@Suppress("UNUSED_PARAMETER") url: String = "") {
        if (isMainChat) mainChatPictureView.visibility = View.VISIBLE
        showAsView?.apply {
            MainLooper.getInstance().postDelayed({
                val height = height
                if (!isMainChat) {
                    otherPictureView.showAsDropDown(showAsView, 20, -(height + UiKitUtils.dp2px(activity, 100f)))
                    otherPictureView.animationStyle = R.style.dialog_anim
                    otherPictureView.contentView.visibility = View.VISIBLE
                }
            }, 200L)
        }
    }

    /**
     * 刷新位置,点切换时重置一次位置
     */
    fun refreshShow(showAsView: View) {
        MainLooper.getInstance().postDelayed({
            val height = showAsView.height
            if (!isMainChat) {
                otherPictureView!!.update(showAsView, 20, -(height + UiKitUtils.dp2px(activity, 100f)), -1, -1)
            }
        }, 100L)
    }

    /**
     * Resets the preview to its loading state, hiding the retry status and the crop icon, then
     * loads the preview and starts the upload in that order.
     */
    private fun waitingPicture(fileUri: Uri, frameStartMs: Long = -1, compressDeferred: Deferred<Uri?>? = null) {
        reviewPicture!!.visibility = View.VISIBLE
        status!!.visibility = View.GONE
        status!!.isEnabled = false
        cropView?.visibility = View.GONE
        showLoading()
        loadPicture(fileUri, frameStartMs)
        doRealUpload(fileUri, compressDeferred)
    }

    /*直接上传或等待预压缩完成后上传*/
    fun doRealUpload(fileUri: Uri, compressDeferred: Deferred<Uri?>? = null) {
        uploadStartTime = System.currentTimeMillis()
        isClosed = false
        if (isVideo(fileUri)) {
            if (compressDeferred == null) { // 不压缩，直接上传
                uploadThumbnail(fileUri)
            } else {
                // The coroutine runs on the main dispatcher, so the UI changes after await happen
                // on the main thread.
                val scope = MainScope()
                scope.launch {
                    try {
                        val compressResult = compressDeferred.await()
                        // A null result means compression failed: the loading mask is removed and
                        // the preview is swapped for the enabled retry status, and the listener is
                        // not notified of a failure.
                        if (compressResult == null) {
                            // 压缩失败
                            val errorMsg: String
                            if (!NetworkUtil.isConnected(activity)) {
                                errorMsg = activity.getString(R.string.no_network_connection)
                            } else {
                                errorMsg = activity.getString(R.string.network_unavailable)
                            }
                            showUIToast(errorMsg)
                            selectFile?.let { hideLoading(it) }
                            reviewPicture.setVisibility(View.GONE)
                            status.setVisibility(View.VISIBLE)
                            status.setEnabled(true)
                        } else {
                            // 压缩成功
                            uploadThumbnail(compressResult)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            uploadImage(fileUri)
        }
    }

    /**
     * Uploads a generated thumbnail first; only after it succeeds is the video itself uploaded.
     * The local thumbnail is deleted on both outcomes. If no thumbnail can be made, the listener
     * fails at once and no upload happens.
     */
    internal fun uploadThumbnail(fileUri: Uri) {
        TLogger.debug(TAG, "uploadThumbnail : $fileUri")
        // This step also fetches the token and builds the OSS client through startUploadTask,
        // which uploadVideo(Uri) later reuses.
        val thumbnailUri = OSSVideoThumbnailHelper.getVideoThumbnail(activity, fileUri)
        if (thumbnailUri != null) {
            startUploadTask(thumbnailUri, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    // 删除本地视频缩略图
                    OSSVideoThumbnailHelper.deleteImageByUri(activity, thumbnailUri!!)
                    // 再上传原始视频文件
                    uploadVideo(fileUri)
                }

                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    // 删除本地视频缩略图
                    OSSVideoThumbnailHelper.deleteImageByUri(activity, thumbnailUri!!)
                    // 埋点
                    reportOSSUploadMediaSpm(fileUri, false, "uploadThumbnail fail${clientException?.message ?: ""}${serviceException?.message ?: ""}")
                    TLogger.error(TAG, "uploadThumbnail failed , clientException : ${clientException?.message},  serviceException : ${serviceException?.message}}")
                    listener.fail()
                }
            })
        } else{
            listener.fail()
        }
    }

    /**
     * 上传视频
     */
    fun uploadVideo(fileUri: Uri) {
        startUploadFile(fileUri, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                reportOSSUploadMediaSpm(fileUri, true)
                getUploadLink(fileUri)
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // 埋点
                reportOSSUploadMediaSpm(fileUri, false, "${clientException?.message ?: ""}${serviceException?.message ?: ""}")
                TLogger.error(TAG, "uploadVideo failed , clientException : ${clientException?.message},  serviceException : ${serviceException?.message}}")
                listener.fail()
            }
        })
    }

    /**
     * Images need no thumbnail, so a fresh token is fetched and the file is uploaded in one step,
     * followed by the link request on success.
     */
    private fun uploadImage(fileUri: Uri) {
        startUploadTask(fileUri, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                reportOSSUploadMediaSpm(fileUri, true)
                getUploadLink(fileUri)
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // 埋点
                reportOSSUploadMediaSpm(fileUri, false, "${clientException?.message ?: ""}${serviceException?.message ?: ""}")
                TLogger.error(TAG, "uploadImage failed , clientException : ${clientException?.message},  serviceException : ${serviceException?.message}}")
                listener.fail()
            }
        })
    }

    /**
     * 上传文件埋点
     */
    private fun reportOSSUploadMediaSpm(fileUri: Uri, isSuccess: Boolean, errorMsg: String? = null) {
        uploadEndTime = System.currentTimeMillis();
        val suffix = fileUri.path?.substringAfterLast(".") ?: ""
        val formattedSize = String.format("%.2f", uploadMediaSize / 1024.0 / 1024.0)
        val duration = max(uploadEndTime - uploadStartTime, 0L)
        TLogger.debug(TAG, "reportOSSUploadFileSpm: extension:$suffix, fileSize:$formattedSize, uploadDuration:$duration")
        val args = mutableMapOf<String, String>().apply {
            put("c1", suffix)
            put("c2", formattedSize)
            put("c3", duration.toString())
            put("c4", if (isSuccess) "1" else "0")
            if (!errorMsg.isNullOrEmpty()) {
                put("c5", errorMsg)
            }
        }
        UTTrackerHelper.viewClickReporterSpm("5176.main_agent.upload_file.0",
            "main_agent", "upload_file", args)
    }

    /**
     * Requests a new upload token, copies it into the shared tokenData, rebuilds the OSS client
     * for the returned endpoint, then puts the file. A response without data or a network failure
     * calls listener.fail unless the preview was closed.
     */
    private fun startUploadTask(fileUri: Uri, ossCallback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>? = null) {
        ApiCaller.getInstance().callApiAsync(OSSConst.URL_OSS_TOKEN, "POST", "", object : ApiCaller.ApiCallback<OSSToken<ImageUnderstanding.TokenData>>() {
            override fun onResponse(response: OSSToken<ImageUnderstanding.TokenData>?) {
                if (response?.data != null) {
                    tokenData.apply {
                         accessId = response.data!!.accessId
                         signature = response.data!!.signature
                         expire = response.data!!.expire
                         host = response.data!!.host
                         dir = response.data!!.dir
                         policy = response.data!!.policy
                         bucketName = response.data!!.bucketName
                         endpoint = response.data!!.endpoint
                    }
                    initOSSClient()
                    startUploadFile(fileUri, ossCallback)
                } else {
                    if (!isClosed) listener.fail()
                }
            }

            override fun onFailure(call: Call?, e: Exception?) {
                TLogger.debug(TAG, "startUploadTask : " + fileUri.toString() + " " + Log.getStackTraceString(e))
                if (!isClosed) listener.fail()
            }
        })
    }

    /**
     * A new client is built for each token, so a later token's endpoint replaces the earlier one.
     */
    private fun initOSSClient() {
        val provider = object : OSSCustomSignerCredentialProvider() {
            override fun signContent(content: String?): String? {
                return null
            }
        }
        ossClient = OSSClient(SystemUtils.sApplication, tokenData.endpoint, provider)
    }

    /**
     * Derives the object-key suffix from the content resolver's MIME type, then puts the file at
     * tokenData.dir + last path segment + suffix. For example, image/jpeg maps to "jpg"; a segment
     * "IMG_1.jpg" already ends with ".jpg", so the key is dir + "IMG_1.jpg", while a segment
     * "1234" becomes dir + "1234.jpg". When the MIME type is null, selectFileSuffix keeps its
     * current value.
     */
    private fun startUploadFile(fileUri: Uri, ossCallback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>? = null) {
        TLogger.debug(TAG, "startUploadFile : $fileUri")
        val mineType = SystemUtils.sApplication.contentResolver.getType(fileUri)
        if (mineType != null) {
            selectFileSuffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mineType)
            if (selectFileSuffix == null) {
                selectFileSuffix = ""
            }
        }
        if (!TextUtils.isEmpty(selectFileSuffix)) {
            selectFileSuffix = ".$selectFileSuffix"
            if (fileUri.lastPathSegment?.endsWith(selectFileSuffix!!) == true) {
                // 文件名已带此后缀时，上传时不再追加
                selectFileSuffix = ""
            }
        }
        if (ossClient != null) {
            val request = PutObjectRequest(tokenData.bucketName, tokenData.dir + fileUri.lastPathSegment + selectFileSuffix, fileUri)
            request.progressCallback = OSSProgressCallback<PutObjectRequest> { request1: PutObjectRequest?, currentSize: Long, totalSize: Long ->
                if (totalSize <= 0) return@OSSProgressCallback
                val progress = currentSize * 100 / totalSize
                MainLooper.runOnUiThread {
                }
            }
            ossTask = ossClient!!.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    TLogger.debug(TAG, "UploadFile success , fileUri : $fileUri, statusCode : ${result?.statusCode}")
                    ossCallback?.onSuccess(request, result)
                    ossTask = null
                }

                // Failures are forwarded to the given callback; only when there is no callback
                // does this method notify the listener itself.
                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    TLogger.error(TAG, "UploadFile fail , fileUri : $fileUri, clientException : ${clientException?.message},  serviceException : ${serviceException?.message}}")
                    ossCallback?.onFailure(request, clientException, serviceException)
                    if (ossCallback == null) listener.fail()
                    ossTask = null
                }
            })
        }
    }

    /**
     * Asks the server for a download link to the uploaded object, using the same key as the put.
     * Videos also send the thumbnail path under the same dir and a videoUnderstand source. A
     * response without a URL is treated as a failed review, and a network failure calls fail and
     * reports an analytics failure.
     */
    private fun getUploadLink(fileUri: Uri) {
        val lastPathSegment = fileUri.lastPathSegment ?: return
        val cBody: MutableMap<String, String> = LinkedHashMap()
        cBody["fileKey"] = lastPathSegment + selectFileSuffix
        cBody["fileType"] = if (isVideo(fileUri)) "video" else "image"
        cBody["dir"] = tokenData.dir ?: ""
        if (isVideo(fileUri)) {
            cBody["thmOrigFilePath"] = "${tokenData.dir}video_thumbnail.jpg"
            cBody["source"] = "videoUnderstand"
        }
        TLogger.debug(TAG, "getUploadLink :  " + JSON.toJSONString(cBody))
        ApiCaller.getInstance().callApiAsync(OSSConst.URL_OSS_DOWNLOAD_LINK, "POST", JSON.toJSONString(cBody), object : ApiCaller.ApiCallback<OSSToken<MediaOSSLink>>() {
            override fun onResponse(response: OSSToken<MediaOSSLink>?) {
                super.onResponse(response)
                TLogger.debug(TAG, "fileUri : $fileUri, success : ${response?.success}, errorMsg : ${response?.errorMsg}, errorCode : ${response?.errorCode}")
                val mediaData = response?.data
                val ossUrl = mediaData?.url
                if (ossUrl != null) {
                    onUploadSuccess(fileUri, ossUrl, mediaData?.thumbnailUrl?:"", mediaData?.signature?:"")
                } else {
                    listener.reviewFailed(fileUri)
                }
            }

            override fun onFailure(call: Call?, e: Exception?) {
                super.onFailure(call, e)
                listener.fail()
                reportOSSUploadMediaSpm(fileUri, false, e?.message)
            }
        })
    }

    /**
     * Runs on the UI thread. Videos go on to the security check before the listener hears of
     * success. Images get their loading mask removed, the preview reloaded and success reported
     * unless closed. Both paths then clear selectFile and the suffix.
     */
    private fun onUploadSuccess(fileUri: Uri, ossUrl: String, tnUrl: String, signature: String) {
        MainLooper.runOnUiThread {
            if (isVideo(fileUri)) {
                checkSecResult(fileUri, ossUrl, tnUrl, signature)
            }else {
                cropView?.visibility = if (realPath.isNullOrEmpty()) View.GONE else View.VISIBLE
                hideLoading(fileUri)
                loadPicture(fileUri)
                if (!isClosed) {
                    listener?.success(fileUri, ossUrl, tnUrl)
                }
            }
            selectFile = null
            selectFileSuffix = ""
        }
    }

    private lateinit var shadowView: View

    /**
     * Shows the masking background and the loading indicator on the UI thread; the animation
     * starts only when the view is a SimpleLoadingView.
     */
    private fun showLoading() {
        MainLooper.runOnUiThread {
            handleShadowView(true, R.drawable.bg_image_understand_masking)
            loadingView!!.visibility = View.VISIBLE
            val simpleLoadingView = loadingView as? SimpleLoadingView
            simpleLoadingView?.startAnimation()
        }
    }

    /**
     * Videos keep a shadow background, presumably behind the duration label, while images lose the
     * shadow layer entirely.
     */
    private fun hideLoading(fileUri: Uri) {
        MainLooper.runOnUiThread {
            val simpleLoadingView = loadingView as? SimpleLoadingView
            simpleLoadingView?.stopAnimation()
            loadingView!!.visibility = View.GONE
            if (isVideo(fileUri)) handleShadowView(true, R.drawable.bg_image_understand_shadow)
            else handleShadowView(false)
        }
    }

    /**
     * A null resource leaves the current background in place and only changes visibility.
     */
    private fun handleShadowView(isVisible: Boolean, @DrawableRes bgResource: Int? = null) {
        shadowView.visibility = if (isVisible) View.VISIBLE else View.GONE
        bgResource?.let {
            shadowView.setBackgroundResource(it)
        }
    }

    /**
     * Polls the security-check endpoint with the link's signature. A false success flag or any
     * data other than "true" or "checking" ends as reviewFailed; "true" ends as success;
     * "checking" schedules another request 3 s later while the loading mask stays up. Polling
     * stops once the preview is closed. A null response or a network error ends as fail.
     */
    private fun checkSecResult(fileUri: Uri, ossUrl: String, tnUrl: String, signature: String) {
        TLogger.debug(TAG, "checkSecResult start")
        ApiCaller.getInstance().callApiAsync(OSSConst.URL_OSS_SEC_RESULT, "POST",
        JSON.toJSONString(mapOf("signature" to signature,"source" to "videoUnderstand")),
            object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(response: JSONObject?) {
                    super.onResponse(response)
                    if (response != null) {
                        // Compared with != true because getBoolean can return null when the field
                        // is missing, which is treated like false.
                        if (response.getBoolean("success") != true) {
                            TLogger.error(TAG, "secResult check failed , success is false , traceId is ${response.getString("traceId")}")
                            if (!isClosed) listener?.reviewFailed(fileUri)
                            hideLoading(fileUri)
                            return
                        }
                        TLogger.debug(TAG, "checkSecResult  data : ${response.getString("data")}")
                        when(response.getString("data")) {
                            "true" -> {
                                hideLoading(fileUri)
                                if (!isClosed) listener?.success(fileUri, ossUrl, tnUrl)
                            }
                            "checking" -> {
                                if (!isClosed) {
                                    //校验中，3s 之后再请求接口，获取最新结果
                                    MainLooper.getInstance().postDelayed({
                                        checkSecResult(fileUri, ossUrl, tnUrl, signature)
                                    }, 3000L)
                                }
                            }
                            else -> {
                                hideLoading(fileUri)
                                TLogger.error(TAG, "secResult check failed , traceId is ${response.getString("traceId")}")
                                if (!isClosed) listener?.reviewFailed(fileUri)
                            }
                        }
                    } else {
                        TLogger.error(TAG, "secResult check failed , response is null")
                        hideLoading(fileUri)
                        if (!isClosed) listener?.fail()
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.error(TAG, "secResult check failed ${e?.message}")
                    hideLoading(fileUri)
                    if (!isClosed) listener?.fail()
                }
            })
    }

    /**
     * Whole seconds only, for example 75500 ms gives 75 s, which prints as "01:15"; minutes are
     * not wrapped into hours.
     */
    private fun convertMillisToTimeFormat(millis: Long): String {

        val totalSeconds = millis / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Does nothing once the activity is finishing or destroyed. A positive frameStart loads the
     * video frame at that time; otherwise the default frame or image is loaded. Both requests size
     * the bitmap to three quarters of 100 dp, for example 225x225 px at a density of 3.
     */
    private fun loadPicture(uri: Uri, frameStart: Long = -1) {

        if (activity.isFinishing || activity.isDestroyed) return
        if (isVideo(uri)) {
            videoDurationTv.text = convertMillisToTimeFormat(duration)
            videoDurationTv.visibility = View.VISIBLE
        } else {
            videoDurationTv.visibility = View.GONE
        }
        val r = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 100f,
            activity.resources.displayMetrics
        )
        if (frameStart > 0) {
            Glide.with(activity)
                .load(uri).frame(frameStart)
                .placeholder(R.color.c_e2e2f0)
                .error(R.color.c_e2e2f0)
                .centerCrop().dontAnimate()
                .override((r / 4 * 3).toInt(), (r / 4 * 3).toInt())
                .into(reviewPicture)
        } else {
            Glide.with(activity)
                .load(uri)
                .placeholder(R.color.c_e2e2f0)
                .error(R.color.c_e2e2f0)
                .centerCrop().dontAnimate()
                .override((r / 4 * 3).toInt(), (r / 4 * 3).toInt())
                .into(reviewPicture)
        }

    }

    /**
     * Token fields copied from the token response; dir prefixes every object key, and bucketName
     * and endpoint select where the put goes.
     */
    class TokenData : Serializable {
        var accessId: String? = ""
        var signature: String? = ""
        var expire: String? = ""
        var host: String? = ""
        var dir: String? = ""
        var policy: String? = ""
        var bucketName: String? = ""
        var endpoint: String? = ""
    }

    /**
     * Generic server response envelope; success defaults to true when the field is absent.
     */
    class OSSToken<T> : Serializable {
        var data: T? = null
        var success = true
        var errorCode: String? = ""
        var errorMsg: String? = ""
    }

    class OSSSignature : Serializable {
        var signature: String? = ""
    }

    /**
     * Link response: url is required for success, thumbnailUrl is passed to the listener, and
     * signature feeds checkSecResult.
     */
    class MediaOSSLink : Serializable {
        var url: String? = ""
        var signature: String? = ""
        var thumbnailUrl: String? = ""
    }

    /**
     * start fires on each showPictureView pass; fail covers token, upload, link-network and
     * security-check errors; reviewFailed covers a missing link URL or a rejected security check;
     * close fires from closePictureView.
     */
    interface UrlListener {
        fun start(sourceUri: Uri)
        fun success(sourceUri: Uri, url: String, tnUrl: String)
        fun fail()
        fun reviewFailed(sourceUri: Uri)
        fun close()
    }

    companion object {
        const val IMAGE_SOURCE = "image_understanding"
        /**
         * The only way to construct an instance, since the constructor is private.
         */
        fun buildInstance(activity: Activity, listener: UrlListener): ImageUnderstanding {
            return ImageUnderstanding(activity, listener)
        }
    }
}
