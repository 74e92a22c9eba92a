/*
 * Holds one avatar entry, an optional url and type string, for serialization. Each accessor checks
 * InstrumentAPI for its key, then either hands the call to the shared ISurgeon handler or uses its
 * own backing field.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class GuideRoleTipsAvatar:Serializable {
    var url: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            // The handler's result is cast to String?; null passes, but any other non-String value
            // makes this cast throw ClassCastException.
            return if (InstrumentAPI.support(
                    surgeon,
                    "-768140569"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-768140569",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(url) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-918973073"
                )
            ) {
                // The argument array is typed Any? because url may be null, and the handler
                // receives it as is.
                surgeon!!.`surgeon$dispatch`(
                    "-918973073",
                    arrayOf<Any?>(this, url)
                )
                return
            }
            field = url
        }
    var type: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "3249272"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "3249272",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(type) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-192029338"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-192029338",
                    arrayOf<Any?>(this, type)
                )
                return
            }
            field = type
        }

    companion object {
        /**
         * Private static handler slot shared by all instances. The `!!` in each accessor relies on
         * support returning true only when this slot is non-null.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
