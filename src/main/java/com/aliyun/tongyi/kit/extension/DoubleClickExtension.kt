package com.aliyun.tongyi.kit.extension

import android.view.View
import android.view.ViewConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tells a double tap from a single one: a second click within the double-tap timeout runs
 * onTrigger; a click that no second one follows runs onClick once the timeout has passed (in scope).
 */
fun View.setOnDoubleClickListener(scope: CoroutineScope, onTrigger: () -> Unit, onClick: () -> Unit) {
    var pending: Job? = null
    setOnClickListener {
        val first = pending
        if (first != null && first.isActive) {
            first.cancel()
            pending = null
            onTrigger()
        } else {
            pending = scope.launch {
                delay(ViewConfiguration.getDoubleTapTimeout().toLong())
                pending = null
                onClick()
            }
        }
    }
}
