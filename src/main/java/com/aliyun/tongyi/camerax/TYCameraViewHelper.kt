/*
 * Drives a CameraX camera screen around one mutable TYCameraInnerConfig: it builds the config from
 * launch extras, works out which buttons and modes are active, binds preview, photo and video use
 * cases, and saves captured files. createConfig fills in the main-thread executor that later video
 * recording and focus callbacks rely on. bindCameraWithUseCases reads the cameraProvider from the
 * config and writes imageCapture, videoCapture, cameraInfo and cameraControl back into it.
 * initCameraPreviewListener then uses those fields for tap-to-focus and zoom gestures, so it only
 * works after a successful bind. The two save methods copy a finished capture either into a media
 * file or into MediaStore, and report the resulting Uri through SimpleCameraX.notifyResult.
 */
package com.aliyun.tongyi.camerax

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.util.Range
import android.util.Rational
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.aliyun.tongyi.camerax.constants.CameraPostActionEnum
import com.aliyun.tongyi.camerax.constants.CameraSourceEnum
import com.aliyun.tongyi.camerax.constants.TYCameraButtonStateEnum
import com.aliyun.tongyi.camerax.constants.TYCameraCaptureBindEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.constants.TYCameraStateEnum
import com.aliyun.tongyi.camerax.listener.CameraXPreviewViewTouchListener
import com.aliyun.tongyi.camerax.utils.CameraUtils
import com.aliyun.tongyi.camerax.utils.FileUtils
import com.aliyun.tongyi.camerax.widget.FocusImageView
import com.aliyun.tongyi.kit.utils.TLogger
import java.io.FileInputStream
import java.util.concurrent.TimeUnit

object TYCameraViewHelper {
    const val TAG = "TYCameraViewHelper"
    /**
     * The degree argument is matched against the Surface.ROTATION_* constants, not against angles.
     * Each view animates over 100 ms. ROTATION_270 maps to -90 rather than 270, so a view coming
     * from 0 turns a quarter turn instead of three quarters. Any value that is not one of the four
     * constants leaves the views unchanged.
     */
    fun rotateViews(degree:Int, vararg views: View) {
        for (imageView in views) {
            when (degree) {
                Surface.ROTATION_0-> {
                    imageView.animate().rotation(0f)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setDuration(100).start()
                }
                Surface.ROTATION_90-> {
                    imageView.animate().rotation(90f)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setDuration(100).start()
                }
                Surface.ROTATION_180 -> {
                    imageView.animate().rotation(180f)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setDuration(100).start()
                }
                Surface.ROTATION_270-> {
                    imageView.animate().rotation(-90f)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setDuration(100).start()
                }
            }
        }
    }

    // Media type 1 stands for an image
    fun isImageType(fileType: Int?) = fileType != null && fileType == 1

    /**
     * This is true only when the mode is ALL and the state is CAPTURE_WORK. A null config yields
     * false because null matches neither value.
     */
    fun isCaptureInAllMode(config: TYCameraInnerConfig?) =
        config?.functionMode == TYCameraFunctionModeEnum.ALL && config?.state == TYCameraStateEnum.CAPTURE_WORK

    /**
     * Being in CAPTURE_WORK always enables capture. Otherwise capture is enabled when not
     * recording and the mode is CAPTURE or ALL. For example, mode ALL with state PREPARE gives
     * true, mode RECORD with state PREPARE gives false, and a null config gives false.
     */
    fun isCaptureEnabled(config: TYCameraInnerConfig?) =
        (config?.state == TYCameraStateEnum.CAPTURE_WORK) || (config?.state != TYCameraStateEnum.RECORD_WORK && (config?.functionMode == TYCameraFunctionModeEnum.CAPTURE || config?.functionMode == TYCameraFunctionModeEnum.ALL))

    /**
     * An active capture always disables recording. Otherwise recording needs state RECORD_WORK or
     * mode RECORD. Mode ALL with state PREPARE therefore gives false, and so does a null config.
     */
    fun isRecordEnabled(config: TYCameraInnerConfig?) =
        config?.state != TYCameraStateEnum.CAPTURE_WORK && (config?.state == TYCameraStateEnum.RECORD_WORK || config?.functionMode == TYCameraFunctionModeEnum.RECORD)

    /**
     * Only RECORD starts in RECORD_WORK. CAPTURE, ALL and null all start in CAPTURE_WORK.
     */
    fun getStateByFunctionMode(mode: TYCameraFunctionModeEnum?) =
        if (mode == TYCameraFunctionModeEnum.RECORD) {
            TYCameraStateEnum.RECORD_WORK
        } else {
            TYCameraStateEnum.CAPTURE_WORK
        }

