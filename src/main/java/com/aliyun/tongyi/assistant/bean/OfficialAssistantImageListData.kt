/*
 * Holds three separate nullable AssistantImageItem slots, pure_new, male_new and female_new, each
 * with its own getter and setter. Each accessor checks InstrumentAPI for its id string first and,
 * when supported, returns or applies the result of surgeon$dispatch instead. Only when no dispatch
 * is taken does it read or write its field. On that direct path the slots are independent, and
 * setting one never touches the others.
 */
package com.aliyun.tongyi.assistant.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class OfficialAssistantImageListData : Serializable {
    /**
     * All three slots start as null, so a fresh instance returns null from every getter until set.
     */
    private var pure_new: AssistantImageItem? = null
    private var male_new: AssistantImageItem? = null
    private var female_new: AssistantImageItem? = null

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    fun getPure_new(): AssistantImageItem? {
        if (InstrumentAPI.support(`$surgeonFlag`, "-710271895")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-710271895", arrayOf<Any>(this)) as AssistantImageItem?
        }
        return pure_new
    }

    fun setPure_new(pure_new: AssistantImageItem?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1414127787")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1414127787", arrayOf<Any?>(this, pure_new))
            return
        }
        this.pure_new = pure_new
    }

    fun getMale_new(): AssistantImageItem? {
        if (InstrumentAPI.support(`$surgeonFlag`, "123278388")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("123278388", arrayOf<Any>(this)) as AssistantImageItem?
        }
        return male_new
    }

    fun setMale_new(male_new: AssistantImageItem?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1343872790")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1343872790", arrayOf<Any?>(this, male_new))
            return
        }
        this.male_new = male_new
    }

    fun getFemale_new(): AssistantImageItem? {
        if (InstrumentAPI.support(`$surgeonFlag`, "759100565")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("759100565", arrayOf<Any>(this)) as AssistantImageItem?
        }
        return female_new
    }

    fun setFemale_new(female_new: AssistantImageItem?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1232943529")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1232943529", arrayOf<Any?>(this, female_new))
            return
        }
        this.female_new = female_new
    }
}
