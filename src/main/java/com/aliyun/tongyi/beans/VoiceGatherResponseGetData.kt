/*
 * Serializable holder for a single string value, which starts empty rather than null.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class VoiceGatherResponseGetData : Serializable {
    var configValue = ""
}