    /**
     * The four listed states block the button. Every other state, including null, leaves it
     * usable.
     */
    fun isButtonLocked(state: TYCameraButtonStateEnum?): Boolean {
        return state == TYCameraButtonStateEnum.BAN ||
                state == TYCameraButtonStateEnum.CAPTURE_DONE ||
                state == TYCameraButtonStateEnum.PREPARE_RECORD ||
                state == TYCameraButtonStateEnum.RECORD_DONE
    }


    /**
     * In ALL mode the first call returns IMAGE while imageCapture is still null, and returns ALL
     * once an image use case exists. The config is smart-cast to non-null in that branch because
     * functionMode matched. A null config or any other mode falls through to ALL.
     */
    fun getCaptureBindEnum(config:TYCameraInnerConfig?):TYCameraCaptureBindEnum{
        return when(config?.functionMode){
            TYCameraFunctionModeEnum.ALL->{
                if(config.imageCapture==null){
                    TYCameraCaptureBindEnum.IMAGE
                }else{
                    TYCameraCaptureBindEnum.ALL
                }
            }
            TYCameraFunctionModeEnum.RECORD->{
                TYCameraCaptureBindEnum.VIDEO
            }
            TYCameraFunctionModeEnum.CAPTURE->{
                TYCameraCaptureBindEnum.IMAGE
            }
            else->{
                TYCameraCaptureBindEnum.ALL
            }
        }
    }

    /**
     * The method builds the lens selector, a shared resolution selector and the preview. It
     * creates the image or video use case according to bindEnum, crops every use case to the
     * preview view's viewport, and swaps the binding on the provider. It returns false when config
     * is null or when any step throws. It still returns true if the context is not a
     * LifecycleOwner or the provider is null, and in that case nothing is bound. The group adds
     * whatever capture objects config already holds, so use cases created by an earlier call are
     * bound again too.
     */
    fun bindCameraWithUseCases(
        context: Context,
        config: TYCameraInnerConfig?,
        cameraPreviewView: PreviewView,
        focusImageView: FocusImageView,
        bindEnum: TYCameraCaptureBindEnum
    ) : Boolean {
        config ?: return false
        try {
            val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(config.lensFacing)
                .build()
            // Resolution targets 540x960, a portrait 16:9 size, and falls back to the closest
            // larger size, then a smaller one. The filter only logs the candidates and returns
            // them unchanged, so it never narrows the choice.
            val resolutionSelector: ResolutionSelector = ResolutionSelector.Builder()
                .setAspectRatioStrategy(AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY)
                .setResolutionStrategy(ResolutionStrategy(Size(540, 960),
                    ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER))
                .setResolutionFilter { supportedSizes, rotationDegrees ->
                    for (supportedSize in supportedSizes) {
                        TLogger.debug(TAG,"supportedSizes: ${supportedSize.width}x${supportedSize.height}")
                    }
                    TLogger.debug(TAG,"rotationDegrees: ${rotationDegrees}")
                    supportedSizes
                }
                .build()
            // PreviewView.display is null until the view is attached to a window. Reading rotation
            // from it then throws, and the catch block turns that into a false result.
            val preview = Preview.Builder()
                .setTargetRotation(cameraPreviewView.display.rotation)
                .setResolutionSelector(resolutionSelector)
                .build()
            // This is the same PreviewView-based rotation and selector that the preview uses, so
            // photos match what is on screen.
            if (bindEnum == TYCameraCaptureBindEnum.IMAGE || bindEnum == TYCameraCaptureBindEnum.ALL) {
                config.imageCapture = createImageCapture(cameraPreviewView,resolutionSelector)
            }
            if (bindEnum == TYCameraCaptureBindEnum.VIDEO || bindEnum == TYCameraCaptureBindEnum.ALL) {
                config.videoCapture = createVideoCapture(config,cameraPreviewView,resolutionSelector)
            }
            // The ratio is the view's pixel size. For example, a 1080x1920 view gives 1080/1920,
            // and every use case in the group is cropped to that visible area at the current
            // display rotation.
            val viewPort = ViewPort.Builder(
                Rational(
                    cameraPreviewView.width,
                    cameraPreviewView.height
                ), cameraPreviewView.display.rotation
            )
                .build()
            val useCaseGroup = UseCaseGroup.Builder().apply {
                addUseCase(preview)
                config.imageCapture?.let {
                    addUseCase(it)
                }
                config.videoCapture?.let {
                    addUseCase(it)
                }
                setViewPort(viewPort)
            }.build()
            // Unbinding first means a second call, such as after switching lens, replaces the old
            // use cases instead of adding to them on the same lifecycle.
            config.cameraProvider?.unbindAll()
            preview.setSurfaceProvider(cameraPreviewView.surfaceProvider)
            (context as? LifecycleOwner)?.let {
                val camera = config.cameraProvider?.bindToLifecycle(
                    it,
                    cameraSelector,
                    useCaseGroup
                )
                // These stay null when cameraProvider is null. The gesture handlers then skip
                // focus and zoom through their safe calls.
                config.cameraInfo = camera?.cameraInfo
                config.cameraControl = camera?.cameraControl
                initCameraPreviewListener(context,config,cameraPreviewView,focusImageView)
            }
            return true
        } catch (e: Exception) {
            TLogger.debug(TAG,"bindCameraWithUserCases: ${Log.getStackTraceString(e)}")
            return false
        }
    }

