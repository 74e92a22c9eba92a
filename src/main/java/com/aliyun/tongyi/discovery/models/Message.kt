/*
 * Carries one chat message as two nullable strings, content and role, and is Serializable. Each
 * getter and setter first checks InstrumentAPI.support with its own id. When the check passes, the
 * call goes to the shared surgeon and the backing field is skipped; otherwise the accessor reads
 * or writes the field directly.
 */
package com.aliyun.tongyi.discovery.models

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class Message : Serializable {
    var content: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "953324957")) {
                return surgeon!!.`surgeon$dispatch`("953324957", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-2127950983")) {
                surgeon!!.`surgeon$dispatch`("-2127950983", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * Nothing here checks or limits the role text. A setter call routed to the patch leaves the
     * previous role in the field.
     */
    var role: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "51375112")) {
                return surgeon!!.`surgeon$dispatch`("51375112", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1299871702")) {
                surgeon!!.`surgeon$dispatch`("1299871702", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    companion object {
        // Hot-patch hook; when set, members dispatch to the patch instead.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null;
    }
}
