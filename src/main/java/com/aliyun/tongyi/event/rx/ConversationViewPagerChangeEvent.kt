/*
 * Carries a fixed pager position. getPosition returns that position unless InstrumentAPI.support
 * accepts its key for the companion `$surgeonFlag`, in which case surgeon$dispatch supplies the
 * Int.
 */
package com.aliyun.tongyi.event.rx

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ConversationViewPagerChangeEvent(private val position: Int) {
    fun getPosition(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1781046880")) return surgeon!!.`surgeon$dispatch`("-1781046880", arrayOf(this)) as Int
        return position
    }

    companion object {
				@Transient private var `$surgeonFlag`: ISurgeon? = null

	  }
}
