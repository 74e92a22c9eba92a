/*
 * Provides one eagerly created instance and no other members; the private constructor keeps
 * INSTANCE the only object of this type.
 */
package com.alrivik.chat.fenneto;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ContentEvent {
    @NotNull
    public static final ContentEvent INSTANCE;

    private ContentEvent() {
    }

    static {
        ReportUtil.addClassCallTime(1473337378);
        // Runs once, during class initialization, so INSTANCE is set before any other code can
        // read it.
        ContentEvent instance = new ContentEvent();
        INSTANCE = instance;
    }
}
