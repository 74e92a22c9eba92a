/*
 * Receives the picker's chosen media and passes the whole list to the fragment to build a message.
 * A cancelled selection leaves the fragment untouched.
 */
package com.aliyun.tongyi.chatcard

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.util.ArrayList

class TYHybridChatBaseFragmentSelectMediaResultListener(private val mFragment: TYHybridChatBaseFragment<*, *>) :
    OnResultCallbackListener<LocalMedia> {

    public override fun onResult(result: ArrayList<LocalMedia>) {
        mFragment.assembleMsg(result)
    }

    public override fun onCancel() {
        // Nothing to do when the selection is cancelled
    }
}
