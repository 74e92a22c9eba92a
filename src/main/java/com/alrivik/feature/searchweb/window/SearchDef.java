package com.alrivik.feature.searchweb.window;

/**
 * Constants of the search result windows.
 */
public class SearchDef {
    /** No web view has been picked for the search yet: a new one is created. */
    public static final int UNKNOWN_WEB_VIEW_ID = -1;

    /** A search that starts a new result page. */
    public static final String SGI_EVENT_TYPE_NEW = "new";
    /** A follow-up question on the current result page. */
    public static final String SGI_EVENT_TYPE_FOLLOW = "follow";
    /** A result page restored after its web view was lost. */
    public static final String SGI_EVENT_TYPE_COVERY_RECOVERY = "recovery";
}
