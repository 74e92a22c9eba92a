/*
 * Carries one A/B experiment bucket as four nullable strings: the bucket name and id, and the
 * experiment name and id. Each getter and setter first offers its own key to InstrumentAPI.support
 * with the shared companion $surgeonFlag. When that returns true, the call is handed to
 * surgeon$dispatch; otherwise the plain field is read or written. Instances are reached through
 * ABMateListResponseData.bucket.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ABMateBucket {
    companion object {
        /**
         * A single flag covers the whole class. Each accessor reads it once into a local, so the
         * check and the dispatch see the same reference.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * 桶名称
     */
    var bucketName: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-210064476")) {
                return surgeon!!.`surgeon$dispatch`("-210064476", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-31947590")) {
                surgeon!!.`surgeon$dispatch`("-31947590", arrayOf<Any?>(this, value))
                // Returning here skips the assignment, so while this key is supported the stored
                // bucketName stays as it was.
                return
            }
            field = value
        }

    /**
     * 桶ID
     */
    var bucketId: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-567889484")) {
                // All four fields start as null and the cast keeps null, so readers have to handle
                // a missing id.
                return surgeon!!.`surgeon$dispatch`("-567889484", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-307032662")) {
                surgeon!!.`surgeon$dispatch`("-307032662", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 实验名称
     */
    var expName: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1784271823")) {
                return surgeon!!.`surgeon$dispatch`("1784271823", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-2138401913")) {
                surgeon!!.`surgeon$dispatch`("-2138401913", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 实验ID
     */
    var expId: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1535645537")) {
                return surgeon!!.`surgeon$dispatch`("-1535645537", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2130996151")) {
                surgeon!!.`surgeon$dispatch`("2130996151", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
}
