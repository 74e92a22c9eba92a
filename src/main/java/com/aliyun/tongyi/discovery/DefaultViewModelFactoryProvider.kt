/*
 * Returns a lambda that reads the activity's default ViewModel factory each time it is invoked.
 */
package com.aliyun.tongyi.discovery

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

fun defaultViewModelProviderFactoryProvider(activity: ComponentActivity): () -> ViewModelProvider.Factory =
    { activity.defaultViewModelProviderFactory }
