/*
 * Describes one piece of message content: its content type, card and plugin codes, role, status,
 * sender details and an optional tarot payload, all nullable and mutable. Every stored property
 * asks InstrumentAPI.support with a per-accessor id and defers to the shared surgeon when the
 * answer is true. The five derived flags at the end have no backing field. They recompute on each
 * read from role, contentType and cardCode through those properties' getters, so a patched getter
 * for one of those inputs also changes the flags. Each flag is decided by exact, case-sensitive
 * string comparisons, and a null input makes it false.
 */
package com.aliyun.tongyi.discovery.models

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class MessageContent : Serializable {
    var cardCode: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-414490894")) {
                return surgeon!!.`surgeon$dispatch`("-414490894", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "153356332")) {
                surgeon!!.`surgeon$dispatch`("153356332", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var content: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "479309306")) {
                return surgeon!!.`surgeon$dispatch`("479309306", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "357433020")) {
                surgeon!!.`surgeon$dispatch`("357433020", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var contentType: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "424202452")) {
                return surgeon!!.`surgeon$dispatch`("424202452", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-2034577118")) {
                surgeon!!.`surgeon$dispatch`("-2034577118", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var id: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1831246704")) {
                return surgeon!!.`surgeon$dispatch`("1831246704", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-224574866")) {
                surgeon!!.`surgeon$dispatch`("-224574866", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * incremental has three states: true, false, or null when it was never set. Callers that need
     * a plain Boolean must choose a default for null.
     */
    var incremental: Boolean? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1596359074")) {
                return surgeon!!.`surgeon$dispatch`("1596359074", arrayOf<Any?>(this)) as Boolean?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1623783364")) {
                surgeon!!.`surgeon$dispatch`("-1623783364", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var pluginCode: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-143990891")) {
                return surgeon!!.`surgeon$dispatch`("-143990891", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2016333545")) {
                surgeon!!.`surgeon$dispatch`("2016333545", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var pluginName: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2004431155")) {
                return surgeon!!.`surgeon$dispatch`("2004431155", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-102059765")) {
                surgeon!!.`surgeon$dispatch`("-102059765", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    var role: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "979237067")) {
                return surgeon!!.`surgeon$dispatch`("979237067", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1178765")) {
                surgeon!!.`surgeon$dispatch`("-1178765", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * Here status is a String, while ImageCreateCard keeps status as an Int, so values from the
     * two classes are not directly comparable.
     */
    var status: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "297170887")) {
                return surgeon!!.`surgeon$dispatch`("297170887", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-772729097")) {
                surgeon!!.`surgeon$dispatch`("-772729097", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * isTarotCard does not look at this object, so a message can be flagged as a tarot card while
     * this field is still null.
     */
    var tarotCardBean: TarotCardBean? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "708866766")) {
                return surgeon!!.`surgeon$dispatch`("708866766", arrayOf<Any?>(this)) as TarotCardBean?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1853982642")) {
                surgeon!!.`surgeon$dispatch`("-1853982642", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var avatarUrl: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1806505175")) {
                return surgeon!!.`surgeon$dispatch`("1806505175", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1798119297")) {
                surgeon!!.`surgeon$dispatch`("-1798119297", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var userId: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "283730971")) {
                return surgeon!!.`surgeon$dispatch`("283730971", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1189366493")) {
                surgeon!!.`surgeon$dispatch`("-1189366493", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * True only when role is exactly "user"; a null role or a different case such as "User" gives
     * false.
     */
    val isUser: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-972576680")) {
                return surgeon!!.`surgeon$dispatch`("-972576680", arrayOf<Any?>(this)) as Boolean
            }
            return "user" == role
        }
    /**
     * Accepts two content types, "text" and "text2image". Unlike the card checks it ignores
     * cardCode, so for contentType "text2image" the flag is true whatever cardCode holds.
     */
    val isTextCard: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-2079238138")) {
                return surgeon!!.`surgeon$dispatch`("-2079238138", arrayOf<Any?>(this)) as Boolean
            }
            return contentType == "text" || contentType == "text2image"
        }
    /**
     * Needs contentType "card" and one of three card codes. For contentType "card" with cardCode
     * "tarot_info_arr" this is true; the same code with contentType "text" gives false, and
     * isTextCard is true instead.
     */
    val isTarotCard: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1636510603")) {
                return surgeon!!.`surgeon$dispatch`("-1636510603", arrayOf<Any?>(this)) as Boolean
            }
            return "card" == contentType && ("tongyi-plugin-tarot_card_v1" == cardCode
                    || "tarot_info" == cardCode
                    || "tarot_info_arr" == cardCode)
        }
    /**
     * Uses the same pattern with a single code. Each card flag tests different cardCode literals,
     * and isTextCard needs a content type other than "card". So while the inputs stay unchanged,
     * at most one of the four type flags is true.
     */
    val isImageCreateCard: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2090602856")) {
                return surgeon!!.`surgeon$dispatch`("2090602856", arrayOf<Any?>(this)) as Boolean
            }
            return "card" == contentType && "tongyi-plugin-image-create" == cardCode
        }
    /**
     * A card is treated as a video card only for contentType "card" with cardCode
     * "tongyi-plugin-video-create". Any other code under "card" leaves all three card flags false.
     */
    val isVideoCreateCard: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-117065144")) {
                return surgeon!!.`surgeon$dispatch`("-117065144", arrayOf<Any?>(this)) as Boolean
            }
            return "card" == contentType && "tongyi-plugin-video-create" == cardCode
        }

    /**
     * A single hook is shared by all MessageContent instances.
     */
    companion object {
        // Hot-patch hook; when set, members dispatch to the patch instead.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null;
    }
}
