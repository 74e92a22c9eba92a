/*
 * Holds three nullable strings, helperId, status and clearImage, behind get/set methods that each
 * consult InstrumentAPI with their own id string. When the check passes, the call goes to
 * surgeon$dispatch; otherwise the method reads or writes its field. No value is checked or
 * converted, so each getter returns exactly what was last set.
 */
package com.aliyun.tongyi.assistant.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class ImageStylizedResultData : Serializable {
    /**
     * 索引业务id
     */
    private var helperId: String? = null

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    fun getHelperId(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "-166152892")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-166152892", arrayOf<Any>(this)) as String?
        }
        return helperId
    }

    fun setHelperId(helperId: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-738100198")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-738100198", arrayOf<Any?>(this, helperId))
            return
        }
        this.helperId = helperId
    }

    /**
     * status is a free-form string with no allowed values defined here, so callers comparing it
     * must handle null and unexpected text themselves.
     */
    private var status: String? = null

    fun getStatus(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "-32643763")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-32643763", arrayOf<Any>(this)) as String?
        }
        return status
    }

    fun setStatus(status: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1887918641")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1887918641", arrayOf<Any?>(this, status))
            return
        }
        this.status = status
    }

    /**
     * 去水印图片
     */
    private var clearImage: String? = null

    fun getClearImage(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "1286443625")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1286443625", arrayOf<Any>(this)) as String?
        }
        return clearImage
    }

    fun setClearImage(clearImage: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-884836715")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-884836715", arrayOf<Any?>(this, clearImage))
            return
        }
        this.clearImage = clearImage
    }
}
