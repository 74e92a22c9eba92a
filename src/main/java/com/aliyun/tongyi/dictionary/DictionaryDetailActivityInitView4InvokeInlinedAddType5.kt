/*
 * Supplies a fixed layout value for one list item type: the function ignores the item and its
 * position and returns the layout given to the constructor.
 */
package com.aliyun.tongyi.dictionary

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * 返回该条目类型对应的固定布局
 */
class DictionaryDetailActivityInitView4InvokeInlinedAddType5(val layout: Int): Function2<Any, Int, Int> {

    companion object {
     private var surgeonFlag: ISurgeon? = null
    }

    override fun invoke(invoke: Any, position: Int): Int {
        // When the dispatcher accepts this id, it takes the call and its result is returned
        // instead of layout.
        if (InstrumentAPI.support(surgeonFlag, "1822961841")) {
            return surgeonFlag!!.`surgeon$dispatch`("1822961841", arrayOf(this,invoke,position)) as Int
        }
        return layout
    }
}
