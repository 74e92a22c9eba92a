/*
 * Translation-tag sync body; action and version are fixed, while tag, meetingTranslateChanged
 * (default 1) and transId can change.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class SyncTagRequest : Serializable {
    var tag: TranslateTag? = null
    val action = "syncTransTag"
    val version = "1.0"
    var meetingTranslateChanged = 1
    var transId = ""
}
