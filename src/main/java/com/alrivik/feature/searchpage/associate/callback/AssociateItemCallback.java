package com.alrivik.feature.searchpage.associate.callback;

import com.alrivik.feature.searchpage.model.suggestion.SuggestionItem;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionParam;

/** What a tap on a suggestion row does, told the typed text and the round's param first. */
public interface AssociateItemCallback {
    void onTextChanged(String text);

    void onParamChanged(SuggestionParam param);

    void onCopy(CharSequence keyword, CharSequence url);

    void onClick(CharSequence keyword, CharSequence query, boolean isSearch, SuggestionItem data);

    void onPrefetch(CharSequence keyword, CharSequence query, boolean isSearch, SuggestionItem data);
}
