/*
 * A mutable, serializable speed option pairing a name with a speed string.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

class VoiceSpeedBean:Serializable {

     var name: String? = null
     var speed: String? = null
     /**
      * New options start unselected until a caller sets this flag.
      */
     var isSelected: Boolean = false

}
