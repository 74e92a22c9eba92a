package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The phone tutoring sub-scene's parameters in the voice chat config: the feedback group to join
 * (none: the join button is greyed) and the question sent with an uploaded picture (none: the
 * default question), and the picture of the demo question.
 */
@Keep
class PhoneTutorParams : Serializable {
    var testGroups: String? = null
    var inputText: String? = null
    // 示例题目图片
    var imageUrl: String? = null
}
