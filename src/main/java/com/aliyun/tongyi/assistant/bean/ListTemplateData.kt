/*
 * Holds one nullable list of PresetImageItem entries, whose elements may also be null, with a
 * getter and setter that defer to the ISurgeon dispatch when InstrumentAPI reports support and
 * otherwise read or assign the field.
 */
package com.aliyun.tongyi.assistant.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class ListTemplateData : Serializable {
    private var preSetTemplate: List<PresetImageItem?>? = null

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    fun getPreSetTemplate(): List<PresetImageItem?>? {
        if (InstrumentAPI.support(`$surgeonFlag`, "1024098077")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1024098077", arrayOf<Any>(this)) as List<PresetImageItem?>?
        }
        return preSetTemplate
    }

    fun setPreSetTemplate(preSetTemplate: List<PresetImageItem?>?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1309270193")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1309270193", arrayOf<Any?>(this, preSetTemplate))
            return
        }
        // The given list is stored by reference without copying.
        this.preSetTemplate = preSetTemplate
    }
}
