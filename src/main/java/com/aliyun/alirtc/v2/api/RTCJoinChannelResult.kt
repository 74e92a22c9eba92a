/*
 * Wraps the Int result of joining a channel as an immutable value with a data-class style getter,
 * component1, copy, equals, hashCode and toString. Each member first checks its string id against
 * the companion's surgeonFlag and defers to surgeon$dispatch when that id is supported; otherwise
 * it uses the single private field.
 */
package com.aliyun.alirtc.v2.api

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil

class RTCJoinChannelResult(
    result: Int,
) {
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

    /**
     * Lets val (result) = joinResult destructure; it reads the field directly and has its own
     * patch id, separate from the getter's.
     */
    operator fun component1(): Int {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as Int
        } else {
            resultValue
        }
    }

    /**
     * The Int argument is boxed into the dispatch array next to this, and the default is the
     * currently stored result.
     */
    fun copy(result: Int = this.resultValue): RTCJoinChannelResult {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any>(this, result)) as RTCJoinChannelResult
        } else {
            RTCJoinChannelResult(result)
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
        if (other !is RTCJoinChannelResult) {
            return false
        }
        // This is a plain Int comparison, so two results are equal exactly when their numbers
        // match.
        return resultValue == other.resultValue
    }

    override fun hashCode(): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any>(this)) as Int
        }
        // Int.hashCode is the value itself, so a result of -1 hashes to -1, which stays consistent
        // with equals.
        return resultValue.hashCode()
    }

    override fun toString(): String {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any>(this)) as String
        }
        return "RTCJoinChannelResult(result=$resultValue)"
    }

    companion object {
        // Hot-patch hook: when a method id is supported, the call goes to surgeon$dispatch instead.
        private var surgeonFlag: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(1520464739)
        }
    }
}
