/*
 * Registered with ARouter under /app/assistantSharePopView. It forwards a share id to
 * ClipBoardCodeChecker.checkH5PassWorldPopActive using the currently active activity.
 */
package com.aliyun.tongyi.pasteboardcode.handler

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.midware.iproviders.IShareHandler
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker

@Route(path = "/app/assistantSharePopView",name = "分享助手弹窗")
class SharePopHandler: IShareHandler {


    override fun shareAgent(shareId: String?, context: Context?) {
        // When AppContext has no instance or no active activity, the share id is dropped and
        // nothing happens.
        AppContext.getInstance()?.currentActiveActivity?.let {
            ClipBoardCodeChecker.checkH5PassWorldPopActive(it,shareId)
        }

    }

    override fun init(context: Context) {
    }
}
