/*
 * Declares the MVP contract between the AI video panel's view and its presenter. The View extends
 * MvpView and IThemeChangeable and exposes the panel's tool id, its lists and its display state.
 * The Presenter extends MvpPresenter with lifecycle callbacks for entering, leaving, showing and
 * closing, an opening flag, navigation to history, video generation, and reading the window behind
 * the panel.
 */
package com.alrivik.feature.searchpage.aivideo;

import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.webwindow.data.SearchExtra;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.prodialog.IThemeChangeable;

public class QkEvoAiVideoContract {

    public interface View extends MvpView, IThemeChangeable {
        String getToolId();

        void contentSwipeToTop();

        boolean canShowDefault();

        RecyclerView getClarityRv();

        RecyclerView getFeatureRv();

        void onAiViewShowingChange();
    }

    public interface Presenter extends MvpPresenter {
        void onEnter();

        void onLeave();

        void cancel();

        void onViewCloseBefore(boolean tabChange);

        void onViewClose();

        void onViewShowBefore();

        void onViewShow(boolean tabChange);

        boolean isOpening();

        boolean shouldShowDefault();

        void setOpening(boolean opening);

        void dismissPopWindow();

        void jumpToHistoryH5(boolean jumpToFeature);

        /**
         * Takes the reference URL, search extras, an int clarity and string options, and reports
         * its outcome as a boolean.
         */
        boolean generate(String refUrl, SearchExtra extraContent, int clarity, String bgmType,
                         String rewriteType, String cmreflecteds, boolean isNew);

        void obtainBehindWebWindowUrl(AbsWindow absWindow, SearchPageController.SearchActionParam searchActionParam);

        /**
         * The default body is empty, so a presenter overrides this only if it reacts to theme
         * changes.
         */
        default void onThemeChanged() {

        }
    }
}
