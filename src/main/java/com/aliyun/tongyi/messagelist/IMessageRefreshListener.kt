/*
 * Receives pull-to-refresh and load-more events from a SmartRefreshLayout.
 */
package com.aliyun.tongyi.messagelist

import com.scwang.smart.refresh.layout.SmartRefreshLayout

interface IMessageRefreshListener {

    fun onRefresh(view: SmartRefreshLayout)

    fun onLoadMore(view: SmartRefreshLayout)

}
