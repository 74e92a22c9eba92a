/*
 * Adapts IPush2TalkAsrCallback events from speech recognition to the owning TYInputViewV2.
 * Completion hands the result to onAsrCompleted, a recorder error reports failure through
 * reportASR(false), and recorder start calls onStartAsrSuccess. Partial results are only logged,
 * and recorder stop does nothing past the dispatch check. Each callback logs under the
 * TYInputViewV2 tag.
 */
package com.aliyun.tongyi.widget.inputview

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.asr.service.AsrOnCompletedParam
import com.aliyun.tongyi.chatcard.IPush2TalkAsrCallback
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * 语音识别回调
 *
 */
class TYInputViewV2AsrKitCallback(
    private val owner: TYInputViewV2,
) : IPush2TalkAsrCallback {

    override fun onCompleted(param: AsrOnCompletedParam) {
        if (InstrumentAPI.support(surgeonFlag, "-976679123")) {
            surgeonFlag!!.`surgeon$dispatch`("-976679123", arrayOf<Any>(this, param))
            return
        }
        TLogger.debug(TAG, "onCompleted: AsrKit，param=$param")
        owner.onAsrCompleted(param)
    }

    override fun onRecordError(t: Throwable) {
        if (InstrumentAPI.support(surgeonFlag, "-189565561")) {
            surgeonFlag!!.`surgeon$dispatch`("-189565561", arrayOf<Any>(this, t))
            return
        }
        // Only the message is logged, not the stack trace, and the owner is told just that
        // recognition failed.
        TLogger.debug(TAG, "onRecordError: AsrKit，t=${t.localizedMessage}")
        owner.reportASR(false)
    }

    override fun onStartRecorder() {
        if (InstrumentAPI.support(surgeonFlag, "1954659205")) {
            surgeonFlag!!.`surgeon$dispatch`("1954659205", arrayOf<Any>(this))
            return
        }
        TLogger.debug(TAG, "onAsrStarted: AsrKit")
        owner.onStartAsrSuccess()
    }

    override fun onResultChanged(partialText: String) {
        if (InstrumentAPI.support(surgeonFlag, "-983037480")) {
            surgeonFlag!!.`surgeon$dispatch`("-983037480", arrayOf<Any>(this, partialText))
            return
        }
        // Partial text is not passed on, so the owner sees only the final result through
        // onCompleted.
        TLogger.debug(TAG, "onResultChanged: AsrKit，partialText=$partialText")
    }

    override fun onStopRecorder() {
        if (InstrumentAPI.support(surgeonFlag, "-644588731")) {
            surgeonFlag!!.`surgeon$dispatch`("-644588731", arrayOf(this))
            return
        }
    }

    companion object {
        /**
         * Logs under the input view's name rather than this class's.
         */
        private const val TAG = "TYInputViewV2"

        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
