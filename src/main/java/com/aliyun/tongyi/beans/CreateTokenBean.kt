package com.aliyun.tongyi.beans

/**
 * The body of a share token request: what the shared page shows where the token is pasted, the
 * token's own fields and the request's signature and time.
 */
class CreateTokenBean {
    var sign: String? = null
    var app: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var iOSUrl: String? = null
    var androidUrl: String? = null
    var imageUrl: String? = null
    var buttonThemeColor: String? = null
    var buttonTextColor: String? = null
    var buttonTitle: String? = null
    var dialogContent: String? = null
    var dialogTitle: String? = null
    var shareContent: String? = null
    var shareCode: String? = null
    var businessCode: String? = null
    var timestamp: String? = null
    var expiredTimestamp: String? = null
    var reflowExtInfo: ReflowExtInfo? = null
}
