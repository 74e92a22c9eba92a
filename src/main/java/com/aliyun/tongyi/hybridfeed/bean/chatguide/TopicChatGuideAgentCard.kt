/*
 * Describes an agent card with four nullable strings, icon, title, subTitle and url, and can be
 * serialized. Each property's getter and setter checks InstrumentAPI with its own key. A supported
 * key sends the call to the companion's ISurgeon handler; an unsupported one reads or writes the
 * backing field.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class TopicChatGuideAgentCard: Serializable {
    /**
     * None of the four strings has a default or a check, so a card may be built with any of them
     * null.
     */
    var icon: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            // The handler result is cast to String?; null passes, while any other non-String type
            // throws.
            return if (InstrumentAPI.support(
                    surgeon,
                    "1005350298"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "1005350298",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(icon) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "808331396"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "808331396",
                    arrayOf<Any?>(this, icon)
                )
                // Skipping the assignment here leaves the previous icon in place when the handler
                // takes the write.
                return
            }
            field = icon
        }
    var title: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "-1547748083"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-1547748083",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(title) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "1755817225"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "1755817225",
                    arrayOf<Any?>(this, title)
                )
                return
            }
            field = title
        }
    /**
     * Independent of title in this class; each setter writes only its own field.
     */
    var subTitle: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "-1845953383"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-1845953383",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(subTitle) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-1272307867"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-1272307867",
                    arrayOf<Any?>(this, subTitle)
                )
                return
            }
            field = subTitle
        }
    /**
     * Stored unparsed; nothing here checks that the string is a well-formed address.
     */
    var url: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "412328228"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "412328228",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(url) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "1315821266"
                )
            ) {
                // The argument array is typed Any? so that a null url can be handed to the handler
                // unchanged.
                surgeon!!.`surgeon$dispatch`(
                    "1315821266",
                    arrayOf<Any?>(this, url)
                )
                return
            }
            field = url
        }

    companion object {
        /**
         * Static and private, and shared by every card instance. The `!!` in the accessors depends
         * on support returning true only while this slot is set.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
