package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The texts a call page shows while it listens, thinks and answers (with or without voice
 * interruption), while an intention plays, and on its exit dialog.
 */
@Keep
class StatusText : Serializable {
    var dialogListening: String? = null
    var dialogThinking: String? = null
    var dialogResponding: String? = null
    var dialogRespondingDuplex: String? = null
    var intentionPlaying: String? = null
    var dialogExit: String? = null
}
