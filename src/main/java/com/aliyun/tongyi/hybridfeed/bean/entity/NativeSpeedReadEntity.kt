/*
 * Holds one speed-read card as nullable strings: its record id, summary text, generation status,
 * display name, link, subtitle, task type and icon. Each getter and setter reads the shared
 * companion hook into a local and asks InstrumentAPI.support about that accessor's id string. It
 * then either forwards to surgeon$dispatch or falls back to the backing field. A dispatched setter
 * returns without storing anything.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import androidx.annotation.Keep

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import java.io.Serializable

@Keep
class NativeSpeedReadEntity: Serializable {
    // 知识id,speedreadCard标记id，转发id
    var recordId: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-2080936393")) {
                return surgeon!!.`surgeon$dispatch`("-2080936393", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "33153415")) {
                surgeon!!.`surgeon$dispatch`("33153415", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    // 摘要内容
    var summaryContent: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1531120290")) {
                // The summary text is returned as is, with no trimming or length check here.
                return surgeon!!.`surgeon$dispatch`("-1531120290", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "662804544")) {
                surgeon!!.`surgeon$dispatch`("662804544", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    // 生成状态
    var status: String? = null
        get() {
            // Status is stored as a raw string, not as NativeSpeedReadGenStatus. Matching it to a
            // constant has to go through that enum's code, where LOADING's code is "RUNNING".
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1165070813")) {
                return surgeon!!.`surgeon$dispatch`("1165070813", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "362364833")) {
                surgeon!!.`surgeon$dispatch`("362364833", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    // 文件名
    var showName: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "17319443")) {
                return surgeon!!.`surgeon$dispatch`("17319443", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "654574891")) {
                surgeon!!.`surgeon$dispatch`("654574891", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var url: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "338608282")) {
                return surgeon!!.`surgeon$dispatch`("338608282", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-969497060")) {
                // A dispatched set returns before the assignment, so url's backing field is left
                // unchanged.
                surgeon!!.`surgeon$dispatch`("-969497060", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    // 副标题
    var subTitle: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1322587875")) {
                return surgeon!!.`surgeon$dispatch`("1322587875", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1831776677")) {
                surgeon!!.`surgeon$dispatch`("-1831776677", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    // 门户类型  AI速读 FORWARD_INFO  SPEED_READ_PORTAL
    var taskType: String? = null
        get() {
            // Task type is a free string; the existing comment names FORWARD_INFO and
            // SPEED_READ_PORTAL, but no value is checked here.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1509658678")) {
                return surgeon!!.`surgeon$dispatch`("-1509658678", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "562893396")) {
                surgeon!!.`surgeon$dispatch`("562893396", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var icon: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1279968028")) {
                return surgeon!!.`surgeon$dispatch`("-1279968028", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1317059974")) {
                surgeon!!.`surgeon$dispatch`("-1317059974", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * There is one static hook for all instances, and being static it is not part of any
     * instance's Java-serialized state.
     */
    companion object {
        // hotpatch hook: when it supports a method id, the call is handed to it
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
