/*
 * Builds LocalData from input history for a keyword and hands it to the callback synchronously, on
 * the calling thread. provideLocalData stores the keyword in a field before building the lists,
 * because loadHistoryItems reads that field, not a parameter.
 */
package com.alrivik.feature.searchpage.model.suggestion;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryModel;
import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.Should;

import java.util.ArrayList;
import java.util.List;

public class LocalDataProviderImpl implements LocalDataProvider{

    private String keyword;

    @Override
    public void provideLocalData(String keyword, ValueCallback<LocalData> callback) {
        Should.notNull(keyword);
        Should.notNull(callback);
        // Must be set before loadHistoryItems runs, since its filter and match length read this
        // field.
        this.keyword = keyword;

        // When this setting is true, both lists are empty and input history is not queried at all.
        // It defaults to false.
        boolean disableFootMark = SettingModel.getInstance().getBoolean("setting_no_footmark_mode", false);
        ArrayList<SuggestionItem> historyItems = disableFootMark ? new ArrayList<>() : loadHistoryItems();
        ArrayList<SuggestionSourceItem> sources = disableFootMark ?  new ArrayList<>() : querySourceItems(keyword);
        LocalData localData = new LocalData();
        localData.keyword = keyword;
        localData.suggestionItems = historyItems;
        localData.localSources = sources;
        callback.onReceiveValue(localData);
    }

    @NonNull
    private ArrayList<SuggestionSourceItem> querySourceItems(String keyword) {
        return new ArrayList<>();
    }

    private ArrayList<SuggestionItem> loadHistoryItems() {
        List<InputHistoryItem> inputHistoryItems;
        // An empty keyword returns unfiltered history, still capped at MAX_INPUT_HISTORY_COUNT.
        if (TextUtils.isEmpty(keyword)) {
            inputHistoryItems = InputHistoryModel.getInstance().query(null, SuggestionServiceImpl.MAX_INPUT_HISTORY_COUNT);
        }
        else {
            inputHistoryItems = InputHistoryModel.getInstance().query(new InputHistoryModel.InputHistoryFilter() {
                @Override
                public boolean accept(InputHistoryItem item) {
                    // Case-insensitive prefix match. For example, keyword "Ja" accepts "java tips"
                    // but rejects "learn java".
                    if (item.getContent().toLowerCase().startsWith(keyword.toLowerCase())) {
                        return true;
                    }
                    return false;
                }
            }, SuggestionServiceImpl.MAX_INPUT_HISTORY_COUNT);
        }
        ArrayList<SuggestionItem> items = new ArrayList<>();
        for (InputHistoryItem inputHistoryItem : inputHistoryItems) {
            SuggestionItem suggestionItem = new SuggestionItem();
            suggestionItem.sourceType = SuggestionSourceItem.SourceType.SOURCE_TYPE_INPUT_HISTORY;
            suggestionItem.id = inputHistoryItem.getId();
            suggestionItem.type = SuggestionItem.Type.TITLE_ONLY;
            suggestionItem.title = inputHistoryItem.getContent();
            // Every accepted entry starts with the keyword, so the highlight always begins at 0
            // and spans the keyword length. For example, "Ja" highlights the first 2 characters,
            // and an empty keyword highlights nothing.
            suggestionItem.titleMatchStart = 0;
            suggestionItem.titleMatchLen = keyword.length();
            items.add(suggestionItem);
        }
        return items;
    }
}
