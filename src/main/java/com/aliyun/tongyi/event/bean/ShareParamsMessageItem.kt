/*
 * Holds one message reference for a share as three String properties that default to empty. Like
 * the agent class, each getter and setter checks the companion `$surgeonFlag` through
 * InstrumentAPI.support with its own key. When the key is supported, the accessor returns or
 * applies surgeon$dispatch instead of touching the backing field.
 */
package com.aliyun.tongyi.event.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ShareParamsMessageItem {

    var type: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            // A handler result that is not a String makes the cast throw rather than fall back to
            // the field.
            if (InstrumentAPI.support(surgeon, "1223318920")) return surgeon!!.`surgeon$dispatch`("1223318920", arrayOf(this)) as String
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            // A redirected set returns before assigning, so the stored value is left as it was.
            if (InstrumentAPI.support(surgeon, "-1024575914")) {
                surgeon!!.`surgeon$dispatch`("-1024575914", arrayOf(this, value))
                return
            }
            field = value
        }

    var msgId: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1445126948")) return surgeon!!.`surgeon$dispatch`("1445126948", arrayOf(this)) as String
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "45662674")) {
                surgeon!!.`surgeon$dispatch`("45662674", arrayOf(this, value))
                return
            }
            field = value
        }

    var sessionId: String = ""
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1198414329")) return surgeon!!.`surgeon$dispatch`("1198414329", arrayOf(this)) as String
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "825900957")) {
                surgeon!!.`surgeon$dispatch`("825900957", arrayOf(this, value))
                return
            }
            field = value
        }

    companion object {
				/**
				 * All instances and all six accessors share this single flag, which starts as
				 * null.
				 */
				@Transient private var `$surgeonFlag`: ISurgeon? = null

	  }
}
