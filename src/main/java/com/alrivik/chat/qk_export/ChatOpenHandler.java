/*
 * Single-method callback that receives a URL, possibly null, and reports through its boolean
 * result whether it intercepts it.
 */
package com.alrivik.chat.qk_export;

import org.jetbrains.annotations.Nullable;

public interface ChatOpenHandler {
    boolean interceptUrl(@Nullable String url);
}
