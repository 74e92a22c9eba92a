/*
 * Each invocation returns the activity's view model store, read at call time.
 */
package com.aliyun.tongyi.assistant

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
