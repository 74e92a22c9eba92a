package com.alrivik.feature.searchpage.data.cloudassociate;

import com.alrivik.feature.searchpage.model.suggestion.SuggestionParam;

/** Asks the suggestion server for a word's suggestions; the session id goes with the request. */
public interface CloudSuggestionService {
    void requestSuggestion(String word, OnCloudSuggestionListener listener, String sessionId);

    void setSuggestionParam(SuggestionParam suggestionParam);
}
