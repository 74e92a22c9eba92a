package com.aliyun.tongyi.kit.binding

import android.app.Activity
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 *eg:
 *in Activity:
 *private val mBinding by inflateViewBinding(ActivityMainBinding::inflate)
 *
 *in BottomSheetDialogFragment:
 *private val binding by inflateViewBinding(DialogHistoryBinding::inflate)
 */
fun <T : ViewBinding> Activity.inflateViewBinding(inflater: (LayoutInflater) -> T): Lazy<T> {
    // Inflation runs on the first read of the delegate, not at declaration, so the first read must
    // come once layoutInflater is usable.
    return lazy { inflater(layoutInflater) }
}

/**
 * Same lazy inflation, using the fragment's layoutInflater.
 */
fun <T : ViewBinding> BottomSheetDialogFragment.inflateViewBinding(inflater: (LayoutInflater) -> T): Lazy<T> {
    return lazy { inflater(layoutInflater) }
}
