/*
 * Holds a result record made of a success flag, an error code and message, a failed flag and a
 * nested ShareCreateInner payload; a separate Detail class carries two nullable String ids. All
 * three classes implement java.io.Serializable, and each has its own companion `$surgeonFlag`.
 * Every accessor checks that flag through InstrumentAPI.support before touching its backing field,
 * and when support is true it forwards to surgeon$dispatch with the instance and, for setters, the
 * new value. success and failed are stored independently and nothing here keeps them consistent,
 * so callers must read each flag they depend on.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class ShareCreateRes : Serializable {

    /**
     * A non-null Boolean that starts false. The `as Boolean` cast on the dispatch result throws if
     * the dispatch returns null or a non-Boolean.
     */
    var success: Boolean = false
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "1576583182")) {
                surgeon!!.`surgeon$dispatch`("1576583182", arrayOf<Any?>(this)) as Boolean
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-142252162")) {
                field = value
            } else {
                // When dispatched, the backing field keeps its old value; for example, after
                // setting true here, an unpatched read still returns false unless the dispatch
                // target stored it.
                surgeon!!.`surgeon$dispatch`("-142252162", arrayOf<Any?>(this, value))
            }
        }

    /**
     * Nullable and independent of success; no code here sets it when success changes.
     */
    var errorCode: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "1699019496")) {
                surgeon!!.`surgeon$dispatch`("1699019496", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-835208050")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-835208050", arrayOf<Any?>(this, value))
            }
        }

    var errorMsg: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "1049707804")) {
                surgeon!!.`surgeon$dispatch`("1049707804", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-1701124286")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-1701124286", arrayOf<Any?>(this, value))
            }
        }

    /**
     * Null until assigned. When present, it is serialized with this object because
     * ShareCreateInner is Serializable.
     */
    var data: ShareCreateInner? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "1793187444")) {
                surgeon!!.`surgeon$dispatch`("1793187444", arrayOf<Any?>(this)) as ShareCreateInner?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-847231926")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-847231926", arrayOf<Any?>(this, value))
            }
        }

    /**
     * Defaults to false like success, so a fresh instance reports both flags false.
     */
    var failed: Boolean = false
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "-461476956")) {
                surgeon!!.`surgeon$dispatch`("-461476956", arrayOf<Any?>(this)) as Boolean
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-646706880")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-646706880", arrayOf<Any?>(this, value))
            }
        }

    /**
     * Every String property except copyContent is non-nullable and starts as an empty string, so
     * unpatched reads never return null. Their getters cast dispatch results with `as String`,
     * which throws if the dispatch returns null.
     */
    class ShareCreateInner : Serializable {

        var icon: String = ""
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "-1084598345")) {
                    // A non-null cast, unlike the nullable casts used for the outer class's String
                    // fields.
                    surgeon!!.`surgeon$dispatch`("-1084598345", arrayOf<Any?>(this)) as String
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "444432903")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("444432903", arrayOf<Any?>(this, value))
                }
            }

        var content: String = ""
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "-2103023887")) {
                    surgeon!!.`surgeon$dispatch`("-2103023887", arrayOf<Any?>(this)) as String
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "1909482661")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("1909482661", arrayOf<Any?>(this, value))
                }
            }

        var title: String = ""
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "-1911646576")) {
                    surgeon!!.`surgeon$dispatch`("-1911646576", arrayOf<Any?>(this)) as String
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "-935101466")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("-935101466", arrayOf<Any?>(this, value))
                }
            }

        var shareId: String = ""
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "560715090")) {
                    surgeon!!.`surgeon$dispatch`("560715090", arrayOf<Any?>(this)) as String
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "-1413954972")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("-1413954972", arrayOf<Any?>(this, value))
                }
            }

        var shareChannel: String = ""
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "-500961054")) {
                    surgeon!!.`surgeon$dispatch`("-500961054", arrayOf<Any?>(this)) as String
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "2047957564")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("2047957564", arrayOf<Any?>(this, value))
                }
            }

        var shareUrl: String = ""
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "-1611287218")) {
                    surgeon!!.`surgeon$dispatch`("-1611287218", arrayOf<Any?>(this)) as String
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "1707375952")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("1707375952", arrayOf<Any?>(this, value))
                }
            }

        /**
         * The only nullable String in this class; it starts as null rather than empty.
         */
        var copyContent: String? = null
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "985612220")) {
                    surgeon!!.`surgeon$dispatch`("985612220", arrayOf<Any?>(this)) as String?
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "-1810743494")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("-1810743494", arrayOf<Any?>(this, value))
                }
            }

        var sessionType: String = ""
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "2002926952")) {
                    surgeon!!.`surgeon$dispatch`("2002926952", arrayOf<Any?>(this)) as String
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "-338757874")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("-338757874", arrayOf<Any?>(this, value))
                }
            }

        /**
         * Java serialization of the enclosing object succeeds only if the runtime List and each
         * MsgBeanV2 element are serializable. The cast on the dispatch result checks only that the
         * result is a List, because element types are erased.
         */
        var contentDetail: List<MsgBeanV2>? = null
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "-628245879")) {
                    surgeon!!.`surgeon$dispatch`("-628245879", arrayOf<Any?>(this)) as List<MsgBeanV2>?
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "604809723")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("604809723", arrayOf<Any?>(this, value))
                }
            }

        /**
         * A separate static flag from the outer class and from Detail, so each of the three
         * classes can be redirected on its own; static fields are not written by Java
         * serialization.
         */
        companion object {
            // Set by the hotfix instrumentation through reflection.
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }

    /**
     * Two nullable ids using the same accessor pattern. This class is governed only by its own
     * companion flag.
     */
    class Detail : Serializable {
        var msgId: String? = null
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "-569695254")) {
                    surgeon!!.`surgeon$dispatch`("-569695254", arrayOf<Any?>(this)) as String?
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "2010683852")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("2010683852", arrayOf<Any?>(this, value))
                }
            }

        /**
         * Starts null; nothing here checks that it matches msgId or any other value.
         */
        var sessionId: String? = null
            get() {
                val surgeon = `$surgeonFlag`
                return if (InstrumentAPI.support(surgeon, "740083647")) {
                    surgeon!!.`surgeon$dispatch`("740083647", arrayOf<Any?>(this)) as String?
                } else field
            }
            set(value) {
                val surgeon = `$surgeonFlag`
                if (!InstrumentAPI.support(surgeon, "-497448297")) {
                    field = value
                } else {
                    surgeon!!.`surgeon$dispatch`("-497448297", arrayOf<Any?>(this, value))
                }
            }

        companion object {
            // Set by the hotfix instrumentation through reflection.
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }

    /**
     * The outer class's own static flag; it does not affect the accessors of ShareCreateInner or
     * Detail.
     */
    companion object {
        // Set by the hotfix instrumentation through reflection.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
