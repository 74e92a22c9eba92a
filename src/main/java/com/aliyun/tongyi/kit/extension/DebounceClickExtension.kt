package com.aliyun.tongyi.kit.extension

import android.view.View
import com.aliyun.tongyi.uikit.extension.DebounceClickListener

/** Runs onClick on a click, dropping clicks within 500 ms of the last one taken. */
infix fun View?.onDebounceClick(onClick: (View) -> Unit) {
    if (this == null) return
    setOnClickListener(DebounceClickListener(onClick = onClick))
}

/** Runs onClick on a click, dropping clicks within debounceTime ms of the last one taken. */
fun View?.onDebounceClick(debounceTime: Long, onClick: (View) -> Unit) {
    if (this == null) return
    setOnClickListener(DebounceClickListener(debounceTime, onClick))
}
