/*
 * A serializable holder for one optional configuration value string.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

class VoiceSpeedQuery :Serializable {
    var configValue: String? = null
        get() = field
        /**
         * The setter is private, so outside code can only read the value.
         */
        private set
}
