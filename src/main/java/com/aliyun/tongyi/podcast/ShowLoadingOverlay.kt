/*
 * Sizes a loading overlay to fill its parent above a 46 dp bottom gap and shrinks its animation to
 * 40 by 40 dp; as a function object it fits wherever a (LottieOverlay) -> Unit callback is
 * expected.
 */
package com.aliyun.tongyi.podcast

import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer.LottieOverlayView as LottieOverlay
import kotlin.jvm.Transient

class ShowLoadingOverlay : (LottieOverlay) -> Unit {
    override fun invoke(overlay: LottieOverlay) {
        // When the flag supports this id, dispatch takes over and no sizing happens.
        if (InstrumentAPI.support(surgeonFlag, "2120392559")) {
            surgeonFlag!!.`surgeon$dispatch`("2120392559", arrayOf<Any?>(this, overlay))
            return
        }
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, 46.dp)
        overlay.layoutParams = params
        val layoutParams = overlay.lottieAnimationView.layoutParams

        layoutParams.width = 40.dp
        layoutParams.height = 40.dp
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
