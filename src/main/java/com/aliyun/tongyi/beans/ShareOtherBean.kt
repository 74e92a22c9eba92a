package com.aliyun.tongyi.beans

/**
 * What a share from another page hands to the clipboard handlers: what is shared (type, name, link)
 * and the fields of the share token made for it.
 */
class ShareOtherBean {
    var type: String? = null
    var name: String? = null
    var link: String? = null
    var shareCode: String? = null
    var businessCode: String? = null
    var avatar: String? = null
    var app: String? = null
    var nickname: String? = null
    var iOSUrl: String? = null
    var androidUrl: String? = null
    var imageUrl: String? = null
    var buttonThemeColor: String? = null
    var buttonTitle: String? = null
    var dialogContent: String? = null
    var dialogTitle: String? = null
    var shareContent: String? = null
    var expiredTimestamp: String? = null
    var customToken: String? = null
    var urlTitle: String? = null
    var notShowSelf: Boolean? = null
}
