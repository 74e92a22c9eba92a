/*
 * Asks for camera permission, then opens a PictureSelector camera flow whose camera screen is
 * replaced by a SimpleCameraX instance built by buildCommonCamera and tuned per call from
 * TYCameraConfig. Picking from the album inside the camera is sent to TYAlbumLauncher. Captured
 * media first passes through an interceptor. For the IMAGE_TRANSLATE and WIDGET scenes, the first
 * item is handed to MediaMsgChecker and the flow stops there. Every other result reaches the
 * caller's callback. openCamera runs only after permission is granted.
 */
package com.aliyun.tongyi.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.camerax.SimpleCameraX
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.listener.OnSimpleXPermissionDescriptionListener
import com.aliyun.tongyi.chatcard.MediaMsgChecker
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.TYFileProvider
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.basic.isDirectDispatchResult
import com.luck.picture.lib.basic.setInterceptor
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.cropEnd
import com.luck.picture.lib.entity.cropStart
import com.luck.picture.lib.entity.cutOrPath
import com.luck.picture.lib.entity.cutOrRealPath
import com.luck.picture.lib.interfaces.Interceptor
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.kit.GlideEngine

object TYCameraLauncher {
    private const val TAG = "TYCameraLauncher"
    /**
     * The public entry point. On denial only a warning snackbar is shown, and outerResultCallback
     * is never invoked.
     */
    fun openCameraWithCheckPermission(
        context: Context,
        cameraConfig: TYCameraConfig,
        albumConfig: TYAlbumConfig,
        outerResultCallback: (ArrayList<LocalMedia>?) -> Unit
    ) {
        PermissionHelper.requestCameraPermission(context, object : IPermissionRequestCallback {
            override fun onGranted(permissions: List<String>, all: Boolean) {
                openCamera(context, cameraConfig, albumConfig, outerResultCallback)
            }

            override fun onDenied(permissions: List<String>, never: Boolean) {
                KAliyunUI.showSnackBar(
                    context,
                    context.getString(R.string.camera_with_no_denied),
                    KAliyunUI.ToastType.WARNING
                )
            }
        })
    }

    private fun openCamera(
        context: Context,
        cameraConfig: TYCameraConfig,
        albumConfig: TYAlbumConfig,
        outerResultCallback: (ArrayList<LocalMedia>?) -> Unit
    ) {
        // The camera intercept listener swaps in a freshly built SimpleCameraX for each launch.
        // The scene, function mode, switch flag, source and postAction are copied from
        // cameraConfig before start.
        PictureSelector.create(context)
            .openCamera(SelectMimeType.ofImage())
            .isDirectDispatchResult(true)
            .setCameraInterceptListener { fragment, cameraMode, requestCode ->
                val simpleCameraX = buildCommonCamera(context)
                simpleCameraX.cameraScene = cameraConfig.cameraScene.code
                simpleCameraX.cameraFunctionMode = cameraConfig.cameraFunctionMode.code
                simpleCameraX.isCanCameraSwitch = cameraConfig.canCameraSwitch
                simpleCameraX.source = cameraConfig.source
                simpleCameraX.postAction = cameraConfig.postAction
                // When the user opens the album from the camera, canVideoCrop decides between the
                // cropping and the non-cropping gallery. The library's listener is passed through
                // so that the picked items come back into this flow.
                simpleCameraX.setSelectPictureListener { activity, mode, listener ->
                    if (cameraConfig.canVideoCrop) {
                        TYAlbumLauncher.openGallery(context, albumConfig, listener)
                    } else {
                        TYAlbumLauncher.openNoCropGallery(context, albumConfig, listener)
                    }
                }
                TLogger.debug(TAG, "requestCode: $requestCode")
                // Starting with the intercepting fragment and its requestCode returns the camera
                // result to that fragment. requireActivity throws if the fragment is not attached.
                simpleCameraX.start(fragment.requireActivity(), fragment, requestCode)
            }.setInterceptor(object : Interceptor {
                // Returns true only after the first item has been sent to checkMedia. A null or
                // empty result, or any other scene, returns false.
                override fun onProcess(
                    activity: Activity,
                    fragment: Fragment?,
                    result: List<LocalMedia?>?,
                    requestCode: Int
                ): Boolean {
                    result?.forEach {
                        TLogger.debug(TAG, "onProcess path:${it?.cutOrRealPath}")
                    }
                    //自行处理，如果不想要返回直接结果的话
                    when(cameraConfig.cameraScene)
                    {
                        // Only the first item is checked. ossSource becomes "translate" for
                        // IMAGE_TRANSLATE and an empty string for WIDGET.
                        TYCameraSceneEnum.IMAGE_TRANSLATE, TYCameraSceneEnum.WIDGET -> {
                            result?.firstOrNull()?.run {
                                checkMedia(this, activity,
                                    requestCode, when(cameraConfig.cameraScene) {
                                        TYCameraSceneEnum.IMAGE_TRANSLATE -> "translate"
                                        else -> ""

                                    })
                                // A non-local return out of the inline run block. It ends
                                // onProcess with true, so the return false below is skipped.
                                return true
                            }
                        }
                        else -> {}
                    }


                    return false
                }


                // A snackbar appears only for a non-empty message. A null or "" errorMsg shows
                // nothing.
                override fun onCancel(activity: Activity, errorMsg: String?) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        KAliyunUI.showSnackBar(
                            activity,
                            errorMsg ?: "",
                            KAliyunUI.ToastType.WARNING
                        )
                    }
                }
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // The result list is forwarded unchanged, null included. Cancelling does nothing,
                // so the caller hears nothing on cancel.
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result?.forEach {
                        TLogger.debug(TAG, "forResult path:${it?.cutOrRealPath}")
                    }
                    outerResultCallback.invoke(result)
                }

