/*
 * Models the states of an upload as a sealed hierarchy. Idle, Loading and Success are singletons
 * that carry no data, while Ready and Failure each hold the file involved. Each file getter first
 * asks InstrumentAPI whether its companion's ISurgeon flag supports the getter's id, and if so
 * returns the dispatcher's result instead of the stored field.
 */
package com.aliyun.tongyi.setting.debug

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import java.io.File

sealed class UploadState {
    object Idle : UploadState()
    object Success : UploadState()
    object Loading : UploadState()
    class Ready(uploadFile: File) : UploadState() {
        val uploadFile: File = uploadFile
            get() {
                val surgeon = `$surgeonFlag`
                // When the flag supports this id, the dispatcher's result is cast to File and
                // returned. Otherwise the file passed to the constructor comes back unchanged.
                if (InstrumentAPI.support(surgeon, "-566502751")) {
                    return surgeon!!.`surgeon$dispatch`("-566502751", arrayOf<Any?>(this)) as File
                }
                return field
            }

        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }
    class Failure(uploadFile: File) : UploadState() {
        val uploadFile: File = uploadFile
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "698807130")) {
                    return surgeon!!.`surgeon$dispatch`("698807130", arrayOf<Any?>(this)) as File
                }
                return field
            }

        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }
}
