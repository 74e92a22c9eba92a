/*
 * Turns each change of the search input into a suggestion request and filters the answers before
 * storing them. onInputChanged skips the request when the same text already has results, rewrites
 * the "scene" extra parameter, records the input and hands searchParam to SuggestionServiceImpl.
 * The service's callback keeps an answer only while it matches the latest input or
 * isShowingSuggestion() allows it. processSuggestions then drops history-type sources when history
 * is switched off and reverses the order, and refreshSuggestions later pushes the stored list to
 * the adapter and sets the feedback row. currentInput and suggestionItems are the state these
 * paths share.
 */
package com.alrivik.feature.searchpage.associate;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.searchpage.cms.SearchFeatureCmsModel;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.model.suggestion.OnSuggestionListener;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionItem;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionServiceImpl;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionSourceItem;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SuggestionPresenter extends QuSouPresenter {

    private static final String LOG_TAG = "SuggestionPresenter";

    protected List<SuggestionItem> suggestionItems;

    public SuggestionPresenter(SearchAssociateContract.View view) {
        super(view);
        this.suggestionService = new SuggestionServiceImpl();
    }

    @Override
    public void onInputChanged(CharSequence text) {
        // Returning here keeps the list already shown for identical text and sends no second
        // request.
        if (isShakeFixApplicable(text)) return;

        // The scene value must be rewritten before searchParam is handed to the service below.
        replaceSceneParam();

        // Stored before the request so the callback can compare answers with the newest text.
        currentInput = text.toString();

        if (searchParam != null) {
            searchParam.setQuSouMode(false);
        }

        suggestionService.setSuggestionParam(searchParam);

        suggestionService.getSuggestion(text.toString(), suggestionListener);

    }

    @Override
    public void resetAssociate() {
        hideTitle();
        notifyReset();
    }

    @Override
    public void clearAssociate() {
        super.clearAssociate();
        ULog.e(LOG_TAG, "clearAssociate");
        if (suggestionItems != null) {
            // Only redraws the adapter with whatever data it already holds; the adapter's list is
            // not replaced here.
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onStateChanged(boolean show, long delay) {
        super.onStateChanged(show, delay);
        dispatchState(show, delay);
    }

    protected OnSuggestionListener suggestionListener = new OnSuggestionListener() {
        @Override
        public void onSuggestion(String originWord, @NonNull List<SuggestionItem> items, boolean immediateRefresh) {
            // Example: the user types "ab" then "abc"; the late answer for "ab" meets currentInput
            // "abc" and is dropped, because isShowingSuggestion() returns false in this class. An
            // empty originWord always fails the first clause.
            if ((!TextUtils.isEmpty(originWord) && originWord.equals(currentInput)) || isShowingSuggestion()) {
                processSuggestions(items);
                // Without immediateRefresh the items are stored but no statistics or report are
                // sent.
                if (immediateRefresh) {
                    SearchUTStatHelper.statSuggestionResult(originWord, items);
                    SearchUTStatHelper.statSuggestionItemsShow(items);
                    reportSuggestions(items);
                }
            }
        }
    };

    /**
     * Subclasses can return true to accept answers that no longer match the input.
     */
    protected boolean isShowingSuggestion() {
        return false;
    }

    protected void showTitle() {
        if (view == null) {
            return;
        }
        view.changeTitleVisibility(View.VISIBLE);
        updateTitle();
    }


    protected void hideTitle() {
        if (view == null) {
            return;
        }
        view.changeTitleVisibility(View.GONE);
    }

    private void updateTitle() {
        // The title comes from the first item after the reversal done in processSuggestions.
        if (suggestionItems.isEmpty()) {
            return;
        }
        if (view == null) {
            return;
        }
        TextView titleView = view.getAssociateTitle();
        if (titleView == null) {
            return;
        }
        titleView.setText(suggestionItems.get(0).extraInfo);
    }

    protected void processSuggestions(List<SuggestionItem> items) {
        // The setting defaults to true, so history sources are kept unless it was turned off.
        if (SettingModel.getInstance().getBoolean("search_show_history", true)) {
            suggestionItems = items;
        } else {
            // History-based sources are hidden when the user turned history off
            List<SuggestionItem> temp = new ArrayList<>();
            for (SuggestionItem item : items) {
                if (item.sourceType != SuggestionSourceItem.SourceType.SOURCE_TYPE_BOOKMARK
                        && item.sourceType != SuggestionSourceItem.SourceType.SOURCE_TYPE_HISTORY
                        && item.sourceType != SuggestionSourceItem.SourceType.SOURCE_TYPE_INPUT_HISTORY) {
                    temp.add(item);
                }
            }
            suggestionItems = temp;
        }
        if (suggestionItems != null) {
            // Collections.reverse works in place, so in the first branch the list received from
            // the service is itself reordered, e.g. [a, b, c] becomes [c, b, a].
            Collections.reverse(suggestionItems);
        }
    }

    protected void refreshSuggestions(boolean showingSuggestion) {
        boolean feedbackEnabled = SearchFeatureCmsModel.getInstance().isFeedbackEnabled();
        // The CMS flag is read now and captured by the posted task, so the update uses its value
        // at posting time.
        ThreadManager.post(2, () -> updateListView(feedbackEnabled, showingSuggestion));
    }

    private void updateListView(boolean update, boolean showingSuggestion) {
        getAdapter().setDatas(suggestionItems);
        getAdapter().notifyDataSetChanged();
        if (update) {
            // The feedback row is hidden for a null or empty list or while showingSuggestion is
            // true, and left untouched when the flag is off.
            if (suggestionItems == null || suggestionItems.isEmpty() || showingSuggestion) {
                view.hideFeedback();
            } else {
                view.showFeedback();
            }
        }
    }

    // Hook for subclasses; does nothing here
    protected void reportSuggestions(List<SuggestionItem> items) {

    }

    // True when the same input is already showing results, so no new request is needed
    private boolean isShakeFixApplicable(CharSequence input) {
        // A different input, a missing or empty list, or blocked input forces a fresh request;
        // otherwise the CMS switch, default true, decides.
        if (!TextUtils.equals(currentInput, input.toString())) {
            return false;
        }
        if (suggestionItems == null) {
            return false;
        }
        if (suggestionItems.isEmpty()) {
            return false;
        }

        if (isInputBlocked()) {
            return false;
        }
        return CMSServiceUtil.getBooleanConfig("cms_search_associate_shake_fix_enable", true);
    }

    private void replaceSceneParam() {
        if (searchParam == null) {
            return;
        }
        ULog.e(LOG_TAG, "replaceSceneParam");
        Map<String, String> params = searchParam.getExtParams();
        if (params == null) {
            return;
        }
        String scene = params.get("scene");
        // "search" becomes "normal" and "url_paa" becomes "url"; any other value is left unchanged
        // in the map returned by getExtParams.
        if ("search".equals(scene)) {
            params.put("scene", "normal");
        }
        if ("url_paa".equals(scene)) {
            params.put("scene", "url");
        }
    }
}