                override fun onCancel() {

                }

            })
    }

    private fun checkMedia(
        media: LocalMedia,
        activity: Activity,
        requestCode: Int,
        ossSource: String
    ) {
        val uri = if (media.cutOrPath.startsWith("content://")) {
            media.cutOrPath
        } else
            TYFileProvider.getUriForPath(media.cutOrPath).toString()
        with(MediaMsgChecker) {
            of(activity)
                .compress(uri, media.mimeType)
                .ossSource(ossSource)
                .crop(media.cropStart, media.cropEnd)
                .go(activity, requestCode)
        }
    }

    /**
     * Shared camera settings: auto rotation, 25 fps video, recordings from 2 to 40 seconds, .mp4
     * output, a bit rate of 3 * 1024 * 1024 = 3,145,728, tap focus and zoom.
     */
    private fun buildCommonCamera(context: Context): SimpleCameraX {
        val simpleCameraX = SimpleCameraX.of()

        simpleCameraX.isAutoRotation(true)
        simpleCameraX.setVideoFrameRate(25)

        simpleCameraX.isManualFocusCameraPreview(true)
        simpleCameraX.isZoomCameraPreview(true)
        // 设置录视频最短时间
        simpleCameraX.setRecordVideoMinSecond(2)
        simpleCameraX.setRecordVideoMaxSecond(40)
        simpleCameraX.setCameraVideoFormat(".mp4")
        simpleCameraX.setVideoBitRate(3 * 1024 * 1024)
        // 录视频时是否显示时间
        simpleCameraX.isDisplayRecordChangeTime(true)


        // Without local album permission, captures are written to the app's internal files
        // directory. Any exception is only logged, and the camera's default output directory is
        // kept.
        if (!PermissionHelper.hasLocalAlbumPermission()) {
            TLogger.debug(TAG, "hasLocalAlbumPermission, false")
            try {
                val rootPath = context.filesDir.getPath()
                if (!rootPath.isNullOrEmpty() ) {
                    simpleCameraX.setOutputPathDir(rootPath)//保存到app内部路径，防止没有存储权限时无法拍照问题
                }
            } catch (e: Exception) {
                TLogger.debug(
                    TAG,
                    "setOutputPathDir, e = " + e.message
                )
            }
        }


        // 相机权限禁止弹框
        simpleCameraX.setPermissionDescriptionListener(object :
            OnSimpleXPermissionDescriptionListener {
            // The statement overlay is hidden only if the permission ended up enabled. If it is
            // still disabled, the overlay stays up.
            override fun onDismiss(container: ViewGroup?, isPermissionEnable: Boolean) {
                // 权限已经开启
                if (isPermissionEnable) {
                    // 隐藏弹框
                    PermissionUtil.hidePermissionStatement()
                }
            }

            override fun onPermissionDescription(
                context: Context?,
                container: ViewGroup?,
                permissions: String?
            ) {
                if (context == null) {
                    return
                }
                // 录音权限
                if (TextUtils.equals(permissions, Manifest.permission.RECORD_AUDIO)) {
                    val title = context.getString(R.string.permission_audio_title)
                    val content = context.getString(R.string.permission_loss_audio_content)
                    PermissionUtil.showPermissionStatement(context, title, content)
                } else {
                    val title = context.getString(R.string.permission_camera_title)
                    val content = context.getString(R.string.permission_camera_content)
                    PermissionUtil.showPermissionStatement(context, title, content)
                }
            }
        })
        // 权限被禁止弹框
        simpleCameraX.setPermissionDeniedListener { context, permissions, requestCode ->
            val activity = context as? FragmentActivity
            if (activity != null) {
                PermissionUtil.showPermissionGuideDialog(
                    activity,
                    arrayOf(permissions)
                )
            }
        }

        // 图片引擎
        simpleCameraX.setImageEngine(GlideEngine.createGlideEngine())
        return simpleCameraX
    }


}
