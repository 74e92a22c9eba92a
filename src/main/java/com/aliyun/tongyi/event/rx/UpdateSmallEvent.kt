/*
 * Carries one Boolean flag with hand-written value semantics: getter, toString, hashCode, equals,
 * component1 and copy. Each member defers to surgeon$dispatch when InstrumentAPI.support accepts
 * its key for the companion `$surgeonFlag`; otherwise it works on the stored flag alone.
 */
package com.aliyun.tongyi.event.rx

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class UpdateSmallEvent(
        private val small: Boolean
) {
    fun getSmall(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-163296444")) return surgeon!!.`surgeon$dispatch`("-163296444", arrayOf(this)) as Boolean
        return small
    }

    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1439632635")) return surgeon!!.`surgeon$dispatch`("1439632635", arrayOf(this)) as String
        return "UpdateSmallEvent(small=" + small + ')'
    }

    override fun hashCode(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "350334505")) return surgeon!!.`surgeon$dispatch`("350334505", arrayOf(this)) as Int
        // There are only two hash values: true gives 1 and false gives 0. This matches equals,
        // which compares only small.
        return if (small) 1 else 0
    }

    override fun equals(other: Any?): Boolean {
        val surgeon = `$surgeonFlag`
        // The redirect runs before the identity check, so even e == e can be decided by the
        // handler.
        if (InstrumentAPI.support(surgeon, "-1790536078")) return surgeon!!.`surgeon$dispatch`("-1790536078", arrayOf(this, other)) as Boolean
        if (this === other) return true
        // The class is final, so only UpdateSmallEvent instances get past this check.
        if (other !is UpdateSmallEvent) return false

        if (small != other.small) return false

        return true
    }

    operator fun component1(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1482952223")) return surgeon!!.`surgeon$dispatch`("-1482952223", arrayOf(this)) as Boolean
        return small
    }

    /**
     * copy() with no argument returns a new, equal instance; copy(small = false) on a true event
     * gives a false one.
     */
    fun copy(small: Boolean = this.small): com.aliyun.tongyi.event.rx.UpdateSmallEvent {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-629518089")) return surgeon!!.`surgeon$dispatch`("-629518089", arrayOf(this, small)) as com.aliyun.tongyi.event.rx.UpdateSmallEvent
        return UpdateSmallEvent(small)
    }

    companion object {
				/**
				 * This single flag, starting as null, is shared by every instance and every member
				 * above.
				 */
				@Transient private var `$surgeonFlag`: ISurgeon? = null

	  }
}
