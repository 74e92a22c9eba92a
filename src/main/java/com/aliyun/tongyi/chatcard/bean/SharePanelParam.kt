/*
 * Mutable Serializable holder of share panel settings; every field starts empty, so any unset
 * value reads as a blank string or an empty list.
 */
package com.aliyun.tongyi.chatcard.bean

import com.aliyun.tongyi.event.bean.ShareParamsMessageItem
import java.io.Serializable

class SharePanelParam :Serializable{
    var shareType:String = ""
    var module:String = ""
    var agentId:String = ""
    var agentType:String = ""
    var customData:String = ""
    var dialogMessages:ArrayList<ShareParamsMessageItem> = arrayListOf()
}
