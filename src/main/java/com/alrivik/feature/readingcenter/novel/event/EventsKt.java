/*
 * Declares event-name constants and one list, built once when the class loads, that gathers all of
 * them for lookup through getEventNames.
 */
package com.alrivik.feature.readingcenter.novel.event;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Event 定义
 */

public final class EventsKt {
    /**
     * 切换到一级入口tab事件
     */
    @NotNull
    public static final String EVENT_HOME_TAB_SELECTED = "home_tab_selected";

    /**
     * Like the tab event, this name is also listed in eventNames. Any new constant must be added
     * there too.
     */
    @NotNull
    public static final String EVENT_BOOK_STORE_SHOWN = "book_store_shown";

    /**
     * 所有已定义的 event 名称
     */
    @NotNull
    private static final List<String> eventNames = CollectionsKt.listOf(new String[]{EVENT_HOME_TAB_SELECTED, EVENT_BOOK_STORE_SHOWN});

    /**
     * Returns the same list instance on every call, holding the two names in declaration order.
     */
    @NotNull
    public static final List<String> getEventNames() {
        return eventNames;
    }
}
