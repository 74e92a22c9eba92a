/*
 * Describes one selectable character option: its code, display name, value, voice, gender, image
 * URLs, a selection flag and a type number. It is built for Java serialization. Each stored
 * property's getter and setter first asks InstrumentAPI.support whether the shared companion
 * $surgeonFlag handles its key. If so, the call returns or forwards through surgeon$dispatch
 * without touching the backing field. The four is* properties derive a category from code alone by
 * exact string comparison. At most one of them is true for a given code, and all are false for an
 * empty or unknown code.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import java.io.Serializable

/**
 * Because the class is Serializable, every stored backing field below has to stay serializable.
 * The companion flag is a static field and is not part of the serialized state.
 */
class CharacterConfig : Serializable {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * This is a non-null Boolean that starts as false. By contrast, choosed below starts as null
     * before any choice is stored.
     */
    var avatar: Boolean = false
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1903591723")) {
                return surgeon!!.`surgeon$dispatch`("-1903591723", arrayOf<Any?>(this)) as Boolean
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1892375599")) {
                surgeon!!.`surgeon$dispatch`("1892375599", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 是否选中
     */
    var choosed: Boolean? = null
        get() {
            // This is nullable, so a reader can tell "never set" (null) apart from an explicit
            // false.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "710359344")) {
                return surgeon!!.`surgeon$dispatch`("710359344", arrayOf<Any?>(this)) as Boolean?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "694787182")) {
                surgeon!!.`surgeon$dispatch`("694787182", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * This is stored independently of code. The isFemale, isMale and isNonGender checks below do
     * not look at this field.
     */
    var gender: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1294614359")) {
                return surgeon!!.`surgeon$dispatch`("1294614359", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "83247463")) {
                surgeon!!.`surgeon$dispatch`("83247463", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 兼容小版本
     */
    var lowerVersion: String? = null
        get() {
            // The version is held only as text; nothing in this class parses or compares it.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1687685139")) {
                return surgeon!!.`surgeon$dispatch`("-1687685139", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-380750703")) {
                surgeon!!.`surgeon$dispatch`("-380750703", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * voice is nullable, unlike code, name and value, which start as empty strings.
     */
    var voice: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-232330414")) {
                return surgeon!!.`surgeon$dispatch`("-232330414", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-415907996")) {
                surgeon!!.`surgeon$dispatch`("-415907996", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * This drives all four is* checks below. The comparisons are exact and case-sensitive, so
     * "Female_new" or "female" matches none of them.
     */
    var code: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-645889213")) {
                // The cast is non-null, so a null dispatch result throws rather than yielding an
                // empty code.
                return surgeon!!.`surgeon$dispatch`("-645889213", arrayOf<Any?>(this)) as String
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1159514107")) {
                surgeon!!.`surgeon$dispatch`("1159514107", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * This starts empty rather than null, so an unset name reads as "".
     */
    var name: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1502532833")) {
                return surgeon!!.`surgeon$dispatch`("1502532833", arrayOf<Any?>(this)) as String
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-958879203")) {
                surgeon!!.`surgeon$dispatch`("-958879203", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * This also starts empty. Inside the setter, the parameter named value shadows this property,
     * and field is what stores it.
     */
    var value: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2114782737")) {
                return surgeon!!.`surgeon$dispatch`("2114782737", arrayOf<Any?>(this)) as String
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-669844347")) {
                surgeon!!.`surgeon$dispatch`("-669844347", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 预览地址
     */
    var previewUrl: String = ""
        get() {
            // An unset preview URL reads as an empty string rather than null.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1456307043")) {
                return surgeon!!.`surgeon$dispatch`("-1456307043", arrayOf<Any?>(this)) as String
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-10761503")) {
                surgeon!!.`surgeon$dispatch`("-10761503", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 角色设定头像地址
     */
    var characterSettingAvatarUrl: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "730842959")) {
                return surgeon!!.`surgeon$dispatch`("730842959", arrayOf<Any?>(this)) as String
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-442702585")) {
                surgeon!!.`surgeon$dispatch`("-442702585", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * This is stored and returned separately from characterSettingAvatarUrl above; setting one
     * does not change the other.
     */
    var avatarUrl: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1905082102")) {
                return surgeon!!.`surgeon$dispatch`("1905082102", arrayOf<Any?>(this)) as String
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1257765440")) {
                surgeon!!.`surgeon$dispatch`("1257765440", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * The default is 1. Any Int is accepted, and nothing here limits the range.
     */
    var type: Int = 1
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1310545277")) {
                return surgeon!!.`surgeon$dispatch`("-1310545277", arrayOf<Any?>(this)) as Int
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-2060747905")) {
                surgeon!!.`surgeon$dispatch`("-2060747905", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }


    /**
     * This property has no backing field. It is recomputed from code on every read and is never
     * written during serialization, and it is true only when code is exactly female_new.
     */
    val isFemale: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1107090632")) {
                return surgeon!!.`surgeon$dispatch`("-1107090632", arrayOf<Any?>(this)) as Boolean
            }
            return code == "female_new"
        }

    /**
     * This is derived the same way, and is true only when code is exactly male_new.
     */
    val isMale: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2006604695")) {
                return surgeon!!.`surgeon$dispatch`("2006604695", arrayOf<Any?>(this)) as Boolean
            }
            return code == "male_new"
        }

    /**
     * This is true only when code is exactly pure_new; a code of "pure" alone gives false.
     */
    val isNonGender: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1369270880")) {
                return surgeon!!.`surgeon$dispatch`("1369270880", arrayOf<Any?>(this)) as Boolean
            }
            return code == "pure_new"
        }

    val isCustom: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-582482701")) {
                return surgeon!!.`surgeon$dispatch`("-582482701", arrayOf<Any?>(this)) as Boolean
            }
            // custom is the only code checked here without the _new suffix. With the default empty
            // code, all four checks return false.
            return code == "custom"
        }
}
