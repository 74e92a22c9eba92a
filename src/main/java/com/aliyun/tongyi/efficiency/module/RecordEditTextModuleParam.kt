/*
 * Bundles the context, lifecycle owner, activity and confirm callback that RecordEditTextModule
 * reads.
 */
package com.aliyun.tongyi.efficiency.module

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

data class RecordEditTextModuleParam(val context: Context, val minScopeOwner: LifecycleOwner, val activity: FragmentActivity, val confirmAction: () -> Unit)
