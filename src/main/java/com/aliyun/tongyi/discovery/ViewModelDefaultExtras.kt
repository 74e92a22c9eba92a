/*
 * Supplies CreationExtras for ViewModel creation, preferring the producer's extras and otherwise
 * using the activity's defaults.
 */
package com.aliyun.tongyi.discovery

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelDefaultExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        // A missing producer and a producer that returns null both fall back to the activity's
        // defaults.
        if (extras != null) return extras
        return activity.defaultViewModelCreationExtras
    }
}
