/*
 * Declares the presenter and view sides of a panel where the user picks a picture or video tool
 * and searches with it. The Presenter takes the user's choice, the search text, unread-history
 * requests and the show/hide lifecycle calls. The View draws the unread count, reports its tool id
 * and runs animated hide and show. Both sides declare showDefaultIfAllowed with the same four
 * arguments. The outer class holds only these declarations and registers itself with ReportUtil
 * when it loads.
 */
package com.alrivik.feature.searchpage.aipicvideo;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.prodialog.IThemeChangeable;

public class MellaZoVideoContract {

    static {
        ReportUtil.addClassCallTime(1704423579);
    }

    public interface Presenter extends MvpPresenter {
        void selectPic();

        void selectVideo();

        void onEnter();

        void onLeave();

        void setSearchText(String query);

        String getSearchText();

        String getSelectedToolId();

        void requestUnreadHistoryCount();


        void jumpToHistoryH5(boolean reportHistoryClick);

        boolean isOpening();

        void show();

        void cancel();

        void onViewCloseBefore(boolean immediately);

        void onViewShowBefore();

        void onViewClose();

        void onViewShow(boolean init);

        void obtainBehindWebWindowUrl(AbsWindow frontWindow, SearchPageController.SearchActionParam searchActionParam);

        void dismissPopWindow();

        boolean shouldShowDefault();

        void showDefaultIfAllowed(boolean fromSystemUi, boolean force, long alphaAnim, long translationAnim);

        /**
         * The body is empty, so an implementer overrides it only if it reacts to theme changes.
         */
        default void onThemeChanged() {
        }
    }

    public interface View extends MvpView, IThemeChangeable {

        void showUnreadHistoryCount(int count);

        void updateUnReadHistoryCount();

        String getToolId();

        void contentSwipeToTop();

        void hideSelf(boolean isFromSearchSure, long alphaAnim, long translationAnim);

        void cancelByClick();

        void showSelfByClick();

        void onAiViewShowingChange();

        boolean canShowDefault();

        void showDefaultIfAllowed(boolean fromSystemUi, boolean force, long alphaAnim, long translationAnim);
    }



}
