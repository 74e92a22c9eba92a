package com.alrivik.feature.searchpage.model.suggestion;

/**
 * The search page's suggestion service for typed text: the cloud suggestions (and a share token
 * found in the text) of the service it extends. LocalDataProviderImpl takes at most
 * MAX_INPUT_HISTORY_COUNT words of the input history.
 */
public class SuggestionServiceImpl extends PaaSuggestionServiceImpl {
    public static final int MAX_INPUT_HISTORY_COUNT = 3;
}
