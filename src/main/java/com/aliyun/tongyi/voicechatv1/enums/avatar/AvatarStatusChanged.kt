/*
 * Models an avatar status-change message as a nullable Header plus a nullable Payload, with
 * equality, hashing and text built from both parts. Each override first asks InstrumentAPI whether
 * its own ID is supported for the companion's `$surgeonFlag`. If it is, the call goes to that hook
 * with this object (and the other object, for equals), and the hook's result is cast and returned.
 * Otherwise the field-by-field logic below runs.
 */
package com.aliyun.tongyi.voicechatv1.enums.avatar

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

data class AvatarStatusChanged(
    val header: Header?,
    val payload: Payload?
) {
    override fun equals(other: Any?): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "526271087")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "526271087",
                arrayOf(
                    this,
                    other
                )
            ) as Boolean
        }
        if (this === other) return true
        // Comparing javaClass makes null and any other type return false before the cast below.
        if (javaClass != other?.javaClass) return false

        other as AvatarStatusChanged

        if (header != other.header) return false
        if (payload != other.payload) return false

        return true
    }

    override fun hashCode(): Int {
        if (InstrumentAPI.support(`$surgeonFlag`, "4387878")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("4387878", arrayOf<Any?>(this)) as Int
        }
        var result = header?.hashCode() ?: 0
        // A null part counts as 0, so a header hash of 2 and a payload hash of 5 give 31*2+5 = 67.
        result = 31 * result + (payload?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "246210718")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "246210718",
                arrayOf<Any?>(this)
            ) as String
        }
        return "AvatarStatusChanged(header=$header, payload=$payload)"
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
