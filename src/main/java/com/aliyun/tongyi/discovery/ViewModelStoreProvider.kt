/*
 * Defers reading the activity's ViewModelStore until the returned lambda is invoked.
 */
package com.aliyun.tongyi.discovery

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

fun viewModelStoreProvider(activity: ComponentActivity): () -> ViewModelStore = { activity.viewModelStore }
