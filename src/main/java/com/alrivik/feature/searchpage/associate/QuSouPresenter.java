package com.alrivik.feature.searchpage.associate;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionParam;

/**
 * The suggestion presenters' base over the list: the param of the current round (searchParam, the
 * same one the base presenter keeps), the input it was asked for, and the list's show state, which
 * goes to the panel.
 */
public class QuSouPresenter extends BaseAssociatePresenter {

    private static final String TAG = "QuSouPresenter";

    protected SuggestionParam searchParam;
    protected String currentInput = "";

    public QuSouPresenter(SearchAssociateContract.View view) {
        super(view);
    }

    @Override
    public void setSuggestionParam(SuggestionParam param) {
        super.setSuggestionParam(param);
        searchParam = param;
    }

    /** Back to no input: the panel goes. */
    public void resetAssociate() {
        notifyReset();
    }

    /** Forgets the input and empties the list (the adapter holds the presenter's item list). */
    public void clearAssociate() {
        currentInput = "";
        getAdapter().clearData();
    }

    /** The list got items (show) or has none left. */
    public void onStateChanged(boolean show, long delay) {
        ULog.i(TAG, "onStateChanged show = " + show);
    }

    protected void notifyReset() {
        currentInput = "";
        dispatchState(false, 0L);
    }

    protected void dispatchState(boolean show, long delay) {
        if (show) {
            showView(false, delay);
        } else {
            hideView();
        }
    }

    /** Suggestions are turned off for this round: an unchanged input is then asked again. */
    protected boolean isInputBlocked() {
        return searchParam != null && !searchParam.isSuggestionEnabled();
    }
}
