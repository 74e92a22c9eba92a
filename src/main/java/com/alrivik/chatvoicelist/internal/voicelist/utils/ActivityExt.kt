/*
 * Gives an activity a main-thread coroutine scope that is cancelled when its lifecycle is
 * destroyed.
 */
package com.alrivik.chatvoicelist.internal.voicelist.utils

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun AppCompatActivity.createActivityScope(): CoroutineScope {
    return LifecycleCoroutineScopeImpl(
        lifecycle,
        Dispatchers.Main
    )
}
