/*
 * Once permission is granted, opens the album picker for images, with GIF and HEIC allowed, and
 * passes the picked items to the fragment's assembleMsg. A denied permission or a cancelled pick
 * does nothing.
 */
package com.aliyun.tongyi.agentChat.compass

import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.util.ArrayList

// 相册选择权限 回调
class AlbumPermissionCallback(
    val activity: FragmentActivity,
    private val fragment: TYHybridChatCompassBaseFragment<*, *>
) : IPermissionRequestCallback {
    override fun onGranted(
        permissions: List<String>,
        isRequestSuccess: Boolean
    ) {
        // maxSelectNum = 1 limits the picker to a single image, so the message is built from one
        // picked item.
        TYAlbumLauncher.openAlbum(
            activity, TYAlbumConfig.build(
                TYAlbumSelectTypeEnum.SELECT_IMAGE,
                isGif = true,
                isHeic = true,
                maxSelectNum = 1
            ), object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    fragment.assembleMsg(result)
                }

                // Cancelling the picker leaves the chat unchanged and assembles no message.
                override fun onCancel() {

                }
            })
    }

    /**
     * On denial no picker opens and nothing is reported.
     */
    override fun onDenied(
        permissions: List<String>,
        isRequestSuccess: Boolean
    ) {
    }
}
