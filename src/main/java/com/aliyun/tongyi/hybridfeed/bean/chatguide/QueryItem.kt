/*
 * Holds one query entry: an id, the query text, a prompt, an interaction type and a schema string,
 * all nullable and serializable. Every getter asks InstrumentAPI whether the companion's ISurgeon
 * handler supports its key; if so it returns the handler's result cast to String?, otherwise it
 * returns the field. Every setter makes the same check. It then either passes the instance and new
 * value to the handler and returns, or stores the value. The companion also holds two string
 * constants, send and input.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class QueryItem: Serializable {

    /**
     * All five properties start as null; no constructor or check requires any of them to be
     * filled.
     */
    var id: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            // If the handler returns something other than a String or null, this cast throws
            // ClassCastException instead of the field being read.
            return if (InstrumentAPI.support(
                    surgeon,
                    "824954049"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "824954049",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(id) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-1354876099"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-1354876099",
                    arrayOf<Any?>(this, id)
                )
                // The early return means the handler fully replaces the write; the field keeps its
                // previous value.
                return
            }
            field = id
        }
    var query: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "-1124635816"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-1124635816",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(query) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "1987395614"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "1987395614",
                    arrayOf<Any?>(this, query)
                )
                return
            }
            field = query
        }
    var prompt: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "553317642"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "553317642",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(prompt) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-1422114284"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-1422114284",
                    arrayOf<Any?>(this, prompt)
                )
                return
            }
            field = prompt
        }
    /**
     * Stored as a free string: nothing here restricts it to the companion constants, so any value,
     * including null, is accepted.
     */
    var interactType: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "-30192650"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-30192650",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(interactType) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-538091096"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-538091096",
                    arrayOf<Any?>(this, interactType)
                )
                return
            }
            field = interactType
        }
    /**
     * Kept as a raw string, with no parsing or validation in this class.
     */
    var schema: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "-1355853625"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-1355853625",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(schema) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-476881417"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-476881417",
                    arrayOf<Any?>(this, schema)
                )
                return
            }
            field = schema
        }

    companion object {
        /**
         * Declared in the companion, so one handler slot is shared across every QueryItem. The
         * `!!` in each accessor assumes this slot is non-null whenever support returns true.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
        /**
         * Plain compile-time constants; nothing in this class compares interactType to them.
         */
        const val INTERACT_TYPE_SEND = "send"
        const val INTERACT_TYPE_INPUT = "input"
    }
}
