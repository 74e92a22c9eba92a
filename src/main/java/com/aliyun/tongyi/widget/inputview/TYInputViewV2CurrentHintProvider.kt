/*
 * Supplies the input field's hint as a Function0<String>: on each call it returns the
 * conversation_input_hint string, looked up through the owner view's context.
 */
package com.aliyun.tongyi.widget.inputview

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R

/**
 * 输入框当前Hint提示
 *
 */
class TYInputViewV2CurrentHintProvider(
    private val owner: TYInputViewV2,
) : Function0<String> {

    override fun invoke(): String {
        if (InstrumentAPI.support(surgeonFlag, "-1401034235")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1401034235", arrayOf<Any>(this)) as String
        }
        return owner.context.getString(R.string.conversation_input_hint)
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
