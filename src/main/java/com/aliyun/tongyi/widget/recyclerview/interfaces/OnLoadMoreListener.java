package com.aliyun.tongyi.widget.recyclerview.interfaces;

/** Told when LRecyclerView is scrolled to its end and more items should be loaded. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
