/*
 * Serializable description of one text-to-speech voice: its naming, audio format and sample-rate
 * strings, volume and rate parameters, display color, tags and several nullable feature flags.
 */
package com.aliyun.tongyi.mine.bean

import com.aliyun.tongyi.setting.bean.TagBean
import java.io.Serializable

class TtsItemBean : Serializable {
    var shortName: String? = null
    var code: String? = null
    var name: String? = null
    var gender: String? = null
    var timbre: String? = null
    var timbreName: String? = null
    var format: String? = null
    var voiceUrl: String? = null
    var voiceFrom: String? = null
    var hotCount: String? = null
    /**
     * Nullable but initialized to false, whereas the flags further down start as null.
     */
    var defaultRole: Boolean? = false
    var volume = 0
    var speechRate = 0
    var pitchRate = 0
    /**
     * Sample rate kept as a string, defaulting to 16000.
     */
    var sampleRate = "16000"
    var speechSampleRate: String? = null
    var bgColor: String? = null
    var duration = 0
    var fileType: String? = null
    // The voice list's marks and labels (official voices of the assistant's voice page).
    var tags: List<TagBean>? = null
    /**
     * These flags stay null when unset, so null and false mean different things.
     */
    var recommend: Boolean? = null
    var dialect: Boolean? = null
    var stylized: Boolean? = null
    var adjSpeed: Boolean? = null
    var ageStage: String? = null
    var emotion: String? = null
    var message: String? = null
}
