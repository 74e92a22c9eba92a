/*
 * Holds the mutable settings for one floating window: drag flag, gravity and offset, a layout id
 * or view, a tag, an invoke callback, and a gravity defaulting to start-top.
 */
package com.aliyun.tongyi.widget.floatingwindow.config

import android.view.Gravity
import android.view.View
import com.aliyun.tongyi.widget.floatingwindow.interfaces.OnInvokeView

/**
 * Every property is a var with a default, so a config can be built empty and filled in later.
 */
data class FloatConfig(
    var isDrag: Boolean = false,
    var gravity: Int = 0, //窗口位置
    var offsetPair: Pair<Int, Int> = Pair(0, 0),
    var layoutId:Int? = null,//窗口布局的id
    var layoutView:View? = null,//窗口view
    var floatTag:String? = null,
    var invokeView: OnInvokeView? = null,
    var layoutChangedGravity: Int = Gravity.START or Gravity.TOP
)
