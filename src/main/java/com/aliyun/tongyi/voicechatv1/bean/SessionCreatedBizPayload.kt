/*
 * Carries two optional text identifiers parsed from the "text_session_id" and "text_parent_msg_id"
 * JSON keys, both null when absent. Every public member, including the two property getters, first
 * checks InstrumentAPI.support for the companion flag and its own key. When that check passes, the
 * member returns whatever the dispatcher yields, cast to the member's type, and a result of
 * another type makes the cast throw. Otherwise members read the private fields, which are vals and
 * never change after construction.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.google.gson.annotations.SerializedName

class SessionCreatedBizPayload(
    @SerializedName("text_session_id")
    private val textSessionIdValue: String? = null,
    @SerializedName("text_parent_msg_id")
    private val textParentMsgIdValue: String? = null,
) {

    val textSessionId: String?
        get() {
            if(InstrumentAPI.support(`$surgeonFlag`, "1328114447")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("1328114447", arrayOf<Any?>(this)) as String?
            }
            return textSessionIdValue
        }

    val textParentMsgId: String?
        get() {
            if(InstrumentAPI.support(`$surgeonFlag`, "-400607376")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-400607376", arrayOf<Any?>(this)) as String?
            }
            return textParentMsgIdValue
        }

    /**
     * Destructuring yields the session id first and the parent message id second, matching
     * constructor order.
     */
    operator fun component1(): String? {
        if(InstrumentAPI.support(`$surgeonFlag`, "1035771765")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1035771765", arrayOf<Any?>(this)) as String?
        }
        return textSessionIdValue
    }

    operator fun component2(): String? {
        if(InstrumentAPI.support(`$surgeonFlag`, "1247122678")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1247122678", arrayOf<Any?>(this)) as String?
        }
        return textParentMsgIdValue
    }

    /**
     * Passing null explicitly clears a field, while leaving an argument out keeps the current
     * value.
     */
    fun copy(
        textSessionId: String? = this.textSessionIdValue,
        textParentMsgId: String? = this.textParentMsgIdValue,
    ): SessionCreatedBizPayload {
        if(InstrumentAPI.support(`$surgeonFlag`, "-273843957")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-273843957", arrayOf<Any?>(this, textSessionId, textParentMsgId)) as SessionCreatedBizPayload
        }
        return SessionCreatedBizPayload(textSessionIdValue = textSessionId, textParentMsgIdValue = textParentMsgId)
    }

    override fun equals(other: Any?): Boolean {
        if(InstrumentAPI.support(`$surgeonFlag`, "1645869216")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1645869216", arrayOf<Any?>(this, other)) as Boolean
        }
        if (this === other) return true
        if (other !is SessionCreatedBizPayload) return false

        // equals and hashCode both read only these two fields, so equal objects hash alike.
        if (textSessionIdValue != other.textSessionIdValue) return false
        if (textParentMsgIdValue != other.textParentMsgIdValue) return false

        return true
    }

    override fun hashCode(): Int {
        if(InstrumentAPI.support(`$surgeonFlag`, "-102028201")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-102028201", arrayOf<Any?>(this)) as Int
        }
        // With both ids null the hash is 0. With only the parent id set it is just that string's
        // hash, since 31 * 0 adds nothing.
        var result = textSessionIdValue?.hashCode() ?: 0
        result = 31 * result + (textParentMsgIdValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if(InstrumentAPI.support(`$surgeonFlag`, "594014349")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("594014349", arrayOf<Any?>(this)) as String
        }
        return "SessionCreatedBizPayload(" +
                "textSessionId=$textSessionIdValue, " +
                "textParentMsgId=$textParentMsgIdValue)"
    }

    companion object {
        // Set by the hotfix framework to redirect calls to patched code
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
