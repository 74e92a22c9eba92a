/*
 * Declares the view/presenter pair for the detail window. The view shows records, exposes its
 * window and pops itself together with the window behind it. The presenter takes item clicks, the
 * recommend click and load requests.
 */
package com.alrivik.feature.recent.tools;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import java.util.List;

/**
 * @Description: 最近使用tool列表页面详情窗口
 */
public class RecentToolsDetailWindowContract {

    public interface View {
        void popDetailWindowAndBehind();

        void showToolListView(List<RecentToolRecord> records);

        AbsWindow getAbsWindow();
    }

    public interface Presenter extends MvpPresenter {
        void onToolItemClick(RecentToolRecord record, int position);

        void onToolItemLongClick(RecentToolRecord record, int position);

        void onRecommendToolsViewClick();

        void loadRecentData();
    }
}
