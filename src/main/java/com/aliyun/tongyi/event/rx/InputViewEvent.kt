/*
 * Pairs an action string with an optional SendMsgModel. The accessors, destructuring, copy,
 * toString, hashCode and equals are written by hand, as a data class would generate them. Each
 * member first asks InstrumentAPI.support about its key for the companion `$surgeonFlag` and
 * returns surgeon$dispatch's result when the key is supported; otherwise it runs its own body.
 */
package com.aliyun.tongyi.event.rx

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.beans.SendMsgModel

class InputViewEvent(
        private val action: String,
        private val data: SendMsgModel? = null
) {
    fun getAction(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2124120132")) return surgeon!!.`surgeon$dispatch`("2124120132", arrayOf(this)) as String
        return action
    }

    fun getData(): SendMsgModel? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1975876099")) return surgeon!!.`surgeon$dispatch`("1975876099", arrayOf(this)) as SendMsgModel?
        return data
    }

    /**
     * Supports val (action, data) = event; component1 and getAction return the same field.
     */
    operator fun component1(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1603849998")) return surgeon!!.`surgeon$dispatch`("-1603849998", arrayOf(this)) as String
        return action
    }

    operator fun component2(): SendMsgModel? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1814744962")) return surgeon!!.`surgeon$dispatch`("-1814744962", arrayOf(this)) as SendMsgModel?
        return data
    }

    /**
     * The defaults take the current values, so copy(data = null) keeps the action and clears the
     * data. The receiver itself is never changed.
     */
    fun copy(action: String = this.action, data: SendMsgModel? = this.data): com.aliyun.tongyi.event.rx.InputViewEvent {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2001501084")) return surgeon!!.`surgeon$dispatch`("2001501084", arrayOf(this, action, data)) as com.aliyun.tongyi.event.rx.InputViewEvent
        return InputViewEvent(action, data)
    }

    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1704115530")) return surgeon!!.`surgeon$dispatch`("1704115530", arrayOf(this)) as String
        // The data is rendered through string concatenation, so a null data prints as null.
        return "InputViewEvent(action=" + action + ", data=" + data + ')'
    }

    override fun hashCode(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "773257722")) return surgeon!!.`surgeon$dispatch`("773257722", arrayOf(this)) as Int
        // With null data the result is action.hashCode() * 31. For action "a" that is 97 * 31 =
        // 3007. Int overflow wraps silently.
        return action.hashCode() * 31 + (data?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1127489603")) return surgeon!!.`surgeon$dispatch`("1127489603", arrayOf(this, other)) as Boolean
        if (this === other) return true
        if (other !is InputViewEvent) return false

        if (action != other.action) return false
        // Compares with ==, so two null datas count as equal and non-null ones use
        // SendMsgModel.equals.
        if (data != other.data) return false

        return true
    }

    companion object {
				@Transient private var `$surgeonFlag`: ISurgeon? = null

	  }
}
