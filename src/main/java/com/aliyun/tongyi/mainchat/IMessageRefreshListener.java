/*
 * Receives pull-to-refresh and load-more requests, each with the layout that raised it.
 */
package com.aliyun.tongyi.mainchat;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.jetbrains.annotations.NotNull;

public interface IMessageRefreshListener {
    void onRefresh(@NotNull SmartRefreshLayout refreshLayout);

    void onLoadMore(@NotNull SmartRefreshLayout refreshLayout);
}
