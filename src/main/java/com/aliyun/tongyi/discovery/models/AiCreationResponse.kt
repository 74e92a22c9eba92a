/*
 * Serializable holder for a CreationAgent list, null when unset.
 */
package com.aliyun.tongyi.discovery.models

import java.io.Serializable

class AiCreationResponse : Serializable {
    var data: List<CreationAgent>? = null
}
