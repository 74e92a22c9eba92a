package com.aliyun.tongyi.widget.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A vertical linear layout manager for lists that take their content's height. */
class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context)
