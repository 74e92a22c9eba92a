/*
 * Pairs the view and presenter interfaces of the recent website detail window: the presenter loads
 * data and reacts to item clicks, and the view shows the list and can close itself together with
 * the window behind it.
 */
package com.alrivik.feature.recent.website;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.recent.model.RecentWebsiteItem;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import java.util.List;

public class WebsiteDetailWindowContract {

    public interface View {
        /**
         * 展示列表
         */
        void showListView(List<RecentWebsiteItem> items);

        /**
         * 弹出详情窗
         */
        void popDetailWindowAndBehind();

        AbsWindow getAbsWindow();
    }

    public interface Presenter extends MvpPresenter {
        void loadData();

        void onItemClick(RecentWebsiteItem data, int position);

        void onItemLongClick(RecentWebsiteItem data, int position);
    }
}
