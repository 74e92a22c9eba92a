package com.alrivik.feature.searchpage.inputenhance;

/** What a quick search asks of the search bar: search the text at once, or append it to the input. */
public enum QuickSearchIntent {
    SEARCH, APPEND
}
