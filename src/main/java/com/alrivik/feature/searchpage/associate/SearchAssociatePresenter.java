package com.alrivik.feature.searchpage.associate;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.alrivik.feature.searchpage.main.view.SearchPage;
import com.alrivik.feature.searchpage.model.SearchAction;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.model.SearchPageStatusListener;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionItem;

import java.util.List;

/**
 * The search page's suggestions for typed text, over the page's suggestion panel: each change of
 * the text asks the suggestions, the rows found go to the panel's list, and the panel shows while
 * the list has rows; emptied text puts it away. Scrolling the list puts the keyboard away. The
 * page's PAA state (the AI function offers PAA questions, the search thinks deeply) goes to the
 * page's model, where the PAA presenter reads it.
 */
public class SearchAssociatePresenter extends SuggestionPresenter implements SearchPageStatusListener {

    private final SearchPage searchPage;

    public SearchAssociatePresenter(SearchAssociateWrapperView wrapperView, SearchPage searchPage) {
        super(wrapperView);
        this.searchPage = searchPage;
        ((AbsListView) wrapperView.getAssociateView()).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    SearchAssociatePresenter.this.searchPage.hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /** A new visit of the page: no rows, a new request id. */
    public void onEnter() {
        clearAssociate();
        refreshRequestId();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        clearAssociate();
        resetAssociate();
    }

    public void updatePaaState(boolean enablePaa, boolean deepThink) {
        SearchPageModel.INSTANCE.updatePaaState(enablePaa, deepThink);
    }

    @Override
    public void onInputChanged(CharSequence text) {
        getAdapter().setCurrentText(text == null ? "" : text.toString());
        if (TextUtils.isEmpty(text)) {
            clearAssociate();
            resetAssociate();
        } else {
            super.onInputChanged(text);
        }
        lastText = text == null ? "" : text.toString();
    }

    /** The rows found go to the list; the panel shows while it has some. */
    @Override
    protected void processSuggestions(List<SuggestionItem> items) {
        super.processSuggestions(items);
        refreshSuggestions(false);
        onStateChanged(suggestionItems != null && !suggestionItems.isEmpty(), 0L);
    }

    /** Picture, document and video actions take no suggestions. */
    @Override
    public void onSearchActionChanged(SearchAction action) {
        if (action == SearchAction.AI_PIC || action == SearchAction.AI_DOC || action == SearchAction.SEARCH_PIC
                || action == SearchAction.AI_VIDEO) {
            hideView();
        }
    }

    /** The input history's words are not among the suggestions. */
    @Override
    public void onInputHistoryDataChanged(int count) {
    }
}
