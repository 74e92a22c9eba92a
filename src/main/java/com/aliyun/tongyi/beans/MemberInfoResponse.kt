/*
 * Holds a member profile made of an avatar, a nickname, a displayed user id and a membership flag,
 * and implements Serializable. All four properties are non-null with empty-string or false
 * defaults, so a fresh instance is a blank profile. Their accessors defer to the class-wide
 * surgeonFlag when InstrumentAPI.support accepts the accessor's id, calling surgeon$dispatch in
 * place of the backing field; otherwise the field is used.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class MemberInfoResponse : Serializable {
    var userAvatar: String = ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-2093059101")) {
                // Because userAvatar is a non-null String, the cast fails on a null from the hook
                // rather than letting null reach callers that assume a value.
                return surgeon!!.`surgeon$dispatch`(
                    "-2093059101",
                    arrayOf<Any?>(this@MemberInfoResponse)
                ) as String
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1724761179")) {
                surgeon!!.`surgeon$dispatch`("1724761179", arrayOf<Any?>(this@MemberInfoResponse, value))
                return
            }
            field = value
        }
    var userNick: String = ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1818797229")) {
                return surgeon!!.`surgeon$dispatch`(
                    "1818797229",
                    arrayOf<Any?>(this@MemberInfoResponse)
                ) as String
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "665811409")) {
                surgeon!!.`surgeon$dispatch`("665811409", arrayOf<Any?>(this@MemberInfoResponse, value))
                return
            }
            field = value
        }
    var displayUserId: String = ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1134217183")) {
                return surgeon!!.`surgeon$dispatch`(
                    "1134217183",
                    arrayOf<Any?>(this@MemberInfoResponse)
                ) as String
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1067669385")) {
                surgeon!!.`surgeon$dispatch`("-1067669385", arrayOf<Any?>(this@MemberInfoResponse, value))
                return
            }
            field = value
        }
    /**
     * tongyiMember is inferred as a non-null Boolean from its false default, so non-members and
     * unset instances read the same.
     */
    var tongyiMember = false
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1117077223")) {
                // The dispatched result is cast to Boolean and unboxed, so the hook must return a
                // Boolean object for this getter to succeed.
                return surgeon!!.`surgeon$dispatch`(
                    "1117077223",
                    arrayOf<Any?>(this@MemberInfoResponse)
                ) as Boolean
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1274026659")) {
                // When the hook accepts the write, the flag keeps its previous value.
                surgeon!!.`surgeon$dispatch`("-1274026659", arrayOf<Any?>(this@MemberInfoResponse, value))
                return
            }
            field = value
        }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