    /**
     * Qualities are tried in the listed order, HD first. If none is supported, the fallback picks
     * one below SD or else above it. The method returns null when the config has no executor, and
     * the caller then stores null for videoCapture.
     */
    @SuppressLint("RestrictedApi")
    private fun createVideoCapture(
        config: TYCameraInnerConfig,
        previewView: PreviewView,
        resolutionSelector:ResolutionSelector
    ):VideoCapture<Recorder>? {
        val qualitySelector = QualitySelector.fromOrderedList(
            listOf(
                Quality.HD,
                Quality.UHD,
                Quality.FHD,
                Quality.SD
            ),
            FallbackStrategy.lowerQualityOrHigherThan(Quality.SD)
        )
        val recorderBuilder = Recorder.Builder()
        recorderBuilder.setExecutor(config.executor ?: return null)
        recorderBuilder.setQualitySelector(qualitySelector)
        // Bundle getInt returns 0 for a missing extra, so 0 here means the Recorder keeps its own
        // default bit rate.
        if(config.videoBitRate > 0){
            recorderBuilder.setTargetVideoEncodingBitRate(config.videoBitRate)
        }
        val recorder = recorderBuilder.build()
        val videoCaptureBuilder = VideoCapture.Builder(recorder)
        videoCaptureBuilder.setTargetRotation(previewView.display.rotation)
        if(config.videoFrameRate > 0){
            // The range only caps the rate. For example, a videoFrameRate of 30 requests 0..30
            // fps.
            videoCaptureBuilder.setTargetFrameRate(Range(0,config.videoFrameRate))
        }
        videoCaptureBuilder.setResolutionSelector(resolutionSelector)
        return videoCaptureBuilder.build()
    }

    /**
     * The minimize-latency mode favours shutter speed over image quality. Rotation and resolution
     * come from the same sources as the preview.
     */
    private fun createImageCapture(previewView: PreviewView, resolutionSelector: ResolutionSelector):ImageCapture {
        return ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetRotation(previewView.display.rotation)
            .setResolutionSelector(resolutionSelector)
            .build()
    }

    @SuppressLint("DefaultLocale")
    fun formatRecordTime(duration: Long):String{
        val totalSecond = (duration/1000).toInt()
        val hours = totalSecond / 3600
        val minutes = (totalSecond % 3600) / 60
        val seconds = totalSecond % 60
        TLogger.debug("TYCameraView","getRecordTimeString: $hours:$minutes:$seconds, duration: $duration")
        return String.format("%02d:%02d:%02d", hours, minutes, seconds).apply {
            TLogger.debug("TYCameraView","getRecordTimeString: $this")
        }
    }

