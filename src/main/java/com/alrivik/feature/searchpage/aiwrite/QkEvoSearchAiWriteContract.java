/*
 * Pairs a presenter base with a view interface for the AI-write search panel. The presenter
 * handles banner, category and cleanup work, and the view exposes the widgets and callbacks it
 * needs.
 */
package com.alrivik.feature.searchpage.aiwrite;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.feature.searchpage.ai.presenter.AbsAiFuncPresenter;
import com.alrivik.feature.searchpage.ai.view.IAiFuncView;

public class QkEvoSearchAiWriteContract {

    /**
     * Passes the view up to AbsAiFuncPresenter; its four abstract hooks are package-private, so
     * subclasses must live in this package.
     */
    abstract static class AiWriteBasePresenter extends AbsAiFuncPresenter {

        public AiWriteBasePresenter(IAiFuncView aiFuncView) {
            super(aiFuncView);
        }

        abstract void refreshBanner();

        abstract void release();

        abstract void handleBannerVisibility(boolean shouldShow);

        abstract void refreshCategory();
    }

    /**
     * Gives the presenter the banner, category, second-category and text lists plus the scroll
     * view and function layer.
     */
    public interface View extends IAiFuncView {
        RecyclerView getBannerRv();

        RecyclerView getCategoryRv();

        RecyclerView getSecondCategoryRv();

        RecyclerView getTextRv();

        FrameLayout getSearchPageFunctionLayer();

        void onKeyBoardStatusChange(boolean show);

        void handleQkEvoAiWriteBannerViewVisibility(boolean disableSearch);

        HorizontalScrollView getScrollView();

        void enableDeepThink(String pv, String leftIcon);

        void disableDeepThink();
    }

}
