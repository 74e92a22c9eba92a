/*
 * Holds four nullable string identifiers for a parsed file record and implements Java
 * Serializable. Every getter and setter first asks InstrumentAPI.support whether the class-wide
 * surgeonFlag hook handles its own numeric id. If it does, the call goes to surgeon$dispatch with
 * the instance, plus the new value for setters, and the backing field is skipped. Otherwise the
 * accessor reads or writes the field directly.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class FileParseRecord : Serializable {
    /**
     * sessionId
     */
    var sessionId: String? = ""
        get() {
            // The default is an empty string, but the type admits null, so readers of any of these
            // ids should handle both "" and null.
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-942160777")) {
                // The hook's answer is cast to String?, so a non-String result throws
                // ClassCastException here, while null passes through.
                return surgeon!!.`surgeon$dispatch`(
                    "-942160777",
                    arrayOf<Any?>(this@FileParseRecord)
                ) as String?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1107417889")) {
                // A handled set returns before the field assignment, so the stored sessionId keeps
                // its old value and a later unhandled get returns that old value.
                surgeon!!.`surgeon$dispatch`("-1107417889", arrayOf<Any?>(this@FileParseRecord, value))
                return
            }
            field = value
        }

    /**
     * 批次ID
     */
    var batchId: String? = ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1209221339")) {
                return surgeon!!.`surgeon$dispatch`(
                    "1209221339",
                    arrayOf<Any?>(this@FileParseRecord)
                ) as String?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1509869563")) {
                surgeon!!.`surgeon$dispatch`("1509869563", arrayOf<Any?>(this@FileParseRecord, value))
                return
            }
            field = value
        }

    /**
     * workUuid
     */
    var workUuid: String? = ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1036364804")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-1036364804",
                    arrayOf<Any?>(this@FileParseRecord)
                ) as String?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1944865694")) {
                surgeon!!.`surgeon$dispatch`("-1944865694", arrayOf<Any?>(this@FileParseRecord, value))
                return
            }
            field = value
        }

    /**
     * workId
     */
    var workId: String? = ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "662373084")) {
                return surgeon!!.`surgeon$dispatch`("662373084", arrayOf<Any?>(this@FileParseRecord)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1958604418")) {
                surgeon!!.`surgeon$dispatch`("1958604418", arrayOf<Any?>(this@FileParseRecord, value))
                return
            }
            field = value
        }

    /**
     * As a companion member, the hook is held once per class and shared by all FileParseRecord
     * instances, and it is not part of any instance's serialized state.
     */
    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
