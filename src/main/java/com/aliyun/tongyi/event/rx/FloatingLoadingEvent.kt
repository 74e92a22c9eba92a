/*
 * Carries an add flag (default true) and a supplementary call count (default 0). Each is read
 * through a getter that defers to surgeon$dispatch when InstrumentAPI.support accepts its key for
 * the companion flag.
 */
package com.aliyun.tongyi.event.rx

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * FloatingLoadingEvent() yields isAdd true and count 0. Nothing bounds the count, so a negative
 * value passes through unchanged.
 */
class FloatingLoadingEvent(private val isAdd: Boolean = true, private val supplementaryCallCount: Int = 0) {
    fun isAdd(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "920650414")) return surgeon!!.`surgeon$dispatch`("920650414", arrayOf(this)) as Boolean
        return isAdd
    }

    fun getSupplementaryCallCount(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-583476708")) return surgeon!!.`surgeon$dispatch`("-583476708", arrayOf(this)) as Int
        return supplementaryCallCount
    }

    companion object {
				@Transient private var `$surgeonFlag`: ISurgeon? = null

	  }
}
