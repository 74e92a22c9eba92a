package com.aliyun.tongyi.camerax

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.listener.CameraListener
import com.aliyun.tongyi.camerax.listener.CameraXOrientationEventListener
import com.aliyun.tongyi.camerax.listener.ClickListener
import com.aliyun.tongyi.camerax.listener.ITYCameraAction
import com.aliyun.tongyi.camerax.permissions.PermissionChecker
import com.aliyun.tongyi.camerax.permissions.PermissionResultCallback
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.luck.picture.lib.entity.LocalMedia

/**
 * The camera screen that SimpleCameraX starts for a result. It hosts TYCameraView, hands it the
 * options of its intent, and answers its listeners: the close button cancels; a picture or video
 * taken, or a single picture picked from the album, comes back as the result under
 * MediaStore.EXTRA_OUTPUT (TYCameraView writes it into this screen's intent); an error is shown.
 */
class TYCameraActivity : AppCompatActivity(), ITYCameraAction {

    private lateinit var cameraView: TYCameraView
    private var permissionsResultAction: PermissionResultCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ty_camera)
        cameraView = findViewById(R.id.ty_camera_view)
        cameraView.setCameraConfig(intent.extras ?: Bundle())
        cameraView.getCameraConfig()?.let { config ->
            config.clickListener = ClickListener {
                setResult(Activity.RESULT_CANCELED)
                finishSafely()
            }
            config.cameraListener = buildCameraListener()
            config.imageSavedCallback = object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    val uri = outputFileResults.savedUri ?: config.outputFile?.let { Uri.fromFile(it) }
                    cameraView.handleCameraResult(uri)
                }

                override fun onError(exception: ImageCaptureException) {
                    config.cameraListener?.onError(exception.imageCaptureError, exception.message, exception)
                    cameraView.recoveryState()
                }
            }
            if (intent.getBooleanExtra(EXTRA_AUTO_ROTATION, true)) {
                config.orientationEventListener = CameraXOrientationEventListener(this, cameraView)
                config.orientationEventListener?.startListening()
            }
        }
        cameraView.initTYCameraView()
        cameraView.checkPermission()
    }

    private fun buildCameraListener(): CameraListener = object : CameraListener {
        override fun onAlbumMediaSelect(localMediaList: List<LocalMedia>) {
            setResult(Activity.RESULT_OK, intent)
            finishSafely()
        }

        override fun onError(type: Int, errorMsg: String?, cause: Throwable?) {
            TLogger.debug(TAG, "onError: $type $errorMsg")
            KAliyunUI.showSnackBar(this@TYCameraActivity, errorMsg ?: getString(R.string.camera_error), KAliyunUI.ToastType.WARNING)
        }

        override fun onRecordSuccess() {
            setResult(Activity.RESULT_OK, intent)
            finishSafely()
        }

        override fun onPictureSuccess() {
            setResult(Activity.RESULT_OK, intent)
            finishSafely()
        }

        override fun onPictureSelectClick() {
        }
    }

    override fun setPermissionsResultAction(permissionsResultAction: PermissionResultCallback) {
        this.permissionsResultAction = permissionsResultAction
    }

    override fun getCustomCameraView(): ViewGroup = cameraView

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callback = permissionsResultAction ?: return
        permissionsResultAction = null
        PermissionChecker.getInstance().dispatchGrantResult(grantResults, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraView.onDestroy()
    }

    /** Finishes once: the capture, the album and the recommended cases may each ask to. */
    fun finishSafely() {
        if (!isFinishing && !isDestroyed) {
            finish()
        }
    }

    companion object {
        private const val TAG = "TYCameraActivity"
        private const val EXTRA_AUTO_ROTATION = "com.aliyun.tongyi.camerax.isAutoRotation"
    }
}
