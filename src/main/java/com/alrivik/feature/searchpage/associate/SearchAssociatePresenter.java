package com.alrivik.feature.searchpage.associate;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.alrivik.feature.searchpage.main.view.SearchPage;
import com.alrivik.feature.searchpage.model.SearchAction;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.model.SearchPageStatusListener;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionParam;

/**
 * The search page's suggestions: drives the suggestion presenter over the page's suggestion panel.
 * Typed text asks the suggestions (a web page's PAA questions while the input is empty, when the
 * AI function offers them and the search does not think deeply); the panel shows while its list
 * has rows and goes when it has none; scrolling the list puts the keyboard away.
 */
public class SearchAssociatePresenter implements SearchPageStatusListener {

    private final SearchAssociateWrapperView wrapperView;
    private final SearchPage searchPage;
    private final PaaSuggestionPresenter presenter;
    private String inputText = "";

    public SearchAssociatePresenter(SearchAssociateWrapperView wrapperView, SearchPage searchPage) {
        this.wrapperView = wrapperView;
        this.searchPage = searchPage;
        presenter = new PaaSuggestionPresenter(wrapperView);
        presenter.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                boolean show = presenter.getAdapter().getCount() > 0
                        && (!TextUtils.isEmpty(inputText) || SearchPageModel.INSTANCE.isPaaShowAllowed());
                presenter.onStateChanged(show, 0L);
            }
        });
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

    /** A new visit of the page: a new request id (and the page's PAA questions, where offered). */
    public void onEnter() {
        inputText = "";
        presenter.clearAssociate();
        presenter.refreshRequestId();
    }

    public void onLeave() {
        inputText = "";
        presenter.onLeave();
        presenter.resetAssociate();
    }

    public void setSuggestionParam(SuggestionParam param) {
        presenter.setSuggestionParam(param);
    }

    public void updatePaaState(boolean enablePaa, boolean deepThink) {
        SearchPageModel.INSTANCE.updatePaaState(enablePaa, deepThink);
    }

    public void onInputChanged(CharSequence text) {
        inputText = text == null ? "" : text.toString();
        presenter.onInputChanged(text);
    }

    /** Picture, document and video actions take no suggestions. */
    @Override
    public void onSearchActionChanged(SearchAction action) {
        if (action == SearchAction.AI_PIC || action == SearchAction.AI_DOC || action == SearchAction.SEARCH_PIC
                || action == SearchAction.AI_VIDEO) {
            presenter.hideView();
        }
    }

    /** The input history's words are not among the suggestions. */
    @Override
    public void onInputHistoryDataChanged(int count) {
    }
}
