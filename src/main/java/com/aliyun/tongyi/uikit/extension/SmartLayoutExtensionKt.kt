/*
 * Extension helpers set up a SmartRefreshLayout for pull-to-refresh or load-more in a single call.
 * Each helper turns the feature on, installs a header or footer and attaches the caller's
 * listener. setupLoadMore and setupDiscoveryLoadMore run the same steps and differ only in their
 * default footer, so they behave the same when the caller passes its own footer.
 */
package com.aliyun.tongyi.uikit.extension

import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.DiscoveryRefreshFooter
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.TYRefreshFooter
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.header.TYRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * The header defaults to a TYRefreshHeader built from the layout's own context. The listener is a
 * required argument.
 */
fun SmartRefreshLayout.setupRefresh(
    header: RefreshHeader = TYRefreshHeader(context),
    listener: OnRefreshListener
) {
    setEnableRefresh(true)
    setRefreshHeader(header)
    setOnRefreshListener(listener)
}

/**
 * The footer defaults to TYRefreshFooter. The two flags let one call either leave load-more off or
 * allow it on a short list.
 */
fun SmartRefreshLayout.setupLoadMore(
    footer: RefreshFooter = TYRefreshFooter(context),
    enableLoadMore: Boolean = true,
    enableLoadMoreWhenContentNotFull: Boolean = false,
    listener: OnLoadMoreListener
) {
    setEnableRefresh(true)
    setRefreshFooter(footer)
    setEnableLoadMore(enableLoadMore)
    // With the default false, load-more is not offered while the content does not fill the layout.
    setEnableLoadMoreWhenContentNotFull(enableLoadMoreWhenContentNotFull)
    setOnLoadMoreListener(listener)
}

/**
 * The default footer is DiscoveryRefreshFooter instead of TYRefreshFooter.
 */
fun SmartRefreshLayout.setupDiscoveryLoadMore(
    footer: RefreshFooter = DiscoveryRefreshFooter(context),
    enableLoadMore: Boolean = true,
    enableLoadMoreWhenContentNotFull: Boolean = false,
    listener: OnLoadMoreListener
) {
    setEnableRefresh(true)
    setRefreshFooter(footer)
    setEnableLoadMore(enableLoadMore)
    setEnableLoadMoreWhenContentNotFull(enableLoadMoreWhenContentNotFull)
    setOnLoadMoreListener(listener)
}
