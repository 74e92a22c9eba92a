/*
 * Describes one A/B Mate entry: its code, the bucket it falls in, and a raw params string that
 * ABMateListResponse.getShow parses as JSON to read its isShow flag. Every getter and setter
 * consults InstrumentAPI.support with the shared companion $surgeonFlag. When that returns true,
 * the call is routed through surgeon$dispatch instead of the backing field.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ABMateListResponseData {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * Code
     */
    var code: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-292484931")) {
                // getShow compares this value with ==, so an entry whose code stays null never
                // matches a lookup.
                return surgeon!!.`surgeon$dispatch`("-292484931", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-769855039")) {
                surgeon!!.`surgeon$dispatch`("-769855039", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 桶
     */
    var bucket: ABMateBucket? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1685307076")) {
                return surgeon!!.`surgeon$dispatch`("-1685307076", arrayOf<Any?>(this)) as ABMateBucket?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1964957414")) {
                surgeon!!.`surgeon$dispatch`("1964957414", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * Params
     */
    var params: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1303756650")) {
                // This is kept as unparsed text. A null here makes getShow return false without
                // parsing anything.
                return surgeon!!.`surgeon$dispatch`("-1303756650", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1138124808")) {
                surgeon!!.`surgeon$dispatch`("1138124808", arrayOf<Any?>(this, value))
                // The early return leaves the stored params unchanged for as long as this key is
                // dispatched.
                return
            }
            field = value
        }
}
