/*
 * Maps a JSON message with "type", "session" and "biz_payload" keys into three nullable private
 * fields, each null when its key is absent. The getters, component functions, copy, equals,
 * hashCode and toString all follow one pattern. If InstrumentAPI.support reports that the
 * companion flag handles the member's key, the call is forwarded with this and any arguments, and
 * the result is cast to the declared type. Otherwise the field is used directly. The nested
 * session and payload objects take part in equality and hashing through their own equals and
 * hashCode.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.google.gson.annotations.SerializedName

class SessionCreated(
    @SerializedName("type")
    private val typeValue: String? = null,
    @SerializedName("session")
    private val sessionValue: ResponseSession? = null,
    @SerializedName("biz_payload")
    private val bizPayloadValue: SessionCreatedBizPayload? = null
) {

    val type: String?
        get() {
            if(InstrumentAPI.support(`$surgeonFlag`, "-1017347296")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-1017347296", arrayOf<Any?>(this)) as String?
            }
            return typeValue
        }

    val session: ResponseSession?
        get() {
            if(InstrumentAPI.support(`$surgeonFlag`, "13659341")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("13659341", arrayOf<Any?>(this)) as ResponseSession?
            }
            return sessionValue
        }

    val bizPayload: SessionCreatedBizPayload?
        get() {
            if(InstrumentAPI.support(`$surgeonFlag`, "2062069260")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("2062069260", arrayOf<Any?>(this)) as SessionCreatedBizPayload?
            }
            return bizPayloadValue
        }

    /**
     * component1 through component3 follow constructor order, so val (type, session, payload) =
     * created destructures in that order.
     */
    operator fun component1(): String? {
        if(InstrumentAPI.support(`$surgeonFlag`, "2123043546")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("2123043546", arrayOf<Any?>(this)) as String?
        }
        return typeValue
    }

    operator fun component2(): ResponseSession? {
        if(InstrumentAPI.support(`$surgeonFlag`, "-497604734")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-497604734", arrayOf<Any?>(this)) as ResponseSession?
        }
        return sessionValue
    }

    operator fun component3(): SessionCreatedBizPayload? {
        if(InstrumentAPI.support(`$surgeonFlag`, "-1298529423")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-1298529423", arrayOf<Any?>(this)) as SessionCreatedBizPayload?
        }
        return bizPayloadValue
    }

    /**
     * The defaults read the private fields, so omitted arguments keep their current values. The
     * copy is shallow: it shares the same session and payload objects.
     */
    fun copy(
        type: String? = this.typeValue,
        session: ResponseSession? = this.sessionValue,
        bizPayload: SessionCreatedBizPayload? = this.bizPayloadValue
    ): SessionCreated {
        if(InstrumentAPI.support(`$surgeonFlag`, "-556801691")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-556801691", arrayOf<Any?>(this, type, session, bizPayload)) as SessionCreated
        }
        return SessionCreated(typeValue = type, sessionValue = session, bizPayloadValue = bizPayload)
    }

    override fun equals(other: Any?): Boolean {
        if(InstrumentAPI.support(`$surgeonFlag`, "2003158875")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("2003158875", arrayOf<Any?>(this, other)) as Boolean
        }
        if (this === other) return true
        if (other !is SessionCreated) return false

        // Fields are compared in declaration order with ==, which treats two nulls as equal and
        // otherwise calls the nested types' equals.
        if (typeValue != other.typeValue) return false
        if (sessionValue != other.sessionValue) return false
        if (bizPayloadValue != other.bizPayloadValue) return false

        return true
    }

    override fun hashCode(): Int {
        if(InstrumentAPI.support(`$surgeonFlag`, "216650002")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("216650002", arrayOf<Any?>(this)) as Int
        }
        // Starting at 0 makes the first step just the type hash. With all fields null the result
        // is 0, and with only type set it equals that string's hash.
        var result = 0
        result = 31 * result + (typeValue?.hashCode() ?: 0)
        result = 31 * result + (sessionValue?.hashCode() ?: 0)
        result = 31 * result + (bizPayloadValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if(InstrumentAPI.support(`$surgeonFlag`, "-1214908110")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-1214908110", arrayOf<Any?>(this)) as String
        }
        // Prints the raw fields; nested objects appear through their own toString.
        return "SessionCreated(type=$typeValue, session=$sessionValue, bizPayload=$bizPayloadValue)"
    }

    companion object {
        // Set by the hotfix framework to redirect calls to patched code
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
