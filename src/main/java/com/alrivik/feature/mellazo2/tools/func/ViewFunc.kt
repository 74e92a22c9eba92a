/*
 * View extensions for editing layout params of an expected type, deferring the edit until the view
 * is attached, and click listeners that run an action only once clicks pause.
 */
package com.alrivik.feature.mellazo2.tools.func

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

inline fun <reified T: ViewGroup.LayoutParams> View.safeUpdateLayoutParams(forceGenerateParamIfNull: Boolean = false, crossinline action: T.() -> Unit) {
    val updateAction = {
        kotlin.runCatching {
            val layoutParams = this.layoutParams
            // Existing params of a different type than T are left untouched and the action is
            // skipped.
            if (layoutParams != null) {
                (layoutParams as? T)?.let { action(it) }
            } else if (forceGenerateParamIfNull) {
                // This needs a public (Int, Int) constructor on T. If there is none, runCatching
                // swallows the exception and nothing changes.
                val generatingParams = T::class.java
                    .getConstructor(Int::class.java, Int::class.java)
                    .newInstance(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                action(generatingParams)
                this.layoutParams = generatingParams
            }
        }
    }
    if (isAttachedToWindow) {
        updateAction()
    } else {
        // The view is not attached yet, so post defers the update.
        post {
            updateAction()
        }
    }
}


@SuppressLint("ClickableViewAccessibility")
fun View.setOnDebounceClickListener(debounceTime: Long = 500L, action: () -> Unit) {
    // Trailing debounce: with 500 ms, clicks at 0, 300 and 600 ms trigger one action at about 1100
    // ms.
    callbackFlow<Unit> {
        this@setOnDebounceClickListener.setOnClickListener {
            trySend(Unit)
        }
        awaitClose {
            // When collection is cancelled, the click listener is removed.
            this@setOnDebounceClickListener.setOnClickListener(null)
        }
    }.debounce(debounceTime).onEach {
        // MainScope collects on the main dispatcher, so the action runs on the main thread.
        action()
    }.launchIn(MainScope())
}
