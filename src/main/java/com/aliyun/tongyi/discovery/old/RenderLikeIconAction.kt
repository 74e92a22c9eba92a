/*
 * Runs as a coroutine body that finishes the like animation. After 1300 ms it switches the like
 * icon to the selected drawable and then clears the activity's renderAnimation flag. The patch
 * hook may take over at invoke or at invokeSuspend.
 */
package com.aliyun.tongyi.discovery.old

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.jvm.Transient

class `DiscoveryDetailActivity$renderLike$3$onResourceReady$1` internal constructor(private val activity: DiscoveryDetailActivity) : suspend (CoroutineScope) -> Unit {
    private companion object {
        // Hot-patch hook installed at runtime.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1366087022")) {
            surgeon!!.`surgeon$dispatch`("-1366087022", arrayOf(this, scope))
        } else {
            invokeSuspend()
        }
    }

    private suspend fun invokeSuspend() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-947266877")) {
            surgeon!!.`surgeon$dispatch`("-947266877", arrayOf(this))
        } else {
            // The wait matches the hide variant, and cancellation during it leaves the icon
            // unchanged and the flag set.
            delay(1300)
            // Only the selected drawable is applied here, and no path in this file restores the
            // unselected icon.
            activity.binding.ivLikeIcon.setImageResource(R.drawable.img_like_selected)
            activity.renderAnimation = false
        }
    }

}
