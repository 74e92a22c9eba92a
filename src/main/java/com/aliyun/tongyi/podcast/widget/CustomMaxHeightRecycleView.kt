package com.aliyun.tongyi.podcast.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 播客创建弹窗的文件列表
 */
class CustomMaxHeightRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)
