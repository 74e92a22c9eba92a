/*
 * Defines the two sides of the recent panel. View lets the presenter close the window, fill the
 * tool row, read the container, switch between empty and filled content and get the window itself.
 * Presenter receives the data load and each click the window forwards.
 */
package com.alrivik.feature.recent;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.recent.model.RecentDataItemWrapper;
import com.alrivik.feature.recent.model.RecentSectionItem;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import java.util.List;

public class RecentWindowContract {
    static {
        ReportUtil.addClassCallTime(603523093);
    }

    /**
     * Implemented by RecentWindow. showEmptyView and showRecentContentView switch which of the two
     * stacked views is visible.
     */
    public interface View {
        void popRecentWindow(boolean animation);

        void setRecentTools(List<RecentToolRecord> recentTools);

        android.view.View getRecentContainer();

        void showEmptyView();

        void showRecentContentView(List<RecentToolRecord> recentTools, List<RecentSectionItem> RecentSections, boolean  shouldShowVideoTitle);

        AbsWindow getRecentWindow();
    }

    /**
     * RecentWindow calls loadRecentData once at construction and again on each later return to the
     * foreground.
     */
    public interface Presenter extends MvpPresenter {
        void loadRecentData();

        void onRecentItemClick(RecentDataItemWrapper item, int position);

        void onRecentItemLongClick(RecentDataItemWrapper item, int position);

        void onRecentToolTitleClick();

        void onSectionTitleClick(RecentSectionItem recentSectionItem);

        void onToolItemClick(RecentToolRecord recentToolRecord, int position);

        void onToolItemLongClick(RecentToolRecord recentToolRecord, int position);

        void onRecentVideoTitleClick();

        void onRecommendToolsViewClick();
    }
}
