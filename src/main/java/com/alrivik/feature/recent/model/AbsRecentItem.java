/*
 * Common view of a recent entry: its kind, display title and URL.
 */
package com.alrivik.feature.recent.model;

import com.alrivik.feature.recent.RecentType;

public interface AbsRecentItem {

    RecentType getRecentType();

    String getItemTitle();

    String getItemUrl();

}
