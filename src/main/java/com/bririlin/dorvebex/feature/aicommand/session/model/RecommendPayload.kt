/*
 * Holds a page id, a list of plain recommendation strings and a version string, with the same
 * shape as MessagePayLoad. It offers the same accessors, copy, equals, hashCode and toString, and
 * uses the same string keys "1" to "10". Before its local logic, each member checks
 * InstrumentAPI.support against the class-wide `$surgeonFlag` handle. On a match it returns the
 * cast result of surgeon$dispatch, with the receiver first in the argument array.
 */
package com.bririlin.dorvebex.feature.aicommand.session.model

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * 推荐指令 Payload
 */
class RecommendPayload constructor(
    pageId: String,
    recommends: List<String>,
    version: String
) {

    /**
     * The constructor arguments are stored without checks or copying. These fields, not the
     * getters, feed equality, hashing, printing and the copy defaults.
     */
    private val pageIdValue: String = pageId
    private val recommendsValue: List<String> = recommends
    private val versionValue: String = version

    /**
     * Uses key "4", which is separate from key "1" on fetchPageId, even though both return
     * pageIdValue when nothing is dispatched.
     */
    val pageId: String
        get() {
            val surgeonInstance = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeonInstance, "4")) {
                surgeonInstance!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as String
            } else {
                pageIdValue
            }
        }

    val recommends: List<String>
        get() {
            val surgeonInstance = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeonInstance, "5")) {
                // The cast to List<String> is checked only as List at runtime, so a handler that
                // returns non-string elements fails only when an element is read as a String.
                surgeonInstance!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as List<String>
            } else {
                recommendsValue
            }
        }

    val version: String
        get() {
            val surgeonInstance = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeonInstance, "6")) {
                surgeonInstance!!.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as String
            } else {
                versionValue
            }
        }

    /**
     * Omitted arguments fall back to the stored fields. For example, copy(version = "2") keeps the
     * page id and the very same recommendations list object.
     */
    fun copy(
        pageId: String = pageIdValue,
        recommends: List<String> = recommendsValue,
        version: String = versionValue
    ): RecommendPayload {
        val surgeonInstance = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeonInstance, "7")) {
            // The receiver comes first, followed by all three chosen values, including the
            // defaults that were filled in, so a handler sees the complete set of arguments for
            // the new payload.
            surgeonInstance!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, pageId, recommends, version)) as RecommendPayload
        } else {
            RecommendPayload(pageId, recommends, version)
        }
    }

    /**
     * 页面标识
     */
    fun fetchPageId(): String {
        val surgeonInstance = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeonInstance, "1")) {
            surgeonInstance!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as String
        } else {
            pageIdValue
        }
    }

    /**
     * 推荐指令列表
     */
    fun fetchRecommends(): List<String> {
        val surgeonInstance = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeonInstance, "2")) {
            surgeonInstance!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as List<String>
        } else {
            recommendsValue
        }
    }

    /**
     * 版本号
     */
    fun fetchVersion(): String {
        val surgeonInstance = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeonInstance, "3")) {
            surgeonInstance!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
        } else {
            versionValue
        }
    }

    /**
     * The dispatch check comes before the identity test, so under key "10" even x.equals(x)
     * returns whatever the handler decides.
     */
    override fun equals(other: Any?): Boolean {
        val surgeonInstance = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonInstance, "10")) {
            return surgeonInstance!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is RecommendPayload) {
            return false
        }
        if (pageIdValue != other.pageIdValue) {
            return false
        }
        // Because the elements are Strings, two lists are equal only when they have the same size
        // and identical text in the same positions. For example, ["a","b"] and ["b","a"] differ.
        if (recommendsValue != other.recommendsValue) {
            return false
        }
        if (versionValue != other.versionValue) {
            return false
        }
        return true
    }

    /**
     * Matches equals by hashing the same three fields: (h(pageId)*31 + h(recommends))*31 +
     * h(version), with Int overflow wrapping. If the three hashes were 0, 0 and 5, the result
     * would be 5.
     */
    override fun hashCode(): Int {
        val surgeonInstance = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeonInstance, "9")) {
            surgeonInstance!!.`surgeon$dispatch`("9", arrayOf<Any?>(this)) as Int
        } else {
            (pageIdValue.hashCode() * 31 + recommendsValue.hashCode()) * 31 + versionValue.hashCode()
        }
    }

    override fun toString(): String {
        val surgeonInstance = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeonInstance, "8")) {
            surgeonInstance!!.`surgeon$dispatch`("8", arrayOf<Any?>(this)) as String
        } else {
            "RecommendPayload(pageId=$pageIdValue, recommends=$recommendsValue, version=$versionValue)"
        }
    }

    /**
     * The handle is shared by all RecommendPayload instances. The init block sends one fixed
     * integer to ReportUtil when the class initializes.
     */
    companion object {
        // 插桩分发句柄
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(1601965192)
        }
    }
}
