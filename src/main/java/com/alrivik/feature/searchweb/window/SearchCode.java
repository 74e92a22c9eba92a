package com.alrivik.feature.searchweb.window;

/**
 * Why a search URL does or does not open in the SGI search result window.
 */
public enum SearchCode {
    /** The URL opens in the SGI window. */
    SIG_OPEN,
    /** The URL's host or path is on the black list. */
    BLACK_LIST,
    /** The SGI switch is off. */
    SWITCH_DISABLED,
    /** The URL is no search result URL. */
    NOT_SEARCH_URL
}
