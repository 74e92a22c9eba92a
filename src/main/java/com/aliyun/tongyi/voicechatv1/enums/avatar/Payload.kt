/*
 * Wraps the single nullable currentStatus string of an avatar status message and gives it value
 * equality, hashing and a text form. Each override first offers the call to the `$surgeonFlag`
 * hook through InstrumentAPI under its own ID, returning the cast dispatch result when that is
 * supported.
 */
package com.aliyun.tongyi.voicechatv1.enums.avatar

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

data class Payload(
    val currentStatus: String?
) {
    override fun equals(other: Any?): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "-2112606966")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "-2112606966",
                arrayOf(
                    this,
                    other
                )
            ) as Boolean
        }
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Payload

        // The status stays a raw string that EnumAvatarState.fromName can map, and two null
        // statuses compare equal.
        if (currentStatus != other.currentStatus) return false

        return true
    }

    override fun hashCode(): Int {
        if (InstrumentAPI.support(`$surgeonFlag`, "-719358783")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-719358783", arrayOf<Any?>(this)) as Int
        }
        // Equal payloads share the status string's hash, and a null status hashes to 0, which
        // keeps this consistent with equals.
        return currentStatus?.hashCode() ?: 0
    }

    override fun toString(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "45369699")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "45369699",
                arrayOf<Any?>(this)
            ) as String
        }
        return "Payload(currentStatus=$currentStatus)"
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
