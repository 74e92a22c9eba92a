package com.aliyun.tongyi.uikit.brv

import android.content.Context
import android.util.AttributeSet
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.TYRefreshFooter
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.header.TYRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A refresh layout that pages its content: a refresh goes back to the first page, each load-more
 * goes on to the next (index). With the state enabled, initialize starts the first refresh at
 * once, so the layout shows its loading state until that page is there.
 */
open class PageRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    /** The page being loaded, from startIndex. */
    var index = startIndex
        private set

    private var stateEnabled = true

    fun setStateEnabled(enabled: Boolean) {
        stateEnabled = enabled
    }

    /** Puts in the app's refresh header and footer and the page counting; call once the content is set. */
    fun initialize() {
        setRefreshHeader(TYRefreshHeader(context))
        setRefreshFooter(TYRefreshFooter(context))
        setOnRefreshListener { index = startIndex }
        setOnLoadMoreListener { index++ }
        if (stateEnabled) autoRefresh()
    }

    companion object {
        var startIndex = 1
    }
}
