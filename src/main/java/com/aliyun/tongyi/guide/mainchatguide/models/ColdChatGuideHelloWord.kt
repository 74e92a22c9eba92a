/*
 * Greeting split into a prefix, a role and a suffix, each nullable and unset.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class ColdChatGuideHelloWord : Serializable {
    var prefix: String? = null
    var role: String? = null
    var suffix: String? = null
}
