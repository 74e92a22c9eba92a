/*
 * Holds an agent's details and its dialog messages for a share as seven mutable properties, all
 * starting empty. Each getter and setter first reads the companion `$surgeonFlag` and asks
 * InstrumentAPI.support whether its own string key is handled. If it is, the call goes to
 * surgeon$dispatch with this object (plus the new value for setters), and that result is used.
 * Otherwise the backing field is read or written. Because the flag lives in the companion, one
 * value governs every instance at once.
 */
package com.aliyun.tongyi.event.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ShareParamsEventAgent {

    var agentId: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            // The dispatched result is cast to String, so a handler that returns null or another
            // type makes this getter throw instead of falling back to the field.
            if (InstrumentAPI.support(surgeon, "-1961826839")) return surgeon!!.`surgeon$dispatch`("-1961826839", arrayOf(this)) as String
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            // When the setter is redirected, the early return skips the assignment. A later getter
            // that is not redirected still sees the previous value.
            if (InstrumentAPI.support(surgeon, "1991623853")) {
                surgeon!!.`surgeon$dispatch`("1991623853", arrayOf(this, value))
                return
            }
            field = value
        }

    var agentType: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2129235400")) return surgeon!!.`surgeon$dispatch`("2129235400", arrayOf(this)) as String
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-383416914")) {
                surgeon!!.`surgeon$dispatch`("-383416914", arrayOf(this, value))
                return
            }
            field = value
        }

    var name: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-116037512")) return surgeon!!.`surgeon$dispatch`("-116037512", arrayOf(this)) as String
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "405047654")) {
                surgeon!!.`surgeon$dispatch`("405047654", arrayOf(this, value))
                return
            }
            field = value
        }

    var profilePictureUrl: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-818776445")) return surgeon!!.`surgeon$dispatch`("-818776445", arrayOf(this)) as String
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1398728787")) {
                surgeon!!.`surgeon$dispatch`("1398728787", arrayOf(this, value))
                return
            }
            field = value
        }

    var description: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "771732965")) return surgeon!!.`surgeon$dispatch`("771732965", arrayOf(this)) as String
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "148934193")) {
                surgeon!!.`surgeon$dispatch`("148934193", arrayOf(this, value))
                return
            }
            field = value
        }

    var publishScope: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-486412942")) return surgeon!!.`surgeon$dispatch`("-486412942", arrayOf(this)) as String
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1796018260")) {
                surgeon!!.`surgeon$dispatch`("-1796018260", arrayOf(this, value))
                return
            }
            field = value
        }
    /**
     * Each instance gets its own fresh empty list. The getter hands out this same list, not a
     * copy, so items that callers add become part of this agent.
     */
    var dialogMessages = ArrayList<ShareParamsMessageItem>()
        get() {
            val surgeon = `$surgeonFlag`
            // The cast checks only ArrayList at runtime; the element type is not verified here.
            if (InstrumentAPI.support(surgeon, "1568355641")) return surgeon!!.`surgeon$dispatch`("1568355641", arrayOf(this)) as ArrayList<ShareParamsMessageItem>
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "310933559")) {
                surgeon!!.`surgeon$dispatch`("310933559", arrayOf(this, value))
                return
            }
            // Assigning a new list swaps the reference, so lists handed out earlier no longer
            // belong to this object.
            field = value
        }

    companion object {
				/**
				 * There is one flag for all instances and all accessors of this class, and it
				 * starts as null.
				 */
				@Transient private var `$surgeonFlag`: ISurgeon? = null

	  }
}
