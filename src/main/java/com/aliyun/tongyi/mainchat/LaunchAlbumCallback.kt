/*
 * Passes media picked in the album to the main chat fragment to build a message; cancelling does
 * nothing.
 */
package com.aliyun.tongyi.mainchat

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class LaunchAlbumCallback(private val fragment: TYMainChatFragment) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: java.util.ArrayList<LocalMedia>) {
        fragment.assembleMsg(result)
    }

    override fun onCancel() {
    }
}