    /**
     * zoomState is a LiveData captured once, but its value is read on each gesture, so zoom
     * decisions use the current ratio. The listener replaces any touch listener previously set on
     * the preview view.
     */
    private fun initCameraPreviewListener(
        context: Context,
        config: TYCameraInnerConfig,
        previewView: PreviewView,
        focusView: FocusImageView
    ) {
        val zoomState = config.cameraInfo?.zoomState
        val touchListener = CameraXPreviewViewTouchListener(context)
        touchListener.setCustomTouchListener(object : CameraXPreviewViewTouchListener.CustomTouchListener{
            // Tap-to-focus runs only when isManualFocus is set and the camera reports support for
            // an autofocus-only action at the touch point. Any running focus is cancelled first,
            // and the new one auto-cancels after 3 seconds.
            override fun click(x: Float, y: Float) {
                if (!config.isManualFocus) {
                    return
                }
                // The factory maps view pixel coordinates to normalized sensor coordinates, taking
                // scaling and cropping of the preview into account.
                val meteringPoint = previewView.meteringPointFactory.createPoint(x, y)
                val focusMeteringAction = FocusMeteringAction.Builder(
                    meteringPoint,
                    FocusMeteringAction.FLAG_AF
                )
                    .setAutoCancelDuration(3, TimeUnit.SECONDS)
                    .build()
                if (config.cameraInfo?.isFocusMeteringSupported(focusMeteringAction) != true) {
                    return
                }
                config.cameraControl?.cancelFocusAndMetering()
                // The indicator is shown at the tapped pixel. It is hidden and marked as success
                // or failure when the future completes on config.executor.
                focusView.setDisappear(false)
                focusView.startFocus(
                    Point(
                        x.toInt(),
                        y.toInt()
                    )
                )
                val future = config.cameraControl?.startFocusAndMetering(focusMeteringAction)
                future?.addListener(
                    {
                        try {
                            // get() on a cancelled future throws, for example when a newer tap
                            // cancels this focus. The catch then leaves the indicator as it is.
                            val result: FocusMeteringResult = future.get()
                            focusView.setDisappear(true)
                            if(result.isFocusSuccessful){
                                focusView.onFocusSuccess()
                            }else{
                                focusView.onFocusFailed()
                            }
                        } catch (e: Exception) {
                        }
                    },
                    config.executor ?: return
                )
            }

            // A double tap toggles the zoom. Above the minimum ratio it resets to linear zoom 0.
            // At the minimum it jumps to linear 0.5, halfway through the camera's zoom range. A
            // missing zoom state counts as 1.0 for both values, which selects the 0.5 branch.
            override fun doubleClick(x: Float, y: Float) {
                if (!config.isZoomPreview) {
                    return
                }
                val currentZoomRatio:Float = zoomState?.value?.zoomRatio?:1.0f
                val minZoomRatio: Float = zoomState?.value?.minZoomRatio?:1.0f
                if (currentZoomRatio > minZoomRatio) {
                    config.cameraControl?.setLinearZoom(0f)
                } else {
                    config.cameraControl?.setLinearZoom(0.5f)
                }
            }

            override fun zoom(scale: Float) {
                if(!config.isZoomPreview){
                    return
                }
                // A pinch scale multiplies the current ratio. For example, 2.0 × 1.1 requests 2.2.
                // A missing zoom state is treated as 1.0.
                val currentZoomRatio:Float = zoomState?.value?.zoomRatio?:1.0f
                config.cameraControl?.setZoomRatio(currentZoomRatio * scale)
            }

            override fun swipeNext() {
            }

            override fun swipePre() {
            }
        })
        previewView.setOnTouchListener(touchListener)
    }

    /**
     * The copy happens only for an image taken with the back camera. Every other case does
     * nothing. A media file of type 1 is created from the configured name, directory and
     * extension, and its file Uri is reported only after a successful copy.
     */
    fun saveImageToFile(activity: Activity, config: TYCameraInnerConfig?, absolutePath: String?) {
        if (isImageType(config?.mediaType) && isBackCamera(config?.lensFacing)) {
            val newFile = FileUtils.createMediaFile(activity, 1, config?.fileName, config?.outputPathDir, config?.imageFormat) ?: return
            val realPath = newFile.absolutePath
            val fileCopied = FileUtils.copyFile(activity, absolutePath, realPath ?: "")
            if (fileCopied) {
                SimpleCameraX.notifyResult(activity.intent,Uri.fromFile(newFile))
            }
        }
    }

    fun isBackCamera(lensFacing: Int?) = lensFacing != null && lensFacing == CameraSelector.LENS_FACING_BACK

    /**
     * For a back-camera image the capture is first copied to a temp file, and that copy becomes
     * the source. Every other capture uses absolutePath directly. After copying into a new
     * MediaStore image or video row, the source at newPath is deleted and the content Uri is
     * reported. A null absolutePath fails at newPath!!, and that failure is logged like any other
     * exception.
     */
    fun saveToExternalStorage(activity: Activity, config: TYCameraInnerConfig?, absolutePath: String?) {
        var newPath: String? = absolutePath
        try {
            if (isImageType(config?.mediaType) && isBackCamera(config?.lensFacing)) {
                val newFile = FileUtils.createTempFile(activity, false)
                val fileCopied = FileUtils.copyFile(activity, absolutePath, newFile.absolutePath)
                if (fileCopied) {
                    newPath = newFile.absolutePath
                }
            }
            // The content values carry the file name and MIME type, defaulting to image/jpeg or
            // video/mp4 from createConfig, so MediaStore can name and type the new row.
            val values = if (isImageType(config?.mediaType)) {
                CameraUtils.createImageValues(config?.fileName, config?.imageFormatForQ)
            } else {
                CameraUtils.createVideoValues(config?.fileName, config?.videoFormatForQ)
            }

            // insert returns null when the provider refuses the row. The method then logs it and
            // returns before opening any stream, leaving the source file in place.
            val externalSavedUri = (if (isImageType(config?.mediaType)) {
                activity.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            } else {
                activity.contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            }) ?: run {
                TLogger.debug(TAG,"externalSavedUri is null")
                return
            }

            val outputStream = activity.contentResolver.openOutputStream(externalSavedUri)
            val inputStream = FileInputStream(newPath!!)
            val fileCopied = FileUtils.copyStream(inputStream, outputStream)
            if (fileCopied) {
                FileUtils.deleteFile(activity, newPath)
                SimpleCameraX.notifyResult(activity.intent, externalSavedUri)
            }
        } catch (e: Exception) {
            TLogger.debug(TAG,"isMergeExternalStorageState: ${Log.getStackTraceString(e)}")
        }
    }

