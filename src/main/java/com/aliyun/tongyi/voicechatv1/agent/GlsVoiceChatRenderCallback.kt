/*
 * Render callback for CustomGLSurfaceView that links surface events to AgentVoiceChatActivity. A
 * touch on the hot region interrupts the conversation through activity.interrupt, passing a reason
 * label. The enter-complete event does nothing past the dispatch check.
 */
package com.aliyun.tongyi.voicechatv1.agent

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.render.CustomGLSurfaceView

class GlsVoiceChatRenderCallback(
    private val activity: AgentVoiceChatActivity
) : CustomGLSurfaceView.OnRenderCallback {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun onRenderEnterComplete() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "371470453")) {
            surgeon!!.`surgeon$dispatch`("371470453", arrayOf(this))
            return
        }
    }

    override fun onHotRegionTouched() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1964622883")) {
            surgeon!!.`surgeon$dispatch`("-1964622883", arrayOf(this))
            return
        }
        activity.interrupt("点击 H5 热区")
    }

}
