/*
 * Retry handler for the error empty view; it forwards to retryNetWork unless the surgeon dispatch
 * takes the call instead.
 */
package com.aliyun.tongyi.podcast

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

@Transient
private var `$surgeonFlag`: ISurgeon? = null

/**
 * 点击重试
 */
fun MySubscriptionsActivity.`retryFromErrorEmptyView`() {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon,"-1531823439")) {
        surgeon!!.`surgeon$dispatch`("-1531823439",arrayOf(this))
    } else {
        this.retryNetWork()
    }
}