    /**
     * A null bundle gives a null config. The lens is front only when CameraAroundState is true.
     * Unknown scene, mode or post-action codes fall back to COMMON, ALL and NONE. Missing frame
     * and bit rates become 0, which createVideoCapture treats as unset. The state starts at
     * PREPARE, and the executor is the main executor, so recorder and focus callbacks run on the
     * UI thread.
     */
    fun createConfig(context: Context, bundle: Bundle?): TYCameraInnerConfig? {
        bundle ?: return null
        return TYCameraInnerConfig().apply {
            state = TYCameraStateEnum.PREPARE
            executor = ContextCompat.getMainExecutor(context)
            cameraEnabled = true
            lensFacing = if (bundle.getBoolean("com.aliyun.tongyi.camerax.CameraAroundState", false)) {
                CameraSelector.LENS_FACING_FRONT
            } else {
                CameraSelector.LENS_FACING_BACK
            }
            switchEnabled = bundle.getBoolean("com.aliyun.tongyi.camerax.CameraSwitch", true)
            sceneEnum = TYCameraSceneEnum.fromCode(bundle.getString("com.aliyun.tongyi.camerax.CameraScene", TYCameraSceneEnum.COMMON.code))?:TYCameraSceneEnum.COMMON
            functionMode = TYCameraFunctionModeEnum.fromCode(bundle.getString("com.aliyun.tongyi.camerax.CameraFunctionMode", TYCameraFunctionModeEnum.ALL.code))?:TYCameraFunctionModeEnum.ALL
            outputPathDir = bundle.getString("com.aliyun.tongyi.camerax.OutputPathDir")
            fileName = bundle.getString("com.aliyun.tongyi.camerax.CameraFileName")
            videoFrameRate = bundle.getInt("com.aliyun.tongyi.camerax.VideoFrameRate")
            videoBitRate = bundle.getInt("com.aliyun.tongyi.camerax.VideoBitRate")
            isManualFocus = bundle.getBoolean("com.aliyun.tongyi.camerax.isManualFocus")
            isZoomPreview = bundle.getBoolean("com.aliyun.tongyi.camerax.isZoomPreview")
            // Recording defaults to a maximum of 60500 ms and a minimum of 2000 ms when these
            // extras are absent.
            recordVideoMaxMills = bundle.getInt("com.aliyun.tongyi.camerax.RecordVideoMaxMills", 60500)
            recordVideoMinMills = bundle.getInt("com.aliyun.tongyi.camerax.RecordVideoMinMills", 2000)
            imageFormat = bundle.getString("com.aliyun.tongyi.camerax.CameraImageFormat", ".jpg")
            imageFormatForQ = bundle.getString("com.aliyun.tongyi.camerax.CameraImageFormatForQ", "image/jpeg")
            videoFormat = bundle.getString("com.aliyun.tongyi.camerax.CameraVideoFormat", ".mp4")
            videoFormatForQ = bundle.getString("com.aliyun.tongyi.camerax.CameraVideoFormatForQ", "video/mp4")
            captureLoadingColor = bundle.getInt("com.aliyun.tongyi.camerax.CaptureLoadingColor", Color.WHITE)
            // A missing source extra defaults spmCode to the OTHER source value.
            spmCode = bundle.getString("com.aliyun.tongyi.camerax.source", CameraSourceEnum.OTHER.spmSource)
            postAction=  CameraPostActionEnum.fromCode(bundle.getString("com.aliyun.tongyi.camerax.cameraPostAction", CameraPostActionEnum.NONE.code))?: CameraPostActionEnum.NONE
        }
    }

}
