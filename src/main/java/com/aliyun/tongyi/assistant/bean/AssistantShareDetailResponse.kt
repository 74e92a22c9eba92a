package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/** A shared helper as its share link describes it: the helper under customData. */
class AssistantShareDetailResponse : Serializable {
    var customData: CustomData? = null

    class CustomData : Serializable {
        var helper: SharedHelper? = null
    }

    /** The shared helper's avatar (light and dark), designation, persona and voice sample. */
    class SharedHelper : Serializable {
        var darkImage: String? = null
        var lightImage: String? = null
        var designation: String? = null
        var persona: String? = null
        var sampleAudio: String? = null
    }
}
