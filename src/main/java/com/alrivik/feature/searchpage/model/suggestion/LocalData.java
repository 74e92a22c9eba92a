/*
 * Carries one keyword's local suggestion rows and source lists to a LocalDataProvider callback.
 */
package com.alrivik.feature.searchpage.model.suggestion;

import java.util.ArrayList;

public class LocalData {
    public String keyword;

    public ArrayList<SuggestionItem> suggestionItems;

    public ArrayList<SuggestionSourceItem> localSources;

    public ArrayList<SuggestionSourceItem> historySources;
}
