/*
 * Works like the join result wrapper, but for leaving a channel: one Int is held in a private
 * field and exposed through a getter, component1, copy, equals, hashCode and toString. Before its
 * own logic, each member asks InstrumentAPI.support about its string id on the companion's
 * surgeonFlag. When the id is supported, the member returns surgeon$dispatch's result cast to the
 * member's return type.
 */
package com.aliyun.alirtc.v2.api

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil

class RTCLeaveChannelResult(
    result: Int,
) {
    /**
     * Set once in the constructor; every unpatched member reads this field rather than the result
     * getter.
     */
    private val resultValue: Int = result

    val result: Int
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as Int
            } else {
                resultValue
            }
        }

    operator fun component1(): Int {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as Int
        } else {
            resultValue
        }
    }

    /**
     * Builds a new instance instead of changing this one, so results stay immutable; copy() with
     * no argument gives an equal but distinct object.
     */
    fun copy(result: Int = this.resultValue): RTCLeaveChannelResult {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any>(this, result)) as RTCLeaveChannelResult
        } else {
            RTCLeaveChannelResult(result)
        }
    }

    override fun equals(other: Any?): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        // An RTCJoinChannelResult holding the same number is not equal here, because the type
        // check comes first.
        if (other !is RTCLeaveChannelResult) {
            return false
        }
        return resultValue == other.resultValue
    }

    override fun hashCode(): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any>(this)) as Int
        }
        return resultValue.hashCode()
    }

    override fun toString(): String {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any>(this)) as String
        }
        return "RTCLeaveChannelResult(result=$resultValue)"
    }

    companion object {
        // Hot-patch hook: when a method id is supported, the call goes to surgeon$dispatch instead.
        private var surgeonFlag: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(555156113)
        }
    }
}
