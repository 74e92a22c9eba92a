package com.aliyun.tongyi.agentChat.compass

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.util.ArrayList

// 相册回调
class MediaResultListener(val fragment: TYHybridChatCompassBaseFragment) :
    OnResultCallbackListener<LocalMedia> {
    /**
     * Every picked item goes to onFilesPicked unfiltered.
     */
    override fun onResult(result: ArrayList<LocalMedia>) {
        fragment.onFilesPicked(result)
    }

    /**
     * Cancelling the picker calls nothing on the fragment.
     */
    override fun onCancel() {
    }

}
