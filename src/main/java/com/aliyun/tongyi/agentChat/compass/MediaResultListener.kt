/*
 * Forwards album picker results to the fragment's assembleMsg. Cancelling the picker does nothing.
 */
package com.aliyun.tongyi.agentChat.compass

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.util.ArrayList

// 相册回调
class MediaResultListener(val fragment: TYHybridChatCompassBaseFragment<*, *>) :
    OnResultCallbackListener<LocalMedia> {
    /**
     * Every picked item goes to assembleMsg unfiltered.
     */
    override fun onResult(result: ArrayList<LocalMedia>) {
        fragment.assembleMsg(result)
    }

    /**
     * A cancelled pick leaves the fragment untouched.
     */
    override fun onCancel() {
    }

}
