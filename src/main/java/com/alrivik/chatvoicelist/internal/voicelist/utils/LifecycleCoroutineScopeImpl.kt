/*
 * Builds a scope whose supervisor job is cancelled at once if the lifecycle is already destroyed,
 * or otherwise by an observer on ON_DESTROY.
 */
package com.alrivik.chatvoicelist.internal.voicelist.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 随 Lifecycle 销毁而取消的协程作用域
 */
class LifecycleCoroutineScopeImpl(
    private val lifecycle: Lifecycle,
    context: CoroutineContext
) : CoroutineScope {

    private val baseContext = context
    /**
     * With a SupervisorJob, a failing child does not cancel its siblings.
     */
    private val scopeContext = context + SupervisorJob()

    /**
     * Must stay below scopeContext, because the coroutineContext getter reads that field and it
     * would not yet be set here otherwise.
     */
    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            coroutineContext.cancel()
        } else {
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    coroutineContext.cancel()
                }
            })
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scopeContext
}
