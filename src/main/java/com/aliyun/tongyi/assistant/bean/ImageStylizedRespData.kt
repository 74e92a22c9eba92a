/*
 * Holds a nullable taskId and helperId with get/set methods, each of which first offers the call
 * to the ISurgeon dispatch through InstrumentAPI and only touches its field when no dispatch is
 * supported.
 */
package com.aliyun.tongyi.assistant.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class ImageStylizedRespData : Serializable {
    /**
     * 任务id
     */
    private var taskId: String? = null

    fun getTaskId(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "-284639288")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-284639288", arrayOf<Any>(this)) as String?
        }
        return taskId
    }

    fun setTaskId(taskId: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1628975338")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1628975338", arrayOf<Any?>(this, taskId))
            return
        }
        this.taskId = taskId
    }

    /**
     * Starts as null like taskId, so a fresh instance returns null from both getters until each is
     * set.
     */
    private var helperId: String? = null

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    fun getHelperId(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "294746609")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("294746609", arrayOf<Any>(this)) as String?
        }
        return helperId
    }

    fun setHelperId(helperId: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "664882445")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("664882445", arrayOf<Any?>(this, helperId))
            return
        }
        this.helperId = helperId
    }
}
