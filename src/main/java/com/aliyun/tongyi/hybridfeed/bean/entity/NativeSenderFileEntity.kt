/*
 * Describes a file the sender attached: its name, size, type, document id and file id. Every
 * accessor follows one pattern. When InstrumentAPI.support accepts the shared companion hook for
 * the accessor's id string, the call goes to surgeon$dispatch, and a getter casts the result to
 * the property type. Otherwise the backing field is used directly.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import java.io.Serializable

class NativeSenderFileEntity  : Serializable {
    // 文件名
    var fileName: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1962860328")) {
                return surgeon!!.`surgeon$dispatch`("1962860328", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "836800182")) {
                surgeon!!.`surgeon$dispatch`("836800182", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * The size is a nullable Long, so an absent size stays null rather than becoming zero.
     */
    var fileSize: Long? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1206917523")) {
                // The cast to Long? needs a boxed Long or null; another numeric type, such as an
                // Integer, throws a ClassCastException.
                return surgeon!!.`surgeon$dispatch`("1206917523", arrayOf<Any?>(this)) as Long?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1343081739")) {
                // On dispatch the setter skips the field assignment, so fileSize keeps its
                // previous value.
                surgeon!!.`surgeon$dispatch`("-1343081739", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    // 文件类型
    var fileType: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-448805289")) {
                return surgeon!!.`surgeon$dispatch`("-448805289", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-910389913")) {
                surgeon!!.`surgeon$dispatch`("-910389913", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    // 文档id
    var docId: String? = null
        get() {
            // docId and fileId are separate fields, and nothing here copies or checks one against
            // the other.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2020836808")) {
                return surgeon!!.`surgeon$dispatch`("2020836808", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "712799150")) {
                surgeon!!.`surgeon$dispatch`("712799150", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    // 文件id
    var fileId: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1553336776")) {
                return surgeon!!.`surgeon$dispatch`("-1553336776", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1991075494")) {
                surgeon!!.`surgeon$dispatch`("1991075494", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * The hook is static and shared by every instance; Java serialization writes no static fields,
     * so it never travels with a serialized object.
     */
    companion object {
        // hotpatch hook: when it supports a method id, the call is handed to it
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
