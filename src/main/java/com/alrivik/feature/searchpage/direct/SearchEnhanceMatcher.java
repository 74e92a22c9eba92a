/*
 * Answers a query by exact, untrimmed lookup in the keyword-to-URL map held by
 * EnhanceMatchDirectCMSModel, returning null when the map is absent or lacks the query.
 */
package com.alrivik.feature.searchpage.direct;

import com.alrivik.feature.searchpage.direct.cms.EnhanceMatchDirectCMSModel;

import java.util.Map;

public class SearchEnhanceMatcher implements ISearchDirectMatcher {
    @Override
    public String matchDirect(String query) {
        Map<String, String> wordMap = EnhanceMatchDirectCMSModel.getInstance().getWordMap();
        if (wordMap == null || !wordMap.containsKey(query)) {
            return null;
        }
        return wordMap.get(query);
    }
}
