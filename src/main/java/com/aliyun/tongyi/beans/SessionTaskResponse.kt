/*
 * Wraps a nullable list of SessionTaskData records. Its getter and setter go through the companion
 * `$surgeonFlag` support check before falling back to the backing field.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class SessionTaskResponse {

    var data: List<com.aliyun.tongyi.beans.SessionTaskData>? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "-2110212211")) {
                // The cast only checks that the result is a List. Element types are erased, so a
                // wrong element type shows up only when an element is used.
                surgeon!!.`surgeon$dispatch`("-2110212211", arrayOf<Any?>(this)) as List<SessionTaskData>?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-1245170209")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-1245170209", arrayOf<Any?>(this, value))
            }
        }

    companion object {
        // Set by the hotfix instrumentation through reflection.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
