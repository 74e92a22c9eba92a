package com.aliyun.tongyi.beans

/**
 * A share token's extra fields for the page that the token leads back to: the user's own token
 * text, the page title, and whether the sharer's own name stays hidden.
 */
class ReflowExtInfo(
    var customToken: String?,
    var urlTitle: String?,
    var notShowSelf: Boolean?
)
