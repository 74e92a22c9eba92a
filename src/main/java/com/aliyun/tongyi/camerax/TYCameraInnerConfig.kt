package com.aliyun.tongyi.camerax

import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import com.aliyun.tongyi.camerax.constants.CameraPostActionEnum
import com.aliyun.tongyi.camerax.constants.MediaSourceTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFlashModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.constants.TYCameraStateEnum
import com.aliyun.tongyi.camerax.listener.CameraListener
import com.aliyun.tongyi.camerax.listener.CameraXOrientationEventListener
import com.aliyun.tongyi.camerax.listener.ClickListener
import java.io.File
import java.util.concurrent.Executor

/**
 * The state of one camera screen: the options TYCameraViewHelper.createConfig reads from its intent,
 * the CameraX objects bound for it, the capture in progress and the host's listeners.
 */
class TYCameraInnerConfig {
    // options from the intent
    var sceneEnum: TYCameraSceneEnum = TYCameraSceneEnum.COMMON
    var functionMode: TYCameraFunctionModeEnum = TYCameraFunctionModeEnum.ALL
    var postAction: CameraPostActionEnum = CameraPostActionEnum.NONE
    var spmCode: String? = null
    var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    var switchEnabled: Boolean = true
    var cameraEnabled: Boolean = false
    var outputPathDir: String? = null
    var fileName: String? = null
    var folderName: String? = null
    var fileNameSuffix: String? = null
    var bizName: String? = null
    var extraName: String? = null
    var saveToGallery: Boolean = false
    var videoFrameRate: Int = 0
    var videoBitRate: Int = 0
    var isManualFocus: Boolean = false
    var isZoomPreview: Boolean = false
    var recordVideoMaxMills: Int = 0
    var recordVideoMinMills: Int = 0
    var imageFormat: String? = null
    var imageFormatForQ: String? = null
    var videoFormat: String? = null
    var videoFormatForQ: String? = null
    var captureLoadingColor: Int = 0

    // the camera
    var executor: Executor? = null
    var cameraProvider: ProcessCameraProvider? = null
    var cameraInfo: CameraInfo? = null
    var cameraControl: CameraControl? = null
    var imageCapture: ImageCapture? = null
    var videoCapture: VideoCapture<Recorder>? = null
    var orientationEventListener: CameraXOrientationEventListener? = null
    var orientation: Int = 0
    var flashMode: TYCameraFlashModeEnum = TYCameraFlashModeEnum.OFF

    // the capture
    var state: TYCameraStateEnum = TYCameraStateEnum.PREPARE
    /** 1 for a picture, 4 for a video (TYCameraViewHelper.isImageType). */
    var mediaType: Int = 0
    var mediaSourceType: MediaSourceTypeEnum = MediaSourceTypeEnum.NONE
    var outputFile: File? = null
    var recording: Recording? = null
    var recordDuration: Long = 0L

    // the host
    var clickListener: ClickListener? = null
    var cameraListener: CameraListener? = null
    var imageSavedCallback: ImageCapture.OnImageSavedCallback? = null
}
