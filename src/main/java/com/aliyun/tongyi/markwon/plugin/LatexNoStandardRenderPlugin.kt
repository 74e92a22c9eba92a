package com.aliyun.tongyi.markwon.plugin

import android.content.Context
import com.aliyun.tongyi.markwon.BubbleRender

/**
 * A formula block written the non-standard way, between \[ and \]; handled as LatexRenderPlugin
 * handles a $$ block.
 */
class LatexNoStandardRenderPlugin(context: Context, render: BubbleRender) :
    LatexRenderPlugin(context, render, "\\[", "\\]")
