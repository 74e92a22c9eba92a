/*
 * Carries the token, channel id and user id for joining a channel as an immutable, nullable triple
 * with data-class style members. Each getter, component, copy, equals, hashCode and toString
 * checks its own string id against the companion's surgeonFlag. When that id is supported, the
 * call is handed to surgeon$dispatch; otherwise the member works on the three private fields. The
 * getter ids follow constructor order (token 1, channelId 2, userId 3), even though the getters
 * are declared in a different order.
 */
package com.aliyun.alirtc.v2.api

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil

class RTCJoinChannelParam(
    token: String?,
    channelId: String?,
    userId: String?,
) {
    /**
     * Any of the three may be null; equals treats two nulls as equal, and hashCode maps null to 0.
     */
    private val tokenValue: String? = token
    private val channelIdValue: String? = channelId
    private val userIdValue: String? = userId

    val channelId: String?
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as String?
            } else {
                channelIdValue
            }
        }

    val token: String?
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as String?
            } else {
                tokenValue
            }
        }

    val userId: String?
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "3")) {
                surgeon!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as String?
            } else {
                userIdValue
            }
        }

    /**
     * Components follow constructor order, so val (token, channelId, userId) = param destructures
     * in the expected order.
     */
    operator fun component1(): String? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any>(this)) as String?
        } else {
            tokenValue
        }
    }

    operator fun component2(): String? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any>(this)) as String?
        } else {
            channelIdValue
        }
    }

    operator fun component3(): String? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any>(this)) as String?
        } else {
            userIdValue
        }
    }

    /**
     * Because these arguments are nullable, the dispatch array here is Array<Any?>, unlike the
     * getters' Array<Any>, which holds only this.
     */
    fun copy(
        token: String? = this.tokenValue,
        channelId: String? = this.channelIdValue,
        userId: String? = this.userIdValue,
    ): RTCJoinChannelParam {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, token, channelId, userId)) as RTCJoinChannelParam
        } else {
            RTCJoinChannelParam(token, channelId, userId)
        }
    }

    /**
     * Compares field by field in constructor order and returns at the first mismatch; the patched
     * path passes other even when it is null.
     */
    override fun equals(other: Any?): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is RTCJoinChannelParam) {
            return false
        }
        if (tokenValue != other.tokenValue) {
            return false
        }
        if (channelIdValue != other.channelIdValue) {
            return false
        }
        if (userIdValue != other.userIdValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any>(this)) as Int
        }
        // Folds the three hashes in constructor order, multiplying by 31 between steps. For
        // example, token null, channelId hash 5 and userId hash 7 give 0, then (0 + 5) * 31 = 155,
        // then 155 + 7 = 162.
        val tokenHash = (tokenValue?.hashCode() ?: 0) * 31
        val channelHash = (tokenHash + (channelIdValue?.hashCode() ?: 0)) * 31
        return channelHash + (userIdValue?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`("8", arrayOf<Any>(this)) as String
        }
        return "RTCJoinChannelParam(token=$tokenValue, channelId=$channelIdValue, userId=$userIdValue)"
    }

    companion object {
        // Hot-patch hook: when a method id is supported, the call goes to surgeon$dispatch instead.
        private var surgeonFlag: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(1244523638)
        }
    }
}
