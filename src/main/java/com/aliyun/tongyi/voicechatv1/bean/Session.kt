/*
 * Holds the total voice duration read from the "total_voice_duration" JSON key and exposes it
 * through a read-only property, destructuring, copy, equality, hashing and toString. Each public
 * member first asks InstrumentAPI whether the companion flag covers that member's key. If it does,
 * the call goes to the flag's dispatcher and the result is cast back. Otherwise the private field
 * is used. The constructor parameter has a default, so Kotlin emits a no-arg constructor, and a
 * missing key leaves 0.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.google.gson.annotations.SerializedName

class Session(
    @SerializedName("total_voice_duration")
    private val voiceDuration: Int = 0,
) {

    val totalVoiceDuration: Int
        get() {
            if(InstrumentAPI.support(`$surgeonFlag`, "930777695")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("930777695", arrayOf<Any?>(this)) as Int
            }
            return voiceDuration
        }

    operator fun component1(): Int {
        if(InstrumentAPI.support(`$surgeonFlag`, "1526800261")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1526800261", arrayOf<Any?>(this)) as Int
        }
        return voiceDuration
    }

    fun copy(
        totalVoiceDuration: Int = this.voiceDuration,
    ): Session {
        if(InstrumentAPI.support(`$surgeonFlag`, "-45839404")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-45839404", arrayOf<Any?>(this, totalVoiceDuration)) as Session
        }
        return Session(voiceDuration = totalVoiceDuration)
    }

    override fun equals(other: Any?): Boolean {
        if(InstrumentAPI.support(`$surgeonFlag`, "230368103")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("230368103", arrayOf<Any?>(this, other)) as Boolean
        }
        if (this === other) return true
        if (other !is Session) return false

        // Compares the raw field rather than totalVoiceDuration, so a redirected getter does not
        // change equality.
        return voiceDuration == other.voiceDuration
    }

    override fun hashCode(): Int {
        if(InstrumentAPI.support(`$surgeonFlag`, "1068549406")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1068549406", arrayOf<Any?>(this)) as Int
        }
        // An Int's hashCode is the value itself, so 1500 hashes to 1500, which stays consistent
        // with equals.
        return voiceDuration.hashCode()
    }

    override fun toString(): String {
        if(InstrumentAPI.support(`$surgeonFlag`, "-336847194")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-336847194", arrayOf<Any?>(this)) as String
        }
        return "Session(totalVoiceDuration=$voiceDuration)"
    }

    companion object {
        // Set by the hotfix framework to redirect calls to patched code
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
