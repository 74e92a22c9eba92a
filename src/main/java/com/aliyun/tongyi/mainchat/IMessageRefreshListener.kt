/*
 * Callback contract for pull-to-refresh and load-more events, each receiving the triggering
 * SmartRefreshLayout.
 */
package com.aliyun.tongyi.mainchat

import com.scwang.smart.refresh.layout.SmartRefreshLayout

interface IMessageRefreshListener {
    fun onRefresh(view: SmartRefreshLayout)
    fun onLoadMore(view: SmartRefreshLayout)
}
