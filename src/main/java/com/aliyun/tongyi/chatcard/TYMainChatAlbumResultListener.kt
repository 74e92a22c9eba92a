/*
 * Passes media picked in the picture-selector album straight to the chat fragment's assembleMsg;
 * cancelling the album does nothing.
 */
package com.aliyun.tongyi.chatcard

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.util.ArrayList

internal class TYMainChatAlbumResultListener(private val fragment: TYMainChatFragment) :
    OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) { // 结果回调
        fragment.assembleMsg(result)
    }

    override fun onCancel() {}
}
