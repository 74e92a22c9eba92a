/*
 * Models a JSON message carrying "event_id", "type", a nested Session under "session" and a
 * BizPayload under "biz_payload", each nullable and null when its key is missing. The nested
 * Session contributes its own equals, hashCode and toString, so two SessionFinished objects match
 * only when their durations match too. Every public member runs the same guard:
 * InstrumentAPI.support on the companion flag with a per-member key. When the guard passes, this
 * and the arguments go to the dispatcher; otherwise the member falls back to the private fields.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.google.gson.annotations.SerializedName

class SessionFinished(
    @SerializedName("event_id")
    private val eventIdValue: String? = null,
    @SerializedName("type")
    private val typeValue: String? = null,
    @SerializedName("session")
    private val sessionValue: Session? = null,
    @SerializedName("biz_payload")
    private val bizPayloadValue: BizPayload? = null
) {

    val eventId: String?
        get() {
            if(InstrumentAPI.support(`$surgeonFlag`, "1461472427")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("1461472427", arrayOf<Any?>(this)) as String?
            }
            return eventIdValue
        }

    val type: String?
        get() {
            if(InstrumentAPI.support(`$surgeonFlag`, "-1832257062")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-1832257062", arrayOf<Any?>(this)) as String?
            }
            return typeValue
        }

    /**
     * Returns the nested Session as stored. Callers reach the duration through
     * session?.totalVoiceDuration, which is null when the key was absent.
     */
    val session: Session?
        get() {
            if(InstrumentAPI.support(`$surgeonFlag`, "-45959182")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-45959182", arrayOf<Any?>(this)) as Session?
            }
            return sessionValue
        }

    val bizPayload: BizPayload?
        get() {
            if(InstrumentAPI.support(`$surgeonFlag`, "908117092")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("908117092", arrayOf<Any?>(this)) as BizPayload?
            }
            return bizPayloadValue
        }

    /**
     * The four component functions follow constructor order: event id, type, session, payload.
     */
    operator fun component1(): String? {
        if(InstrumentAPI.support(`$surgeonFlag`, "301361632")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("301361632", arrayOf<Any?>(this)) as String?
        }
        return eventIdValue
    }

    operator fun component2(): String? {
        if(InstrumentAPI.support(`$surgeonFlag`, "512712545")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("512712545", arrayOf<Any?>(this)) as String?
        }
        return typeValue
    }

    operator fun component3(): Session? {
        if(InstrumentAPI.support(`$surgeonFlag`, "730865128")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("730865128", arrayOf<Any?>(this)) as Session?
        }
        return sessionValue
    }

    operator fun component4(): BizPayload? {
        if(InstrumentAPI.support(`$surgeonFlag`, "-1684458404")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-1684458404", arrayOf<Any?>(this)) as BizPayload?
        }
        return bizPayloadValue
    }

    /**
     * Named arguments let a caller replace one field; for example, copy(type = null) keeps the
     * event id, session and payload but drops the type.
     */
    fun copy(
        eventId: String? = this.eventIdValue,
        type: String? = this.typeValue,
        session: Session? = this.sessionValue,
        bizPayload: BizPayload? = this.bizPayloadValue
    ): SessionFinished {
        if(InstrumentAPI.support(`$surgeonFlag`, "1304506376")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1304506376", arrayOf<Any?>(this, eventId, type, session, bizPayload)) as SessionFinished
        }
        return SessionFinished(eventIdValue = eventId, typeValue = type, sessionValue = session, bizPayloadValue = bizPayload)
    }

    override fun equals(other: Any?): Boolean {
        if(InstrumentAPI.support(`$surgeonFlag`, "1188249109")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1188249109", arrayOf<Any?>(this, other)) as Boolean
        }
        // The identity check short-circuits self-comparison, and any value that is not a
        // SessionFinished, including null, is unequal.
        if (this === other) return true
        if (other !is SessionFinished) return false

        // Fields are compared directly rather than through the getters, so dispatched getters do
        // not affect equality.
        if (eventIdValue != other.eventIdValue) return false
        if (typeValue != other.typeValue) return false
        if (sessionValue != other.sessionValue) return false
        if (bizPayloadValue != other.bizPayloadValue) return false

        return true
    }

    override fun hashCode(): Int {
        if(InstrumentAPI.support(`$surgeonFlag`, "1317010380")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1317010380", arrayOf<Any?>(this)) as Int
        }
        // Combines the fields with multiplier 31 and treats null as 0. With eventId hash e, type
        // hash t, and null session and payload, the result is 29791*e + 961*t, wrapping on Int
        // overflow.
        var result = eventIdValue?.hashCode() ?: 0
        result = 31 * result + (typeValue?.hashCode() ?: 0)
        result = 31 * result + (sessionValue?.hashCode() ?: 0)
        result = 31 * result + (bizPayloadValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if(InstrumentAPI.support(`$surgeonFlag`, "-707307080")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-707307080", arrayOf<Any?>(this)) as String
        }
        // Prints the raw fields, including the nested Session's own text, such as
        // Session(totalVoiceDuration=1500).
        return "SessionFinished(eventId=$eventIdValue, type=$typeValue, session=$sessionValue, bizPayload=$bizPayloadValue)"
    }

    companion object {
        // Set by the hotfix framework to redirect calls to patched code
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
