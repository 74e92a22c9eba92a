package com.alrivik.feature.searchpage.data.cloudassociate;

import java.util.ArrayList;

/** Hears the server's suggestions for a word: null when the request failed. */
public interface OnCloudSuggestionListener {
    void onCloudSuggestion(String keyword, ArrayList<CloudAssociateItem> items);
}
