/*
 * Pairs one grouped avatar object with a list of greeting strings, and is serializable. Its
 * accessors route through the companion's ISurgeon handler when InstrumentAPI supports their key,
 * and otherwise read or write the backing field. Unlike GuideRoleTips, avatars here is a single
 * nullable GuideRoleTipsV2Avatar rather than a flat list.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class GuideRoleTipsV2:Serializable {
    /**
     * Null until set, so callers must handle a missing avatar group.
     */
    var avatars: GuideRoleTipsV2Avatar? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "-138075120"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-138075120",
                arrayOf<Any>(this)
            ) as GuideRoleTipsV2Avatar? else field
        }
        set(avatars) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-1744216610"
                )
            ) {
                // Passes the instance and the new value; the handler, not this class, decides what
                // happens to them.
                surgeon!!.`surgeon$dispatch`(
                    "-1744216610",
                    arrayOf<Any?>(this, avatars)
                )
                return
            }
            field = avatars
        }
    /**
     * Defaults to an empty list; a setter redirected to the handler leaves this default in place.
     */
    var greetWords: List<String> = emptyList()
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "-642420478"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-642420478",
                arrayOf<Any>(this)
            ) as List<String> else field
        }
        set(greetWords) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-1711946742"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-1711946742",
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
