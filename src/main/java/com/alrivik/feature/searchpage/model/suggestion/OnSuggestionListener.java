/*
 * Receives suggestion rows for a keyword, with a flag marking the result as final.
 */
package com.alrivik.feature.searchpage.model.suggestion;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnSuggestionListener {
    void onSuggestion(String keyword, @NonNull List<SuggestionItem> items, boolean completed);
}
