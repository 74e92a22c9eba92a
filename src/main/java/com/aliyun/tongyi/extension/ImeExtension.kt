package com.aliyun.tongyi.extension

import android.content.Context

/**
 * The bottom inset, in px, above which a page takes the keyboard as shown: a fifth of the
 * screen's height, more than any navigation bar and less than any soft keyboard.
 */
fun imeHeightThreshold(context: Context): Int = context.resources.displayMetrics.heightPixels / 5
