/*
 * Chat view model whose init, saveDraft and getDraft overrides do no work of their own. Each one
 * passes its receiver and arguments to the ISurgeon handler, but only when InstrumentAPI.support
 * accepts that handler for the method's id. Otherwise the call returns without effect.
 */
package com.aliyun.tongyi.chatcard.viewmodel

import android.os.Bundle
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class TYChatAnywhereViewModel : TYHybridChatBaseViewModel() {
    companion object {
        /**
         * This is one slot shared by all instances, and nothing in this class assigns it. Every
         * override checks it with InstrumentAPI.support before dereferencing it with !!.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun init(arguments: Bundle?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1689430457")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1689430457", arrayOf<Any?>(this, arguments))
        }
    }

    override fun saveDraft(agentId: String, content: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-31118001")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-31118001", arrayOf<Any?>(this, agentId, content))
        }
    }

    override fun getDraft(agentId: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-923220662")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-923220662", arrayOf<Any?>(this, agentId))
        }
    }
}
