/*
 * Holds an IRTCCallback and a CoroutineDispatcher as an immutable pair, with data-class style
 * getters, destructuring components, copy, equals, hashCode and toString. Every public member
 * first asks InstrumentAPI.support whether its own string id is enabled on the companion's
 * surgeonFlag. If it is, the member returns the cast result of surgeon$dispatch, passing this as
 * the first argument. Otherwise it reads the two private fields, which are set once in the
 * constructor.
 */
package com.aliyun.alirtc.v2.api

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import kotlinx.coroutines.CoroutineDispatcher

class RTCInitCallbackParam(
    rtcCallback: IRTCCallback,
    dispatcher: CoroutineDispatcher,
) {
    /**
     * These backing fields are read directly by copy, equals, hashCode and toString, so a patched
     * getter does not change what those methods see.
     */
    private val callbackValue: IRTCCallback = rtcCallback
    private val dispatcherValue: CoroutineDispatcher = dispatcher

    val rtcCallback: IRTCCallback
        get() {
            val surgeon = surgeonFlag
            // The flag is read once into a local so the support check and the dispatch use the
            // same instance. The dispatch result must be an IRTCCallback, or the cast throws
            // ClassCastException.
            return if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as IRTCCallback
            } else {
                callbackValue
            }
        }

    val dispatcher: CoroutineDispatcher
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as CoroutineDispatcher
            } else {
                dispatcherValue
            }
        }

    /**
     * Destructuring such as val (callback, dispatcher) = param calls component1 and then
     * component2, and these use their own ids 3 and 4, separate from the getters.
     */
    operator fun component1(): IRTCCallback {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as IRTCCallback
        } else {
            callbackValue
        }
    }

    operator fun component2(): CoroutineDispatcher {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any>(this)) as CoroutineDispatcher
        } else {
            dispatcherValue
        }
    }

    /**
     * Defaults come from the private fields rather than the getters, and the patched path receives
     * this followed by both arguments.
     */
    fun copy(
        rtcCallback: IRTCCallback = this.callbackValue,
        dispatcher: CoroutineDispatcher = this.dispatcherValue,
    ): RTCInitCallbackParam {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any>(this, rtcCallback, dispatcher)) as RTCInitCallbackParam
        } else {
            RTCInitCallbackParam(rtcCallback, dispatcher)
        }
    }

    override fun equals(other: Any?): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is RTCInitCallbackParam) {
            return false
        }
        if (callbackValue != other.callbackValue) {
            return false
        }
        if (dispatcherValue != other.dispatcherValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any>(this)) as Int
        }
        // Combines the same two fields that equals compares, so equal objects hash alike; with
        // hashes 10 and 3 this gives 10 * 31 + 3 = 313.
        return callbackValue.hashCode() * 31 + dispatcherValue.hashCode()
    }

    override fun toString(): String {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`("6", arrayOf<Any>(this)) as String
        }
        return "RTCInitCallbackParam(rtcCallback=$callbackValue, dispatcher=$dispatcherValue)"
    }

    companion object {
        // Hot-patch hook: when a method id is supported, the call goes to surgeon$dispatch instead.
        private var surgeonFlag: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(2132886883)
        }
    }
}
