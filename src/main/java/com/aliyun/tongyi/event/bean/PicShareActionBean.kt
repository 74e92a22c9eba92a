package com.aliyun.tongyi.event.bean

import com.aliyun.midware.share.bean.ShareFunction

/**
 * What was done in the image preview's share panel: action is "share" (with the platform),
 * "function" (with the function) or "close".
 */
class PicShareActionBean {
    var action: String? = null
    var platform: String? = null
    var function: ShareFunction? = null
}
