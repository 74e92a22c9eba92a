/*
 * Response wrapper whose only field is the nullable A/B data payload.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class ColdChatGuideABResponse :Serializable{
    var data:ColdChatGuideABData? = null

}
