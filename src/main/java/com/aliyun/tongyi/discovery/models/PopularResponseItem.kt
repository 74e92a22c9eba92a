/*
 * Groups a titled list of AgentBean entries with a subtitle, a type string and a cache flag, all
 * nullable and Serializable. Each getter and setter passes its own id to InstrumentAPI.support. On
 * true, it hands the call and this, plus the new value for setters, to the shared surgeon and
 * leaves the backing field untouched; otherwise it uses the field directly. Nothing here fills or
 * validates the fields, so every reader must expect null.
 */
package com.aliyun.tongyi.discovery.models

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.beans.AgentBean
import java.io.Serializable

class PopularResponseItem : Serializable {
    /**
     * Both the list and its elements are nullable. An item can have no list, an empty list, or a
     * list that contains null entries, and each case needs its own handling.
     */
    var agents: List<AgentBean?>? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1409375585")) {
                // Because of generic erasure, this cast checks only that the result is a List. If
                // a patch returns elements of another type, the failure shows up later, where an
                // element is used as an AgentBean.
                return surgeon!!.`surgeon$dispatch`("1409375585", arrayOf<Any?>(this)) as List<AgentBean?>?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1353760139")) {
                surgeon!!.`surgeon$dispatch`("1353760139", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var subTitle: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-305483292")) {
                return surgeon!!.`surgeon$dispatch`("-305483292", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-762375302")) {
                surgeon!!.`surgeon$dispatch`("-762375302", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var title: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1636008866")) {
                return surgeon!!.`surgeon$dispatch`("1636008866", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1668034836")) {
                surgeon!!.`surgeon$dispatch`("1668034836", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var type: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "123988134")) {
                return surgeon!!.`surgeon$dispatch`("123988134", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-744091912")) {
                surgeon!!.`surgeon$dispatch`("-744091912", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * Kotlin names the JVM accessors of this is-prefixed property isCache() and setCache(), which
     * is what Java callers and reflection-based mappers see. Null means no cache flag was set.
     */
    var isCache: Boolean? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1474987631")) {
                return surgeon!!.`surgeon$dispatch`("1474987631", arrayOf<Any?>(this)) as Boolean?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1359895827")) {
                surgeon!!.`surgeon$dispatch`("-1359895827", arrayOf<Any?>(this, value))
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
