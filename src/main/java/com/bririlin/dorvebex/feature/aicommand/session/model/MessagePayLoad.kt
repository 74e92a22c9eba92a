/*
 * Holds a page id, a list of AICommandMessageWrapper recommendations and a version string as a
 * fixed value with accessors, copy, equals, hashCode and toString. Each public member first asks
 * InstrumentAPI.support whether the companion handle `$surgeonFlag` takes that member's string
 * key, "1" through "10". If it does, the call and its arguments go to surgeon$dispatch and the
 * cast result is returned. Otherwise the local logic runs on the private fields. The handle is one
 * static field, so a redirect applies to every instance at once.
 */
package com.bririlin.dorvebex.feature.aicommand.session.model

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * 消息载荷结构
 */
class MessagePayLoad constructor(
    pageId: String,
    recommends: List<AICommandMessageWrapper>,
    version: String
) {

    /**
     * Set once from the constructor. equals, hashCode, toString and the copy defaults read these
     * fields directly, so a redirected getter never changes how instances compare, hash or print.
     */
    private val pageIdValue: String = pageId
    private val recommendsValue: List<AICommandMessageWrapper> = recommends
    private val versionValue: String = version

    /**
     * Served under key "4", while fetchPageId returns the same field under key "1", so the two
     * ways of reading the page id can be redirected separately.
     */
    val pageId: String
        get() {
            val surgeonInstance = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeonInstance, "4")) {
                // The dispatch result is cast with as String, so a handler that returns anything
                // else throws ClassCastException here rather than returning a wrong value.
                surgeonInstance!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as String
            } else {
                pageIdValue
            }
        }

    val recommends: List<AICommandMessageWrapper>
        get() {
            val surgeonInstance = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeonInstance, "5")) {
                // At runtime this cast checks only that the result is a List, not the type of its
                // elements, so a wrong element type shows up later where an element is used.
                surgeonInstance!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as List<AICommandMessageWrapper>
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
     * The defaults are the private fields, not the getters, so calling copy() with no arguments
     * copies the stored values even while key "4", "5" or "6" is redirected.
     */
    fun copy(
        pageId: String = pageIdValue,
        recommends: List<AICommandMessageWrapper> = recommendsValue,
        version: String = versionValue
    ): MessagePayLoad {
        val surgeonInstance = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeonInstance, "7")) {
            surgeonInstance!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, pageId, recommends, version)) as MessagePayLoad
        } else {
            // The constructor stores the given list as it is, so a copy that keeps the default
            // recommends refers to the same list object as this instance.
            MessagePayLoad(pageId, recommends, version)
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
    fun fetchRecommends(): List<AICommandMessageWrapper> {
        val surgeonInstance = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeonInstance, "2")) {
            surgeonInstance!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as List<AICommandMessageWrapper>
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
     * The checks run in this order: identity, type, page id, recommendations, version. Any
     * subclass or other type is unequal because of the is test.
     */
    override fun equals(other: Any?): Boolean {
        val surgeonInstance = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonInstance, "10")) {
            return surgeonInstance!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is MessagePayLoad) {
            return false
        }
        if (pageIdValue != other.pageIdValue) {
            return false
        }
        // List equality compares elements pair by pair in order, so the result depends on
        // AICommandMessageWrapper.equals, and equal elements in another order count as different.
        if (recommendsValue != other.recommendsValue) {
            return false
        }
        if (versionValue != other.versionValue) {
            return false
        }
        return true
    }

    /**
     * Combines the three field hashes with multiplier 31 and wraps silently on Int overflow. For
     * example, hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026. It uses the same fields as equals, so
     * equal payloads hash the same.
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
            "MessagePayLoad(pageId=$pageIdValue, recommends=$recommendsValue, version=$versionValue)"
        }
    }

    /**
     * One handle and one init block for the whole class. The init runs once when the class is
     * first initialized and reports a fixed integer through ReportUtil.
     */
    companion object {
        // 插桩分发句柄
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(1631190142)
        }
    }
}
