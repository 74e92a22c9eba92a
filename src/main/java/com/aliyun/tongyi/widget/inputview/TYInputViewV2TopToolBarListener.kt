/*
 * Default handler for top toolbar button taps: invoke() takes an InputFunButton and, apart from
 * the dispatch check, ignores it, so it can fill a listener slot that needs no action.
 */
package com.aliyun.tongyi.widget.inputview

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton

/**
 * Top工具栏按钮的默认回调，不做处理。
 *
 */
object TYInputViewV2TopToolBarListener : Function1<InputFunButton, Unit> {
    @Transient
    private var surgeonFlag: ISurgeon? = null

    override fun invoke(item: InputFunButton) {
        if (InstrumentAPI.support(surgeonFlag, "-939340021")) {
            surgeonFlag!!.`surgeon$dispatch`("-939340021", arrayOf<Any>(this, item))
            return
        }
    }
}
