package com.aliyun.tongyi.discovery.adapter

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The lists' divider: a line drawable (setDrawable) between the rows, in the list's orientation.
 */
class CustomDividerItemDecoration(context: Context, orientation: Int) :
    DividerItemDecoration(context, orientation)
