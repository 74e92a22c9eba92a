/*
 * Wraps one CMS toolbar-tip entry together with its id and the locally stored show counter,
 * exposing the item's fields through getters. The item supplies the configured content and the
 * maximum show count, while the Extra holds the mutable count of times already shown;
 * ToolbarTipsCmsModel reads both to work out how many showings remain.
 */
package com.alrivik.feature.homepage.toolbartips.cms;

import androidx.annotation.NonNull;

public class ToolbarTipsCmsData {

    @NonNull
    private final String id;

    @NonNull
    private final ToolbarTipsCmsItem item;

    @NonNull
    private final ToolbarTipsCmsItem.Extra extra;

    public ToolbarTipsCmsData(@NonNull String id, @NonNull ToolbarTipsCmsItem item, @NonNull ToolbarTipsCmsItem.Extra extra) {
        this.id = id;
        this.item = item;
        this.extra = extra;
    }

    public String getDeeplink() {
        return item.deeplink;
    }

    @NonNull
    public ToolbarTipsCmsItem.Extra getExtra() {
        return extra;
    }

    /**
     * Reads the live Extra object, so increments made on the shared Extra show up here.
     */
    public int getHasShowTimes() {
        return extra.hasShowTimes;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public ToolbarTipsCmsItem getItem() {
        return item;
    }

    public int getMaxShowTimes() {
        return item.max_show_times;
    }

    public String getMessage() {
        return item.message;
    }

    public String getOpenText() {
        return item.open_text;
    }

    public String getStyle() {
        return item.style;
    }

    public String getToolbar() {
        return item.toolbar;
    }

    @Override
    public String toString() {
        return "ToolbarTipsCmsData{" +
            "mId='" + id + '\'' +
            ", mItem=" + item +
            ", mExtra=" + extra +
            '}';
    }
}
