package com.aliyun.tongyi.widget.recyclerview.interfaces;

/** Told when the load-more footer, showing a network error, is tapped to retry. */
public interface OnNetWorkErrorListener {
    void reload();
}
