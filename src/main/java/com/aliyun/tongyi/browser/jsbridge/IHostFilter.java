/*
 * Single-method contract that answers whether a given non-null value passes a host allow check.
 */
package com.aliyun.tongyi.browser.jsbridge;

import androidx.annotation.NonNull;

/**
 * h5检验域名的能力
 */
public interface IHostFilter {

    boolean isWhiteHost( @NonNull String filterValue);
}
