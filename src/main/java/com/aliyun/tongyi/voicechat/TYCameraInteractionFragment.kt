/*
 * Runs a CameraX preview and an image-analysis stream, samples at most one frame per
 * FRAME_INTERVAL, turns it into a JPEG and passes it to the view model's uploadFrame with a
 * running frame index. The host calls onShow and onHide to bind or unbind the camera, attach or
 * clear the analyzer, run the orientation listener and report tracking. The conversation callbacks
 * only write timing text to the debug views, and only in the PREPARE environment. The analyzer
 * writes curFrameIndex on its worker thread, and each new analyzer starts counting from that
 * value. Binding is asynchronous, so imageAnalysis stays null until the provider's listener has
 * run.
 */
package com.aliyun.tongyi.voicechat

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.ty.conv.ConvEvent
import com.aliyun.tongyi.base.TYBaseVMFragment
import com.aliyun.tongyi.camerax.listener.CameraXOrientationEventListener
import com.aliyun.tongyi.databinding.FragmentCameraInteractionBinding
import com.aliyun.tongyi.kit.utils.EnvModeEnum
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechat.viewmodel.CameraInteractionViewModel
import com.aliyun.tongyi.voicechat.viewmodel.FrameData
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class TYCameraInteractionFragment : TYBaseVMFragment<CameraInteractionViewModel, FragmentCameraInteractionBinding>() {
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Read on every bind, so a change takes effect only after bindCameraX runs again.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var imageAnalysis: ImageAnalysis? = null
    /**
     * Last index the analyzer reported. onShow and onHide reset it to 0, so the next analyzer's
     * first sampled frame gets index 1.
     */
    private var curFrameIndex = 0
    /**
     * Invoked only from the debug observer, so the host never hears about uploads outside the
     * PREPARE environment.
     */
    private var _frameCall: ((FrameData) -> Unit)? = null
    private var finishAction: ((String) -> Unit)? = null

    // region 调试
    private val isDebug get() = EnvModeUtils.getEnvIndex() == EnvModeEnum.PREPARE.envMode
    // endregion

    // region 工具人

    private val executorServDelegate = lazy { Executors.newSingleThreadExecutor() }

    /**
     * A single thread, so analyze calls run one at a time. It is lazy, so the first access creates
     * it, and that includes the access in onDestroy just before shutdown.
     */
    private val executorServ get() = executorServDelegate.value

    /**
     * The listener targets whatever imageAnalysis currently is, so rotations before the first bind
     * do nothing. context is captured when the lazy value is first read, which happens in
     * initView.
     */
    private val orientationEventListenerDelegate = lazy {
        CameraXOrientationEventListener(context) { orientation ->
            TLogger.info(TAG, "orientation:$orientation")
            imageAnalysis?.targetRotation = orientation
        }
    }
    private val orientationEventListener get() = orientationEventListenerDelegate.value

    /**
     * SimpleDateFormat is not thread-safe. Every toTimeStr call here runs on the main thread,
     * inside Main coroutines or LiveData observers.
     */
    private val _formatterDelegate = lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()) }
    private val _formatter get() = _formatterDelegate.value
    // endregion


    companion object {
        const val TAG = "camerax"
        /**
         * Minimum gap in milliseconds between sampled frames. The test is strictly greater, so a
         * frame exactly 500 ms after the last sample is skipped.
         */
        const val FRAME_INTERVAL = 500L
    }

    /**
     * 转换摄像头
     */
    fun onToggleCameraLensFacing() {
        // Flips between front and back and rebinds. bindCameraX unbinds everything before binding
        // the new selector.
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.LENS_FACING_BACK
        } else CameraSelector.LENS_FACING_FRONT
        bindCameraX()
    }

    override fun initView() {
        startCheckOrientation()

        // Makes the text view scrollable, which the manual scrollTo in appendDebugInfo depends on.
        binding.convDebugInfo.movementMethod = ScrollingMovementMethod()
        // 拷贝
        binding.convDebugInfo.setOnLongClickListener {
            copyToClipboard(binding.convDebugInfo.text.toString())
            true
        }
    }

    private fun copyToClipboard(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("simple text", text)
        clipboard.setPrimaryClip(clip)
        KAliyunUI.showSnackBar(requireActivity(), "已复制到剪贴板", KAliyunUI.ToastType.WARNING)
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // duration = 0 is passed straight to KAliyunUI; how long the snackbar stays is up to that
        // helper.
        viewModel.toastLiveData.observe(viewLifecycleOwner) { msg ->
            KAliyunUI.showSnackBar(requireActivity(), msg, KAliyunUI.ToastType.LOADING, duration = 0)
        }
        // On true, posts a toast event and hands a reason string to finishAction. If no action was
        // set, the fragment only posts the event.
        viewModel.hangupLiveData.observe(viewLifecycleOwner) { b ->
            if (b) {
                EventBus.getDefault().post(MessageEvent("event_toast_info","请重新开启视频对话吧"))
                finishAction?.invoke("视频通话，绿网挂断")
            }
        }
        if (isDebug) {
            // 打开debug的入口
            binding.debugCl.visibility = View.VISIBLE
            // Durations are differences of the FrameData stamps. For example, upload 1000, OSS
            // success 1300 and downlink 1500 show OSS 300 and filter 200, and the total is the
            // time from upload to now.
            viewModel.lastSuccessFrameLiveData.observe(viewLifecycleOwner) { data ->
                val now = System.currentTimeMillis()

                _frameCall?.invoke(data)
                // 画面渲染
                binding.coverPreview.visibility = View.VISIBLE
                Glide.with(this)
                    .load(data.frameBytes)
                    .into(binding.coverPreview)

                //信息渲染
                binding.uploadDebugInfo.text = "最近上传序号：【${data.frameIndex}】\n" +
                        " 图片时间戳：${toTimeStr(data.frameTimeStamp)}\n" +
                        "开始上传时间：${toTimeStr(data.uploadTimeStamp)}\n" +
                        "oss上传耗时：${data.ossSuccessStamp - data.uploadTimeStamp}\n" +
                        "滤网耗时：${data.downLinkStamp - data.ossSuccessStamp}\n" +
                        "上传总时长： ${now - data.uploadTimeStamp}\n" +
                        "vchat-sessionId：${data.vChatSessionId}\n" +
                        "text-sessionId：${data.textSessionId}\n"
            }
        }
    }

    fun listenFrameUpload(frameCall: (FrameData) -> Unit) {
        _frameCall = frameCall
    }


    fun setFinishAction(action: (String) -> Unit) {
        finishAction = action
    }



    private var _speakEndTime: Long = 0

    // region 对话链接

    /**
     * on connecting
     */
    fun onConversationStarted() {
        // Runs checkToast on the UI thread after a 1000 ms delay.
        ThreadPoolUtil.runOnUiThread({
            viewModel.checkToast()
        }, 1000)
    }

    /**
     * ON_EVENT
     */
    fun onConvEvent(event: ConvEvent?) {
        if (isDebug) {
            // The text is built and appended inside a Main coroutine, so the view is touched on
            // the main thread whatever thread calls this.
            lifecycleScope.launch(Dispatchers.Main) {
                appendDebugInfo(
                    "${toTimeStr(System.currentTimeMillis())}\t ${event?.eventType},statusCode:${event?.statusCode},\t response:${event?.response}\n"
                )
            }
        }
    }

    fun onConnect(param: String) {
        if (isDebug) {
            lifecycleScope.launch(Dispatchers.Main) {
                appendDebugInfo("${toTimeStr(System.currentTimeMillis())}\t ON_CONNECT：\t$param\n")
            }
        }
    }

    /**
     * Keeps the newest line visible. For example, 20 lines of height 40 give 800; with a view
     * height of 600 the view scrolls to 200. When the content is no taller than the view, it does
     * not scroll.
     */
    private fun appendDebugInfo(info: String) {
        with(binding.convDebugInfo) {
            append(info)
            val totalHeight = lineCount * lineHeight
            if(totalHeight > height) {
                scrollTo(0, totalHeight - height)
            }
        }
    }

    private fun toTimeStr(timeMillis: Long): String {
        return _formatter.format(timeMillis)
    }
    /**
     * on speak_start
     */
    @SuppressLint("SetTextI18n")
    fun onSpeakStart() {
        if (isDebug) {
           // Cleared at once rather than in the coroutine, so an onSpeakResp queued before this
           // reset finds 0 and reports nothing.
           _speakEndTime = 0
            lifecycleScope.launch(Dispatchers.Main) {
                binding.speakDebugInfo.text = "开始说话：${toTimeStr(System.currentTimeMillis())}"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun onSpeakEnd() {
        if (isDebug) {
            lifecycleScope.launch(Dispatchers.Main) {
                _speakEndTime = System.currentTimeMillis()
                binding.speakDebugInfo.text = "结束说话时间：${toTimeStr(_speakEndTime)}\t最近图片序号：【${viewModel.lastSuccessFrameLiveData.value?.frameIndex}】\t最近图片时间戳：${
                    viewModel.lastSuccessFrameLiveData.value?.let {
                        toTimeStr(it.frameTimeStamp)
                    }
                }"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun onSpeakResp() {
        if (isDebug) {
            lifecycleScope.launch(Dispatchers.Main) {
                // Reports only the first response after a speak end, then zeroes the stamp so
                // later responses are ignored until the next onSpeakEnd.
                if (_speakEndTime > 0) {
                    val now = System.currentTimeMillis()
                    val cost = now - _speakEndTime
                    binding.speakDebugInfo.text = "回答时间：${toTimeStr(now)}\t回答间隔：$cost"
                    _speakEndTime = 0
                }
            }
        }
    }

    /**
     * refresh-session
     */
    fun onRefreshSession(vChatSessionId: String?, textSessionId: String?) {
        viewModel.refreshSession(vChatSessionId, textSessionId)
    }

    fun getVChatSessionId(): String? {
        return viewModel.getVChatSessionId()
    }

    fun getTextSessionId(): String? {
        return viewModel.getTextSessionId()
    }
    // endregion

    // region private

    private fun startCheckOrientation() {
        // star is the listener's own method name.
        orientationEventListener.star()
    }

    private fun stopCheckOrientation() {
        orientationEventListener.stop()
    }

    override fun initData() {
    }

    /**
     * False when no analysis has been built yet or the provider has not been set.
     */
    private val isBound: Boolean
        get() {
            return imageAnalysis?.let { cameraProvider?.isBound(it) } ?: false
        }

    /**
     * on show
     */
    @SuppressLint("SetTextI18n")
    fun onShow() {
        // Binding completes later on the main executor. The setAnalyzer below then acts on the
        // previous imageAnalysis, if any, while a fresh bind builds its own analysis with its own
        // analyzer.
        if (!isBound) {
            bindCameraX()
        }
        startCheckOrientation()

        // The replacement analyzer starts at index 0 with lastFrameTime 0, so its first frame
        // passes the throttle and is numbered 1.
        curFrameIndex = 0
        imageAnalysis?.setAnalyzer(executorServ, buildImageAnalyzer(curFrameIndex))

        binding.coverPreview.visibility = View.INVISIBLE
        binding.convDebugInfo.text = ""
        binding.speakDebugInfo.text = ""
        binding.uploadDebugInfo.text = ""
        StatusBarTool.initStatusBarStyle(requireActivity(), true)

        val map = HashMap<String, String>()
        map["c1"] = "open"
        UTTrackerHelper.viewClickReporter(activity, "Qwen-App-Page-Voice-Chat", "videoClk", map)
    }

    /**
     * on hide
     */
    fun onHide() {
        // Clears the analyzer before unbinding so no further frames reach uploadFrame, then resets
        // both session ids to empty strings.
        curFrameIndex = 0
        imageAnalysis?.clearAnalyzer()
        cameraProvider?.unbindAll()
        viewModel.refreshSession("","")
        stopCheckOrientation()
        StatusBarTool.initStatusBarStyle(requireActivity(), false)

        val map = HashMap<String, String>()
        map["c1"] = "close"
        UTTrackerHelper.viewClickReporter(activity, "Qwen-App-Page-Voice-Chat", "videoClk", map)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the analyzer thread. The analyzer is never attached again after this.
        executorServ.shutdown()

        stopCheckOrientation()
    }

    private fun bindCameraX() {
        val activity = requireActivity()
        // The listener is added to a second getInstance future, but the provider is read from this
        // first one. It runs on the main executor.
        val getCameraProviderTask = ProcessCameraProvider.getInstance(activity)
        ProcessCameraProvider.getInstance(activity).addListener({
            try {
                val cameraProvider = getCameraProviderTask.get().apply { this@TYCameraInteractionFragment.cameraProvider = this }
                // 采集镜头 前置/后置
                val cameraSelector =
                    CameraSelector.Builder().requireLensFacing(lensFacing).build()

                // UI预览的推送
                val preview = buildPreview()
                //  非UI层的图片分析, imageAnalysis进行 帧
                val imageAnalysis = buildImageAnalysis(binding.preview.display?.rotation ?: 0)

                // Unbinding first lets a lens switch or a rebind replace the earlier use cases.
                // The new ones follow the activity's lifecycle, not the fragment's view.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    activity, cameraSelector, preview, imageAnalysis
                )
            } catch (e: Exception) {
                // A failure is only logged. The camera stays unbound and isBound stays false, so
                // the next onShow tries again.
                TLogger.error(TAG, "stackTrace:" + Log.getStackTraceString(e))
            }
        }, ContextCompat.getMainExecutor(activity))
        // Logged as soon as the listener is queued, before binding has happened.
        TLogger.debug(TAG, "bindCameraX--->")
    }

    private fun buildPreview(): Preview {
        val builder = Preview.Builder().build()
        builder.setSurfaceProvider(binding.preview.surfaceProvider)


        return builder
    }

    /**
     * YUV_420_888 matches what yuv2JPEG reads. KEEP_ONLY_LATEST drops frames that arrive while
     * analyze is busy. The result is stored in the field that isBound and the orientation listener
     * use.
     */
    private fun buildImageAnalysis(targetRotation: Int): ImageAnalysis {
        val analysisBuilder = ImageAnalysis.Builder()
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
            .setTargetRotation(targetRotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        analysisBuilder.setAnalyzer(executorServ, buildImageAnalyzer(curFrameIndex))

        imageAnalysis = analysisBuilder
        return analysisBuilder
    }


    /**
     * The callback runs on the executor thread. It uploads, then stores the index so a later
     * analyzer continues from it.
     */
    private fun buildImageAnalyzer(frameIndex: Int): ImageAnalyzer {
        return ImageAnalyzer(frameIndex) { curTime, bytes, frameIndex ->
            viewModel.uploadFrame(curTime, bytes, frameIndex)
            curFrameIndex = frameIndex
        }
    }

    /**
     * Holds its own counter and throttle clock, so replacing the analyzer restarts both.
     */
    class ImageAnalyzer(
        private var frameIndex: Int, private val callback: (Long, ByteArray, Int) -> Unit
    ) : ImageAnalysis.Analyzer {

        private var lastFrameTime = 0L

        override fun analyze(image: ImageProxy) {
            val currentTime = System.currentTimeMillis()

            // lastFrameTime starts at 0, so the first frame always passes. With a sample at 1000,
            // a frame at 1400 is skipped and one at 1501 is taken.
            if (currentTime - lastFrameTime > FRAME_INTERVAL) {
                frameIndex++
                TLogger.debug(TAG, "[${frameIndex}]\t create image ${Thread.currentThread().name}")
                saveImage(image, frameIndex)
                lastFrameTime = currentTime
            }
            // Every image is closed, sampled or not. CameraX does not deliver the next frame until
            // the current one is closed.
            image.close()
        }

        private fun saveImage(proxy: ImageProxy, frameIndex: Int) {
            val jpegBytes = yuv2JPEG(proxy)
            // The timestamp is taken after JPEG encoding, not at capture.
            callback.invoke(System.currentTimeMillis(), jpegBytes, frameIndex)
        }

        /**
         * Packs the three planes into an NV21 array of width*height*3/2 bytes, for example 460800
         * bytes for 640x480. Chroma is read at half width and half height. Strides are honoured,
         * so padded rows are skipped.
         */
        private fun yuv2JPEG(image: ImageProxy): ByteArray {
            val planes = image.planes
            val yBuffer: ByteBuffer = planes[0].buffer
            val uBuffer: ByteBuffer = planes[1].buffer
            val vBuffer: ByteBuffer = planes[2].buffer
            val width: Int = image.width
            val height: Int = image.height
            // The buffer holds a full Y plane plus interleaved chroma, read pixel by pixel using
            // each plane's row and pixel strides.
            val nv21 = ByteArray(width * height * 3 / 2)
            var pos = 0
            for (row in 0 until height) {
                for (col in 0 until width) {
                    // Each byte's offset is row times rowStride plus col times pixelStride.
                    nv21[pos++] = yBuffer.get(row * planes[0].rowStride + col * planes[0].pixelStride)
                }
            }
            // V is written before U because NV21 stores chroma as interleaved V,U after the full Y
            // plane; swapping these two writes would swap the colour channels.
            for (row in 0 until height / 2) {
                for (col in 0 until width / 2) {
                    nv21[pos++] = vBuffer.get(row * planes[2].rowStride + col * planes[2].pixelStride)
                    nv21[pos++] = uBuffer.get(row * planes[1].rowStride + col * planes[1].pixelStride)
                }
            }
            val yuvImage = YuvImage(nv21, ImageFormat.NV21, image.width, image.height, null)
            val out = ByteArrayOutputStream()
            // Encodes the whole frame at JPEG quality 50.
            yuvImage.compressToJpeg(
                Rect(
                    0, 0, yuvImage.width,
                    yuvImage.height
                ), 50, out
            )
            return out.toByteArray()
        }
    }

    // endregion
}
