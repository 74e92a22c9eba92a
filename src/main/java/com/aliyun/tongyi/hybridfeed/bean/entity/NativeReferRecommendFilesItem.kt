/*
 * Holds one recommended-file entry (format, title, knowledge-base id, file id, link, tags and a
 * find-more flag) as a Serializable bean. Every getter and setter first reads the shared companion
 * hook and asks InstrumentAPI.support whether it takes that accessor's id string. If it does, the
 * call goes to surgeon$dispatch with this, plus the new value for setters. If not, the plain
 * backing field is read or written.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import java.io.Serializable

class NativeReferRecommendFilesItem: Serializable {
    // 文件格式
    var format: String? = null
        get() {
            // The hook is read once into a local, so the support check and the dispatch use the
            // same reference even if the companion field changes in between.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "271586292")) {
                // The dispatched result is cast to String?, so the hook must return a String or
                // null here; anything else throws a ClassCastException.
                return surgeon!!.`surgeon$dispatch`("271586292", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1565851542")) {
                // When the call is dispatched, the setter returns without touching the backing
                // field, so a later non-dispatched read still sees the old value.
                surgeon!!.`surgeon$dispatch`("-1565851542", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    // 文件名称
    var title: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "791129649")) {
                return surgeon!!.`surgeon$dispatch`("791129649", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1246582885")) {
                surgeon!!.`surgeon$dispatch`("1246582885", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    // 知识库id
    var kb_id: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-282175140")) {
                return surgeon!!.`surgeon$dispatch`("-282175140", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1961094502")) {
                surgeon!!.`surgeon$dispatch`("-1961094502", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    // 文件id
    var file_id: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-286929897")) {
                return surgeon!!.`surgeon$dispatch`("-286929897", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1921145793")) {
                surgeon!!.`surgeon$dispatch`("-1921145793", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    // 文件链接
    var url: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1357777736")) {
                return surgeon!!.`surgeon$dispatch`("1357777736", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "559984942")) {
                surgeon!!.`surgeon$dispatch`("559984942", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    // 文件标签
    var tags: List<String>? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-557428035")) {
                // The cast is unchecked: only that the result is a List or null is verified at
                // runtime, and a wrong element type fails later, when an element is read as a
                // String.
                @Suppress("UNCHECKED_CAST")
                return surgeon!!.`surgeon$dispatch`("-557428035", arrayOf<Any?>(this)) as List<String>?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-353501009")) {
                surgeon!!.`surgeon$dispatch`("-353501009", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }


    /**
     * A fresh instance holds false until it is set.
     */
    var isFindMore: Boolean = false
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-2032285635")) {
                // The cast is to a non-null Boolean, so a null from the dispatch throws instead of
                // falling back to the field.
                return surgeon!!.`surgeon$dispatch`("-2032285635", arrayOf<Any?>(this)) as Boolean
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-524565013")) {
                surgeon!!.`surgeon$dispatch`("-524565013", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * Because the hook lives in the companion, it is one static slot shared by every instance of
     * this class, and Java serialization of an instance does not write it.
     */
    companion object {
        // hotpatch hook: when it supports a method id, the call is handed to it
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
