/*
 * Configures a status overlay for the empty-result state by hiding its button and setting a fixed
 * title text.
 */
package com.aliyun.tongyi.dictionary

import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.uikit.widget.statuscontainer.overlay.StandardOverlay

/**
 * @brief 配置无结果时的遮罩：隐藏按钮并显示提示
 *
 */
object DictionaryDetailActivityParseMainData5 : Function1<StandardOverlay, Unit> {
    private var surgeonFlag: ISurgeon? = null
    override fun invoke(overlay: StandardOverlay) {
        // If the dispatcher accepts this id, it handles the overlay and neither change below is
        // applied.
        if (InstrumentAPI.support(surgeonFlag, "927719891")) {
            surgeonFlag!!.`surgeon$dispatch`("927719891", arrayOf(this,overlay))
            return
        }
        overlay.button.visibility = View.GONE
        overlay.title.text = "无结果"
    }
}
