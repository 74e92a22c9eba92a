/*
 * Supplies view model creation extras: the given producer's result when the producer exists and
 * returns non-null, otherwise the activity's default creation extras.
 */
package com.aliyun.tongyi.assistant

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        return activity.defaultViewModelCreationExtras
    }
}
