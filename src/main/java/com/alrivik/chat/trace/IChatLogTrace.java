package com.alrivik.chat.trace;

import androidx.annotation.NonNull;

/** Where the chat input's keyboard handling writes its log lines. */
public interface IChatLogTrace {
    void e(@NonNull String tag, @NonNull String msg);

    void d(@NonNull String tag, @NonNull String msg);

    void i(@NonNull String tag, @NonNull String msg);
}
