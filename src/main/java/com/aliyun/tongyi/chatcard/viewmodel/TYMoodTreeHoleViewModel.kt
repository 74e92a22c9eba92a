/*
 * View model for the mood chat screen, built on TYHybridChatBaseViewModel. Its init, saveDraft and
 * getDraft overrides forward their receiver and arguments to an ISurgeon handler only when
 * InstrumentAPI.support accepts that handler for the method's id. If no handler is accepted, each
 * override does nothing.
 */
package com.aliyun.tongyi.chatcard.viewmodel

import android.os.Bundle
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class TYMoodTreeHoleViewModel : TYHybridChatBaseViewModel() {
    companion object {
        /**
         * One static slot serves every instance, and this class never assigns it. Each override
         * checks it with InstrumentAPI.support before dereferencing it with !!.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun init(arguments: Bundle?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-27769001")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-27769001", arrayOf<Any?>(this, arguments))
        }
    }

    override fun saveDraft(agentId: String, content: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-744251283")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-744251283", arrayOf<Any?>(this, agentId, content))
        }
    }

    override fun getDraft(agentId: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-656811284")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-656811284", arrayOf<Any?>(this, agentId))
        }
    }
}
