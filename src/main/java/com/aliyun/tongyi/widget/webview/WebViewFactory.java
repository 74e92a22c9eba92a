/*
 * Contract for building a view of type T for a URL and a Dialog; implementations may return null.
 */
package com.aliyun.tongyi.widget.webview;

import android.app.Dialog;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface  WebViewFactory<T extends View> {
    @Nullable
    T createWebView(@NotNull String url, @NotNull Dialog dialog);
}
