/*
 * Generic result envelope that pairs a success flag, an error code and a message with a payload of
 * type T, all Serializable. Each accessor goes through the shared surgeonFlag hook first. When
 * InstrumentAPI.support accepts the accessor's id, surgeon$dispatch produces the result or absorbs
 * the write, and the backing field is left untouched; otherwise the field is used directly.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class FileParseResponse<T> : Serializable {
    /**
     * 是否成功
     */
    var success: Boolean? = true
        get() {
            // A newly constructed response reports success = true until something sets it, unlike
            // errorCode and message, which start as empty strings.
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1653211428")) {
                return surgeon!!.`surgeon$dispatch`(
                    "1653211428",
                    arrayOf<Any?>(this@FileParseResponse)
                ) as Boolean?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-141569286")) {
                surgeon!!.`surgeon$dispatch`("-141569286", arrayOf<Any?>(this@FileParseResponse, value))
                return
            }
            field = value
        }

    /**
     * 错误码
     */
    var errorCode: String? = ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1330667627")) {
                return surgeon!!.`surgeon$dispatch`(
                    "1330667627",
                    arrayOf<Any?>(this@FileParseResponse)
                ) as String?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "630785899")) {
                surgeon!!.`surgeon$dispatch`("630785899", arrayOf<Any?>(this@FileParseResponse, value))
                return
            }
            field = value
        }

    /**
     * 提示信息
     */
    var message: String? = ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-178091491")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-178091491",
                    arrayOf<Any?>(this@FileParseResponse)
                ) as String?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1452844793")) {
                surgeon!!.`surgeon$dispatch`("1452844793", arrayOf<Any?>(this@FileParseResponse, value))
                return
            }
            field = value
        }

    /**
     * 返回值信息
     */
    var data: T? = null
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-2014563044")) {
                // The cast to T? is unchecked because T is erased at runtime, so a payload of the
                // wrong type is not caught here but only where the caller uses it as T.
                @Suppress("UNCHECKED_CAST")
                return surgeon!!.`surgeon$dispatch`(
                    "-2014563044",
                    arrayOf<Any?>(this@FileParseResponse)
                ) as T?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "2084497318")) {
                surgeon!!.`surgeon$dispatch`("2084497318", arrayOf<Any?>(this@FileParseResponse, value))
                return
            }
            // Java serialization of a response succeeds only if the object stored here is null or
            // itself Serializable, since T has no Serializable bound.
            field = value
        }

    /**
     * One hook serves every FileParseResponse regardless of T, because the companion belongs to
     * the class, not to each type argument.
     */
    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
