/*
 * Hides the soft keyboard, opens the camera and album through TYCameraLauncher, and hands the
 * picked media list to a subclass hook. The general entry sends results to assembleMsg by default,
 * and the widget entry sends them to sendMediaPromptMsg. Runtime permission results are handled
 * here as well. A grant hides the permission statement and runs the one-shot callback stored under
 * that request code. A denial shows the permission guide dialog.
 */
package com.aliyun.tongyi.chatcard

import android.content.Context
import android.content.pm.PackageManager
import androidx.viewbinding.ViewBinding
import com.aliyun.tongyi.base.TYBaseVMFragment
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.utils.TYCameraLauncher
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.luck.picture.lib.entity.LocalMedia

abstract class TYHybridChatBaseSupportCameraFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYBaseVMFragment<VB, B>() {
    private val TAG = "TYHybridChatBaseSupportCameraFragment"
    /**
     * These three request codes are protected so subclasses can use them, and their values are
     * distinct.
     */
    protected val GALLERY_REQUEST_CODE = 0x8000
    protected val CAPTURE_REQUEST_CODE = 0x8001
    protected val SIMPLE_CAPTURE_REQUEST_CODE = 0x8002


    /**
     * 权限成功回调
     */
    private val permissionGrantCallbacks = mutableMapOf<Int, () -> Unit>()

    /**
     * The launcher may pass a null list, so every outerResultCallback, including the default
     * assembleMsg, must accept null.
     */
    fun openCameraWithCheck(
        context: Context,
        cameraConfig: TYCameraConfig,
        albumConfig: TYAlbumConfig,
        outerResultCallback: (List<LocalMedia>?) -> Unit = {
            assembleMsg(it)
        }
    ) {
        // Hides the keyboard before the camera page opens so it is not left showing over it.
        KeyboardUtil.hideKeyBoard(context)
        TYCameraLauncher.openCameraWithCheckPermission(
            context,
            cameraConfig = cameraConfig,
            albumConfig = albumConfig
        ) {
            outerResultCallback(it)
        }
    }

    /**
     * 从ai widget中打开相机
     * @param source String 图片来源
     */
    fun openCameraPageByWidget(context: Context, source: String) {
        // Widget launches use the WIDGET scene with every camera function mode and a default album
        // config, and they route the result to sendMediaPromptMsg instead of assembleMsg.
        openCameraWithCheck(
            context,
            TYCameraConfig.build(
                cameraScene = TYCameraSceneEnum.WIDGET,
                cameraFunctionMode = TYCameraFunctionModeEnum.ALL,
                source = source
            ),
            TYAlbumConfig.build(),
            {
                sendMediaPromptMsg(it)
            }
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array is ignored, so neither the statement nor the guide dialog
        // changes.
        if (grantResults.isNotEmpty()) {
            // Only the first entry decides the outcome, so for a multi-permission request the
            // later entries are not checked.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.hidePermissionStatement()
                // The stored callback runs only while the fragment is attached to an activity;
                // otherwise it stays in the map.
                this@TYHybridChatBaseSupportCameraFragment.activity?.let {
                    handlePermissionGrantResult(requestCode)
                }
            } else {
                this@TYHybridChatBaseSupportCameraFragment.activity?.let {
                    PermissionUtil.showPermissionGuideDialog(it, permissions)
                }
            }
        }
    }


    /**
     * Looks up the callback for requestCode, invokes it and then drops it. An unknown code does
     * nothing.
     */
    private fun handlePermissionGrantResult(requestCode: Int) {
        // 回调
        permissionGrantCallbacks[requestCode]?.invoke()
        // 移除回调
        permissionGrantCallbacks.remove(requestCode)

    }

    /**
     * 发送后不带提示词的消息
     * @param medias 资源媒体文件
     */
    abstract fun assembleMsg(medias: List<LocalMedia>?)

    /**
     * 发送后带提示词的消息
     * @param medias 资源媒体文件
     */
    abstract fun sendMediaPromptMsg(medias: List<LocalMedia>?)

    /**
     * 根据业务定制化提示词
     */
    abstract fun assembleSceneMsg(scene: String, medias: List<LocalMedia>?)
}
