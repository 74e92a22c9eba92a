package com.aliyun.tongyi.kit.utils

import android.content.Context
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity

/** The layout inflater of this context. */
val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)

/** The FragmentActivity this context is, or wraps; null when there is none. */
fun Context?.tryAsFragmentActivity(): FragmentActivity? = findFragmentActivity()
