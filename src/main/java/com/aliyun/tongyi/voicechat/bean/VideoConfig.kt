/*
 * Groups a video configuration into four nullable parts, three nested objects and one text input,
 * all starting null. It implements Serializable so the whole object can pass through Java
 * serialization. Every read and write first goes through InstrumentAPI and the surgeonFlag hook,
 * and falls back to the backing field only when the hook does not support that key.
 */
package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import java.io.Serializable

/**
 * Java serialization writes only instance fields; surgeonFlag lives in the companion as a static
 * field and is not part of the serialized form.
 */
@Keep
class VideoConfig : Serializable {

    /**
     * A non-null value here must itself be Serializable, or writing this object throws
     * NotSerializableException; the same holds for interaction and global.
     */
    var navBar: NavBar? = null
        set(value) {
            // When the hook takes the write, the field keeps its previous value.
            if (InstrumentAPI.support(surgeonFlag, "-1727757183")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-1727757183",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            // The hook's result is cast to NavBar?, so null passes through and a value of another
            // type throws ClassCastException.
            return if (InstrumentAPI.support(surgeonFlag, "1432145957")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1432145957",
                    arrayOf(this),
                ) as NavBar?
            } else {
                field
            }
        }

    var interaction: Interaction? = null
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "700798541")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "700798541",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "1959112327")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1959112327",
                    arrayOf(this),
                ) as Interaction?
            } else {
                field
            }
        }

    var global: Global? = null
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "-1604648159")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-1604648159",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "-612084417")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-612084417",
                    arrayOf(this),
                ) as Global?
            } else {
                field
            }
        }
    /**
     * input is plain text with no format enforced here; it starts null, and any String or null is
     * stored as given.
     */
    var input: String? = null
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "598243526")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "598243526",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "631668144")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "631668144",
                    arrayOf(this),
                ) as String?
            } else {
                field
            }
        }

    companion object {
        // Hot-patch hook; when set, calls are dispatched to the installed patch.
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
