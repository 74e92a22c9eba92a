/*
 * Runs as a coroutine body after a like request succeeds. Unless the patch hook handles it, it
 * writes the new count and flag into the detail bean and clears the activity's requesting flag.
 * Unlike the failure path, it does not redraw the like view.
 */
package com.aliyun.tongyi.discovery.old

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.Transient

class `DiscoveryDetailActivity$clickLike$1$onResponse$1` internal constructor(private val detail: DiscoveryDetailBean, private val newLikeNum: Int, private val newLikeFlag: Boolean, private val activity: DiscoveryDetailActivity) : suspend (CoroutineScope) -> Unit {
    private companion object {
        // Hot-patch hook installed at runtime.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-323941368")) {
            surgeon!!.`surgeon$dispatch`("-323941368", arrayOf(this, scope))
        } else {
            invokeSuspend()
        }
    }

    private suspend fun invokeSuspend() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1541910599")) {
            surgeon!!.`surgeon$dispatch`("-1541910599", arrayOf(this))
        } else {
            // Once stored in the bean, the new values become the state that the failure path's
            // redraw reads.
            detail.likeNum = newLikeNum
            detail.likeFlag = newLikeFlag
            // Cleared only after the bean holds the new state.
            activity.requesting = false
        }
    }
}
