/*
 * Once permission is granted, opens the gallery for image selection. A new result listener hands
 * the chosen media back to the same fragment.
 */
package com.aliyun.tongyi.chatcard

import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.utils.TYAlbumLauncher

class TYHybridChatBaseFragmentSelectMediaPermissionCallback(private val mActivity: FragmentActivity, private val mFragment: TYHybridChatBaseFragment<*, *>) :
    IPermissionRequestCallback {
    public override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        // Each grant builds its own config and listener, so repeated grants open separate gallery
        // sessions.
        TYAlbumLauncher.openGallery(mActivity, TYAlbumConfig.build(TYAlbumSelectTypeEnum.SELECT_IMAGE, true, true, 1), TYHybridChatBaseFragmentSelectMediaResultListener(mFragment))
    }

    /**
     * Denial is ignored, so no gallery opens and no feedback is given from here.
     */
    public override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
    }
}
