package com.alrivik.feature.recent;

/**
 * The kinds of entry the recent page lists, one section each.
 */
public enum RecentType {
    WEBSITE,
    NOVEL,
    VIDEO,
    TOOL
}
