/*
 * Decides whether a host or URL is on an allowed list.
 */
package com.aliyun.tongyi.browser;

import androidx.annotation.NonNull;

public interface IHostFilter {
    boolean isWhiteHost(@NonNull String hostOrUrl);
}
