/*
 * Exposes the activity's default view model factory as a function object, read from the activity
 * each time it is invoked.
 */
package com.aliyun.tongyi.discovery.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
