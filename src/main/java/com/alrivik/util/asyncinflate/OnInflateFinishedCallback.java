package com.alrivik.util.asyncinflate;

/** Hears that a layout queued for inflating ahead is ready under its key. */
public interface OnInflateFinishedCallback {
    void onInflateFinished(String inflateKey, int resid);
}
