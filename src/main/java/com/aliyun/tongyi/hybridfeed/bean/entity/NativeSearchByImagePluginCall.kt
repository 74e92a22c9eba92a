/*
 * Holds the input of an image-search plugin call: the uploaded image URL, kept in prompt, and a
 * size string. Getters and setters defer to the shared companion hook when InstrumentAPI.support
 * accepts their id string. Otherwise they use the backing fields.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import java.io.Serializable

class NativeSearchByImagePluginCall: Serializable {
    // 上传的图片url
    var prompt: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1831590750")) {
                return surgeon!!.`surgeon$dispatch`("-1831590750", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1955136892")) {
                surgeon!!.`surgeon$dispatch`("1955136892", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * Size is kept as a string, and no format is parsed or checked here.
     */
    var size: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "554990463")) {
                return surgeon!!.`surgeon$dispatch`("554990463", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-267921601")) {
                // When dispatched, the setter stores nothing locally, so size keeps its earlier
                // value.
                surgeon!!.`surgeon$dispatch`("-267921601", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    companion object {
        // hotpatch hook: when it supports a method id, the call is handed to it
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
