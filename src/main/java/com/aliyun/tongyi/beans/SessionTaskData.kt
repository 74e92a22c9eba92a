/*
 * Holds one record made of two nullable Longs, several nullable Strings, a nullable Int and a
 * nested Ext object with more optional fields. Each property accessor first reads its class's
 * companion `$surgeonFlag` and passes it, with a fixed string id, to InstrumentAPI.support. If
 * support answers true, the call goes to surgeon$dispatch with the instance (and the new value,
 * for setters) and the backing field is skipped; otherwise the plain field is read or written. No
 * accessor calls another, so properties can be set in any order, and every property stays null
 * until something assigns it.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class SessionTaskData {

    /**
     * Nullable, so "never set" stays distinct from zero; it starts as null.
     */
    var gmtCreate: Long? = null
        get() {
            // Copying the shared static flag into a local once means the support check and the
            // dispatch use the same reference, even if the companion value is reassigned between
            // the two.
            val surgeon = `$surgeonFlag`
            // When support is true, the value comes only from the dispatch result and the backing
            // field is not read. The `as Long?` cast throws ClassCastException if the dispatch
            // returns anything other than a Long or null.
            return if (InstrumentAPI.support(surgeon, "1429022914")) {
                surgeon!!.`surgeon$dispatch`("1429022914", arrayOf<Any?>(this)) as Long?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            // The test is inverted compared with the getter: the field is written only when
            // support reports false.
            if (!InstrumentAPI.support(surgeon, "1026056510")) {
                field = value
            } else {
                // In this branch the backing field is left unchanged, so the assigned value is
                // stored only if the dispatch target stores it.
                surgeon!!.`surgeon$dispatch`("1026056510", arrayOf<Any?>(this, value))
            }
        }

    var gmtModified: Long? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "1115568079")) {
                surgeon!!.`surgeon$dispatch`("1115568079", arrayOf<Any?>(this)) as Long?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-450060079")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-450060079", arrayOf<Any?>(this, value))
            }
        }

    /**
     * Same pattern as above, with its own pair of getter and setter ids; a wrong cast type on the
     * dispatch result would surface here as ClassCastException.
     */
    var sessionId: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "336283380")) {
                surgeon!!.`surgeon$dispatch`("336283380", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-130354686")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-130354686", arrayOf<Any?>(this, value))
            }
        }

    var messageId: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "2128521637")) {
                surgeon!!.`surgeon$dispatch`("2128521637", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-405543567")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-405543567", arrayOf<Any?>(this, value))
            }
        }

    var uuid: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "1516247470")) {
                surgeon!!.`surgeon$dispatch`("1516247470", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-533725456")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-533725456", arrayOf<Any?>(this, value))
            }
        }

    var type: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "1097203629")) {
                surgeon!!.`surgeon$dispatch`("1097203629", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-639182639")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-639182639", arrayOf<Any?>(this, value))
            }
        }

    /**
     * The getter casts the dispatch result with `as Int?`, so a dispatch returning, for example, a
     * Long fails at runtime rather than converting.
     */
    var read: Int? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "174685406")) {
                surgeon!!.`surgeon$dispatch`("174685406", arrayOf<Any?>(this)) as Int?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-387044948")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-387044948", arrayOf<Any?>(this, value))
            }
        }

    var status: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "1497131621")) {
                surgeon!!.`surgeon$dispatch`("1497131621", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "2066315289")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("2066315289", arrayOf<Any?>(this, value))
            }
        }

    /**
     * Assignment stores the reference, not a copy, so changes made through a returned Ext are seen
     * by later unpatched reads of this property.
     */
    var ext: Ext? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "-1483424331")) {
                surgeon!!.`surgeon$dispatch`("-1483424331", arrayOf<Any?>(this)) as Ext?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "1358638849")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("1358638849", arrayOf<Any?>(this, value))
            }
        }

    /**
     * Ext resolves `$surgeonFlag` to its own companion rather than the outer one, so redirecting
     * SessionTaskData accessors leaves Ext accessors untouched, and vice versa.
     */
    class Ext {
        /**
         * Nullable Int with null default; the dispatched getter must return an Int or null, or the
         * cast throws.
         */
        var complete: Int? = null
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "2065419960")) {
                    surgeon!!.`surgeon$dispatch`("2065419960", arrayOf<Any?>(this)) as Int?
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "-2065421038")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("-2065421038", arrayOf<Any?>(this, value))
                }
            }

        var coverImage: String? = null
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "423299930")) {
                    surgeon!!.`surgeon$dispatch`("423299930", arrayOf<Any?>(this)) as String?
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "-1872487484")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("-1872487484", arrayOf<Any?>(this, value))
                }
            }

        var inputText: String? = null
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "-1411979433")) {
                    surgeon!!.`surgeon$dispatch`("-1411979433", arrayOf<Any?>(this)) as String?
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "1508072959")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("1508072959", arrayOf<Any?>(this, value))
                }
            }

        var source: String? = null
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "-731144303")) {
                    surgeon!!.`surgeon$dispatch`("-731144303", arrayOf<Any?>(this)) as String?
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "1709238381")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("1709238381", arrayOf<Any?>(this, value))
                }
            }

        var summary: String? = null
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "1493520038")) {
                    surgeon!!.`surgeon$dispatch`("1493520038", arrayOf<Any?>(this)) as String?
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "1733194640")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("1733194640", arrayOf<Any?>(this, value))
                }
            }

        /**
         * Starts null. Nothing in this class relates it to complete, so no ordering or range
         * between the two is enforced.
         */
        var total: Int? = null
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "-124518461")) {
                    surgeon!!.`surgeon$dispatch`("-124518461", arrayOf<Any?>(this)) as Int?
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "-663922481")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("-663922481", arrayOf<Any?>(this, value))
                }
            }

        /**
         * One static field shared by every Ext instance, so a single assignment reroutes the
         * matching accessors of all Ext objects at once.
         */
        companion object {
            // Set by the hotfix instrumentation through reflection.
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }

    companion object {
        // Set by the hotfix instrumentation through reflection.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
