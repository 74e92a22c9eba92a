/*
 * Contract for searching within a page: an abstract view that shows match counts and handles focus
 * and the input method, and a presenter driven by button clicks, text changes and entering or
 * leaving the mode.
 */
package com.alrivik.feature.webwindow.searchinpage;

import android.content.Context;
import android.view.ViewGroup;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

public class SearchInPageContract {
    /**
     * An abstract ViewGroup rather than an interface, so each implementation is an Android view
     * and must also supply onLayout.
     */
    public static abstract class View extends ViewGroup implements MvpView {
        public View(Context context) {
            super(context);
        }

        public abstract void upateCurrentAndTotal(int current, int total);

        public abstract int getSearchPageHeight();

        public abstract void toggleInpuMethod();

        public abstract void requestSearchTextFocus();
    }

    public interface Presenter extends MvpPresenter {
        void onBackwardButtonClick();

        void onForwardButtonClick();

        void onTextChanged(CharSequence text);

        void enterSearchInPageMode();

        void exitSearchInPageMode();

        void onCloseButtonClick();
    }
}
