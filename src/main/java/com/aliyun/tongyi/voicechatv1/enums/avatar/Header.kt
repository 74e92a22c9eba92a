/*
 * Holds the nullable identifying fields of a message header and compares, hashes and prints them
 * together as one value. As in the sibling classes, each override is handed to the `$surgeonFlag`
 * hook when InstrumentAPI supports that method's ID. Otherwise it falls through to the plain field
 * checks below.
 */
package com.aliyun.tongyi.voicechatv1.enums.avatar

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

data class Header(
    val namespace: String?,
    val name: String?,
    val sessionId: String?,
    val requestId: String?,
    val version: String?
) {
    override fun equals(other: Any?): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1257299675")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "-1257299675",
                arrayOf(
                    this,
                    other
                )
            ) as Boolean
        }
        if (this === other) return true
        // Null or a different runtime class fails here, so the cast that follows cannot throw.
        if (javaClass != other?.javaClass) return false

        other as Header

        // Fields are compared with ==, so two null values count as equal, and all five must match
        // for true.
        if (namespace != other.namespace) return false
        if (name != other.name) return false
        if (sessionId != other.sessionId) return false
        if (requestId != other.requestId) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        if (InstrumentAPI.support(`$surgeonFlag`, "1015283420")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1015283420", arrayOf<Any?>(this)) as Int
        }
        // Folds the fields in declaration order with multiplier 31, counting null as 0. For
        // example, hashes 1, 0, 0, 0, 0 give 1*31^4 = 923521, so reordering the fields changes the
        // hash.
        var result = namespace?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "790091944")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "790091944",
                arrayOf<Any?>(this)
            ) as String
        }
        return "Header(namespace=$namespace, name=$name, sessionId=$sessionId, requestId=$requestId, version=$version)"
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
