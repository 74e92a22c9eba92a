/*
 * Pairs a taskId with a helperId and gives them data-class behaviour by hand: destructuring
 * through component1 and component2, copy with per-field defaults, and value-based equals,
 * hashCode and toString. Every method first checks InstrumentAPI for its id string and, when
 * supported, returns the cast result of surgeon$dispatch. Both fields can change through their
 * setters, so equality and hash follow the current values.
 */
package com.aliyun.tongyi.assistant.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

/**
 * Both parameters must be passed at construction but may be null; unlike ImageStylizedRequest,
 * there are no defaults.
 */
class ImageStylizedResultRequest(private var taskId: String?,
                                 private var helperId: String?) : Serializable {
    fun getTaskId(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "1085482252")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1085482252", arrayOf<Any>(this)) as String?
        }
        return taskId
    }

    fun setTaskId(taskId: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-2104880558")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-2104880558", arrayOf<Any?>(this, taskId))
            return
        }
        this.taskId = taskId
    }

    fun getHelperId(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1573413323")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-1573413323", arrayOf<Any>(this)) as String?
        }
        return helperId
    }

    fun setHelperId(helperId: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1413500599")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1413500599", arrayOf<Any?>(this, helperId))
            return
        }
        this.helperId = helperId
    }

    /**
     * Destructuring order is taskId then helperId, matching the constructor.
     */
    operator fun component1(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1263155660")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-1263155660", arrayOf<Any>(this)) as String?
        }
        return taskId
    }

    operator fun component2(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1051804747")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-1051804747", arrayOf<Any>(this)) as String?
        }
        return helperId
    }

    /**
     * Omitted arguments take this instance's current values, so copy(helperId = h) keeps taskId
     * and returns a new object.
     */
    fun copy(taskId: String? = this.taskId, helperId: String? = this.helperId): ImageStylizedResultRequest {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1234170291")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "-1234170291",
                arrayOf<Any?>(this, taskId, helperId)
            ) as ImageStylizedResultRequest
        }
        return ImageStylizedResultRequest(taskId, helperId)
    }

    /**
     * Equal only to another ImageStylizedResultRequest whose taskId and helperId both match by
     * String equality, with null matching null.
     */
    override fun equals(other: Any?): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "-2025495999")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-2025495999", arrayOf<Any?>(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is ImageStylizedResultRequest) {
            return false
        }
        if (taskId != other.taskId) {
            return false
        }
        if (helperId != other.helperId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        if (InstrumentAPI.support(`$surgeonFlag`, "-919078920")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-919078920", arrayOf<Any>(this)) as Int
        }
        // With taskId = "a" and helperId = null this gives 97 * 31 + 0 = 3007; null fields count
        // as 0 and overflow wraps silently.
        val result = taskId?.hashCode() ?: 0
        return result * 31 + (helperId?.hashCode() ?: 0)
    }

    override fun toString(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1549157620")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-1549157620", arrayOf<Any>(this)) as String
        }
        // Null fields appear as the text null.
        return "ImageStylizedResultRequest(taskId=$taskId, helperId=$helperId)"
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
