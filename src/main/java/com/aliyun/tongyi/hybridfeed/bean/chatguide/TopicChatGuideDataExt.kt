/*
 * Holds the extra data that TopicChatGuideData keeps in ext: a CharacterConfig and a
 * TopicChatGuideDefaultAvatar, both nullable and serializable. Each accessor asks InstrumentAPI
 * about its key. It then either defers to the companion's ISurgeon handler or reads or writes its
 * backing field.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class TopicChatGuideDataExt:Serializable {
    var characterConfig: CharacterConfig? = null
        get() {
            val surgeon = `$surgeonFlag`
            // A handler result of the wrong type makes this cast throw instead of the field being
            // returned.
            return if (InstrumentAPI.support(
                    surgeon,
                    "-1620392553"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-1620392553",
                arrayOf<Any>(this)
            ) as CharacterConfig? else field
        }
        set(characterConfig) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "1385045471"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "1385045471",
                    arrayOf<Any?>(this, characterConfig)
                )
                // Early return: the field keeps its old value when the handler takes the write.
                return
            }
            field = characterConfig
        }
    var defaultAvatar: TopicChatGuideDefaultAvatar? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "-568924754"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-568924754",
                arrayOf<Any>(this)
            ) as TopicChatGuideDefaultAvatar? else field
        }
        set(defaultAvatar) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-124669388"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-124669388",
                    arrayOf<Any?>(this, defaultAvatar)
                )
                return
            }
            field = defaultAvatar
        }

    companion object {
        /**
         * One static handler slot for all instances; the `!!` calls assume it is set whenever
         * support returns true.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
