package com.aliyun.tongyi.widget.recyclerview.interfaces;

/** Told when a pull on LRecyclerView's header starts a refresh. */
public interface OnRefreshListener {
    void onRefresh();
}
