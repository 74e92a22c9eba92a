/*
 * Holds five text values that describe a conversation attachment, each starting as an empty string
 * and never null. Every getter and setter first checks InstrumentAPI for its own key. When the
 * hook supports that key, a read returns the hook's result cast to String and a write is handed to
 * the hook instead of touching the backing field. Otherwise the plain field is read or written.
 */
package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

@Keep
class TYConvAttachment {
    var type: String = ""
        get() {
            // A hook result is cast to non-null String, so a null or non-String result throws
            // instead of being returned.
            return if (InstrumentAPI.support(surgeonFlag, "489258673")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "489258673",
                    arrayOf(this),
                ) as String
            } else {
                field
            }
        }
        set(value) {
            // The backing field is assigned only in the else branch, so while the hook handles
            // this key the stored value stays as it was.
            if (InstrumentAPI.support(surgeonFlag, "1989360205")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1989360205",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
    var thumbUrl: String = ""
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "-1908357200")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-1908357200",
                    arrayOf(this),
                ) as String
            } else {
                field
            }
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "1088141102")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1088141102",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
    /**
     * fileName and fileType are separate fields; nothing here derives one from the other or checks
     * that they agree.
     */
    var fileName: String = ""
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "996525854")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "996525854",
                    arrayOf(this),
                ) as String
            } else {
                field
            }
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "945202560")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "945202560",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
    /**
     * fileSize is kept as a String like the others, so no numeric check or conversion happens here
     * and any text is accepted.
     */
    var fileSize: String = ""
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "1304745364")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1304745364",
                    arrayOf(this),
                ) as String
            } else {
                field
            }
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "1910072778")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1910072778",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
    var fileType: String = ""
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "-1415139763")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-1415139763",
                    arrayOf(this),
                ) as String
            } else {
                field
            }
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "-801987535")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-801987535",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }

    companion object {
        // Hot-patch hook; when set, calls are dispatched to the installed patch.
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
