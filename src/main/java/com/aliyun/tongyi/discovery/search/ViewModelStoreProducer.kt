/*
 * Exposes the activity's own view model store as a function object, so view models are scoped to
 * that activity.
 */
package com.aliyun.tongyi.discovery.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
