package com.aliyun.tongyi.uikit.extension

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Pull to refresh with the app's TYRefreshHeader.
 */
fun SmartRefreshLayout.header(listener: OnRefreshListener) {
    setupRefresh(listener = listener)
}

/**
 * Load more with the discovery footer (DiscoveryRefreshFooter), which callers cast the footer to.
 */
fun SmartRefreshLayout.inspirationFooter(listener: OnLoadMoreListener) {
    setupDiscoveryLoadMore(listener = listener)
}
