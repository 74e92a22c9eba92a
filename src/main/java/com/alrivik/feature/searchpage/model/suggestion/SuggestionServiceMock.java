/*
 * Mock suggestion service that ignores what the keyword says and answers every request with the
 * same four fixed suggestions, delivered asynchronously by posting the work to ThreadManager.
 */
package com.alrivik.feature.searchpage.model.suggestion;

import androidx.annotation.NonNull;

import com.ucweb.common.util.Should;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;

public class SuggestionServiceMock implements SuggestionService {

    @Override
    public void getSuggestion(final @NonNull String keyword, final @NonNull OnSuggestionListener listener) {
        Should.notNull(keyword);
        Should.notNull(listener);
        // The listener runs from the posted task, not inside this call, so callers receive the
        // result after getSuggestion has returned.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                getSuggestionLocal(keyword, listener);
            }
        });
    }

    /**
     * Builds one item each for the input history, bookmark, history and cloud sources, all with
     * order 1; only the input-history item has no url.
     */
    private void getSuggestionLocal(String keyword, OnSuggestionListener listener) {
        ArrayList<SuggestionItem> suggestionItems = new ArrayList<>();
        // 非云
        SuggestionItem item = new SuggestionItem();
        item.order = 1;
        item.sourceType = SuggestionSourceItem.SourceType.SOURCE_TYPE_INPUT_HISTORY;
        item.title = "from input history";
        SuggestionItem item1 = new SuggestionItem();
        item1.order = 1;
        item1.sourceType = SuggestionSourceItem.SourceType.SOURCE_TYPE_BOOKMARK;
        item1.title = "from input bookmark";
        item1.url = "bookmark.com";

        SuggestionItem item3 = new SuggestionItem();
        item3.order = 1;
        item3.sourceType = SuggestionSourceItem.SourceType.SOURCE_TYPE_HISTORY;
        item3.title = "from history";
        item3.url = "history.com";

        // 云
        SuggestionItem item2 = new SuggestionItem();
        item2.order = 1;
        item2.sourceType = SuggestionSourceItem.SourceType.SOURCE_TYPE_CLOUD;
        item2.title = "from cloud";
        item2.url = "cloud.com";

        suggestionItems.add(item);
        suggestionItems.add(item1);
        suggestionItems.add(item3);
        suggestionItems.add(item2);
        // The keyword is passed back unchanged so the listener can tie the result to its request.
        listener.onSuggestion(keyword, suggestionItems, false);
    }

    /**
     * Parameters are ignored; the mock output never changes.
     */
    @Override
    public void setSuggestionParam(SuggestionParam param) {

    }

}
