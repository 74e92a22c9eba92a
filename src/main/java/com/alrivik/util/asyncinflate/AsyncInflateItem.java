package com.alrivik.util.asyncinflate;

/** A layout to inflate ahead of its use, kept under its key. */
public class AsyncInflateItem {
    public final String inflateKey;
    public final int layoutResId;
    public final OnInflateFinishedCallback callback;

    public AsyncInflateItem(String inflateKey, int layoutResId, OnInflateFinishedCallback callback) {
        this.inflateKey = inflateKey;
        this.layoutResId = layoutResId;
        this.callback = callback;
    }
}
