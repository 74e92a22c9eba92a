/*
 * Holds the settings of one task request as nullable properties that all start as null, and can be
 * written with Java serialization. Every getter and setter first asks InstrumentAPI.support
 * whether the companion hook handles that accessor's ID string. If it does, the call goes to the
 * hook's surgeon$dispatch. Otherwise the plain backing field is read or written. No order of calls
 * is required: any property can be read before it is set, and it then yields null.
 */
package com.aliyun.tongyi.discovery.models

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

/**
 * Has only the implicit no-argument constructor, so objects are built empty and filled through the
 * setters. No setter checks or changes the value it is given.
 */
class TaskInput : Serializable{
    var prompt: String? = null
        get() {
            // When the hook supports this ID, it receives an array holding only this object, and
            // its answer replaces the field value entirely. An answer that is not a String or null
            // throws ClassCastException at the cast.
            return if (InstrumentAPI.support(`$surgeonFlag`, "-1400960776")) {
                // The !! turns a null hook into a NullPointerException, so this branch depends on
                // support returning true only while a hook is set.
                `$surgeonFlag`!!.`surgeon$dispatch`("-1400960776", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            // When the hook takes the write, it receives this object and the new value, and the
            // backing field is left untouched. For example, if prompt is set to "a" while the hook
            // supports this ID, a later plain read still returns null, or whatever was stored
            // before.
            if (InstrumentAPI.support(`$surgeonFlag`, "-1875203098")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1875203098", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * Kept apart from prompt: nothing here derives one from the other, so each must be set on its
     * own.
     */
    var finalPrompt: String? = null
        get() {
            // The getter and setter of every property pass different IDs. The hook can therefore
            // take over reads without writes, or writes without reads.
            return if (InstrumentAPI.support(`$surgeonFlag`, "-246422244")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-246422244", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1349106214")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1349106214", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var modelIds: List<String>? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-780867830")) {
                // The cast to List<String>? is unchecked because of erasure. Only the List type is
                // verified here, so a list holding non-String elements fails later, where an
                // element is used as a String.
                `$surgeonFlag`!!.`surgeon$dispatch`("-780867830", arrayOf<Any?>(this)) as List<String>?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1073355778")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1073355778", arrayOf(this, `val`))
            } else {
                // The list reference is stored as given, not copied. If the caller keeps a mutable
                // list and changes it later, those changes show through this property.
                field = `val`
            }
        }
    var resolution: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "1340319680")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1340319680", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "785320990")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("785320990", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var n: Int? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-1612653577")) {
                // Because of boxing, the cast checks for java.lang.Integer. A dispatched answer of
                // another numeric type, such as a Long, throws ClassCastException.
                `$surgeonFlag`!!.`surgeon$dispatch`("-1612653577", arrayOf<Any?>(this)) as Int?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "684973339")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("684973339", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var sessionId: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "178439475")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("178439475", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-728548445")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-728548445", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var style: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-1057777645")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1057777645", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-234968381")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-234968381", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var styleName: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "398794558")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("398794558", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1807491832")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1807491832", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var generationMode: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-1828421649")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1828421649", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "36397007")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("36397007", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * Nullable Boolean with three states: null when never set or set to null, plus true and false.
     * Readers must decide for themselves how null is treated.
     */
    var needLogo: Boolean? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-1475940216")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1475940216", arrayOf<Any?>(this)) as Boolean?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-443899474")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-443899474", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var baseImage: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-52347540")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-52347540", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "706988682")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("706988682", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var tailImage: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-1270485811")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1270485811", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1599407945")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1599407945", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var generationModePrompt: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-769478541")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-769478541", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "973658315")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("973658315", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var referenceType: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "115725959")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("115725959", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1718841039")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1718841039", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * As with needLogo, null here is a separate state from false, and nothing defaults it.
     */
    var openSecurity: Boolean? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "1401549919")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1401549919", arrayOf<Any?>(this)) as Boolean?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1339477321")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1339477321", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * Message objects are held by reference. Writing this object with Java serialization when the
     * list is non-null succeeds only if Message and the list implementation are serializable;
     * otherwise it throws NotSerializableException.
     */
    var messages: List<Message>? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "338639943")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("338639943", arrayOf<Any?>(this)) as List<Message>?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1418358373")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1418358373", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var rewrite: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-1438726482")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1438726482", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1027865736")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1027865736", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * Stored as free text rather than a Boolean, so any string, including an empty one, is
     * accepted without checking.
     */
    var videoSoundSwitch: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "968371196")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("968371196", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1217058718")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1217058718", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }

    /**
     * Because the hook belongs to the companion and not to an instance, one value governs every
     * TaskInput at once. As a static member, it is never written when an instance is serialized,
     * so a deserialized object uses whatever hook the running process currently holds.
     */
    companion object {
        // Hot-patch hook, set from outside; accessors it supports are dispatched to it.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
