package com.alrivik.feature.searchpage.model.suggestion;

import androidx.annotation.NonNull;

/**
 * Gives the suggestions for a typed word: the listener hears them, for that word, once they are
 * found. The param says what the request is sent with.
 */
public interface SuggestionService {
    void getSuggestion(@NonNull String keyword, @NonNull OnSuggestionListener listener);

    void setSuggestionParam(SuggestionParam param);
}
