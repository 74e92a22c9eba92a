/*
 * Runs as a coroutine body that ends the like animation. After waiting 1300 ms, it hides the
 * animation image view and clears the activity's renderAnimation flag, unless the patch hook takes
 * over at invoke or at invokeSuspend.
 */
package com.aliyun.tongyi.discovery.old

import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.jvm.Transient

class `DiscoveryDetailActivity$renderLike$1$onResourceReady$1` internal constructor(private val activity: DiscoveryDetailActivity) : suspend (CoroutineScope) -> Unit {
    private companion object {
        // Hot-patch hook installed at runtime.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "926994004")) {
            surgeon!!.`surgeon$dispatch`("926994004", arrayOf(this, scope))
        } else {
            invokeSuspend()
        }
    }

    private suspend fun invokeSuspend() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1024167675")) {
            surgeon!!.`surgeon$dispatch`("-1024167675", arrayOf(this))
        } else {
            // delay suspends without blocking the thread, and if the scope is cancelled during the
            // wait, the view stays visible and the flag stays set.
            delay(1300)
            activity.binding.ivLikeAnim.visibility = View.GONE
            // The icon variant clears this same flag after its own 1300 ms wait.
            activity.renderAnimation = false
        }
    }
}
