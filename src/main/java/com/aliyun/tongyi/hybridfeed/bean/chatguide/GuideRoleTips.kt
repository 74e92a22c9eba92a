/*
 * Holds two serializable lists, avatar entries and greeting strings, whose accessors can be
 * redirected at run time. Each getter and setter first asks InstrumentAPI whether the companion's
 * ISurgeon handler supports its key. If it does, the handler gets the call; otherwise the backing
 * field is used.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class GuideRoleTips:Serializable {
    /**
     * Defaults to an empty list, so reading before any assignment gives no avatars rather than
     * null.
     */
    var avatars: List<GuideRoleTipsAvatar> = emptyList()
        get() {
            val surgeon = `$surgeonFlag`
            // The cast checks only that the handler returned a List; element types are not
            // verified here, so a wrong item type fails later, when an element is used.
            return if (InstrumentAPI.support(
                    surgeon,
                    "1803301600"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "1803301600",
                arrayOf<Any>(this)
            ) as List<GuideRoleTipsAvatar> else field
        }
        set(avatars) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-830278268"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-830278268",
                    arrayOf<Any>(this, avatars)
                )
                // Returning here skips the field write, so the stored list stays unchanged.
                return
            }
            field = avatars
        }
    var greetWords: List<String> = emptyList()
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "1619531230"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "1619531230",
                arrayOf<Any>(this)
            ) as List<String> else field
        }
        set(greetWords) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-310920530"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-310920530",
                    arrayOf<Any>(this, greetWords)
                )
                return
            }
            field = greetWords
        }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
