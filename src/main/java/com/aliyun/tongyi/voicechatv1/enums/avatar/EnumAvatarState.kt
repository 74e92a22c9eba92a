/*
 * Names the two avatar states and maps a string name back to one of them.
 */
package com.aliyun.tongyi.voicechatv1.enums.avatar

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

enum class EnumAvatarState {
    LISTENING, SPEAKING;

    companion object {
        fun fromName(name: String?): EnumAvatarState? {
            if (InstrumentAPI.support(`$surgeonFlag`, "1617578354")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "1617578354",
                    arrayOf<Any?>(
                        this,
                        name
                    )
                ) as EnumAvatarState?
            }
            // Matching is exact and case-sensitive against the constant names. So "SPEAKING"
            // returns SPEAKING, while "speaking", null or unknown text returns null.
            for (value in values()) {
                if (value.name == name) {
                    return value
                }
            }
            return null
        }

        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
