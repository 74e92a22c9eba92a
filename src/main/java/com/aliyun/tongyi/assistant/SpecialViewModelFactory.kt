/*
 * Supplies the activity's default view model factory as a no-argument function, read fresh on each
 * call.
 */
package com.aliyun.tongyi.assistant

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SpecialViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
