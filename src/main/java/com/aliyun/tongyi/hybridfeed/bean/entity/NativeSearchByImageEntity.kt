/*
 * Carries a plugin's input and its returned value as two nullable strings in a Serializable bean.
 * Every accessor asks InstrumentAPI.support, with the shared companion hook and an id string,
 * whether to hand the call to surgeon$dispatch. Otherwise it reads or writes the backing field.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import java.io.Serializable

class NativeSearchByImageEntity: Serializable {
    // 插件入参
    var pluginCall: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1165393917")) {
                return surgeon!!.`surgeon$dispatch`("1165393917", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-342410367")) {
                // A dispatched set returns early and leaves pluginCall's backing field unchanged.
                surgeon!!.`surgeon$dispatch`("-342410367", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    // 插件返回值
    var pluginResult: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1688988868")) {
                return surgeon!!.`surgeon$dispatch`("-1688988868", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-421166302")) {
                surgeon!!.`surgeon$dispatch`("-421166302", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * There is one hook for all instances, so a change to it affects every object of this class at
     * once.
     */
    companion object {
        // hotpatch hook: when it supports a method id, the call is handed to it
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
