package com.alrivik.chat_native.contentview.chatlist;

import org.jetbrains.annotations.NotNull;

public interface Copyable {
    @NotNull
    String toCopyStr();
}
