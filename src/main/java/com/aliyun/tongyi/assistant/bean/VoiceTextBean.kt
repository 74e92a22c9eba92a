/*
 * Serializable holder of four optional strings, each null until assigned.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

class VoiceTextBean :Serializable{
        var dark:String? = null
        var light:String? = null
        var text:String? = null
        var audio:String? = null
}
