/*
 * Wraps this view in a new PageRefreshLayout that takes its place in the parent, reusing its id,
 * child index and layout params, then applies the load-more and state flags and initializes it.
 */
package com.aliyun.tongyi.uikit.brv.utils

import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.uikit.brv.PageRefreshLayout

fun View.pageCreate(loadMoreEnabled: Boolean = true, stateEnabled: Boolean = true) =
    PageRefreshLayout(context).also {
        val parent = this.parent as ViewGroup
        it.id = id
        val index = parent.indexOfChild(this)
        val layoutParams = this.layoutParams
        parent.removeView(this)
        it.setRefreshContent(this)
        parent.addView(it, index, layoutParams)
        it.setEnableLoadMore(loadMoreEnabled)
        it.setStateEnabled(stateEnabled)
        it.initialize()
    }
