/*
 * Each invocation returns the activity's default view model provider factory, read at call time
 * rather than at construction.
 */
package com.aliyun.tongyi.assistant

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
