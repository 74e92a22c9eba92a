/*
 * Wraps a nullable list of ImageStyle entries, where each element may also be null, behind a
 * getter and setter that run the same InstrumentAPI dispatch check before touching the field.
 */
package com.aliyun.tongyi.assistant.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

/**
 * 风格列表
 */
class ImageStyleListRespData : Serializable {
    private var styleList: List<ImageStyle?>? = null

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    fun getStyleList(): List<ImageStyle?>? {
        if (InstrumentAPI.support(`$surgeonFlag`, "1440604443")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1440604443", arrayOf<Any>(this)) as List<ImageStyle?>?
        }
        return styleList
    }

    fun setStyleList(styleList: List<ImageStyle?>?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "998357929")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("998357929", arrayOf<Any?>(this, styleList))
            return
        }
        // The list is stored by reference as given, not copied.
        this.styleList = styleList
    }
}
