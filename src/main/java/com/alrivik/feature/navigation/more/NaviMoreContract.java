/*
 * Pairs the navigation more page's presenter and view. The presenter takes clicks and long presses
 * from the mine, category, added and operation item lists, opens or closes the window, and drives
 * an edit mode that is entered, finished or cancelled. The view keeps its own showing flag and
 * mirrors those edit transitions, plus theme changes.
 */
package com.alrivik.feature.navigation.more;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.navigation.LauncherViewPresenter;
import com.alrivik.feature.navigation.evo.EvoLocalDataSource;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData;
import com.alrivik.feature.navigation.view.WidgetInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NaviMoreContract {

    public interface Presenter extends MvpPresenter {

        void initData();

        void onFinishEdit();//编辑结束
        void onEnterEdit();//进入编辑

        void setLauncherViewPresenter(@Nullable LauncherViewPresenter launcherViewPresenter);

        boolean isWindowShowing();

        void openWindow();

        void closeWindow(boolean animation);

        void onCancelEdit();//取消编辑

        void onAddedItemLongClick(int position, @Nullable WidgetInfo widgetInfo);

        /**
         * 我的导航item点击事件
         */
        void onMineItemClick(int position, @Nullable WidgetInfo widgetInfo, boolean editable, boolean isPrivacyPage);

        /**
         * 我的导航item长按事件
         */
        void onMineItemLongClick(int position, @Nullable WidgetInfo widgetInfo);

        /**
         * 分类导航item长按事件
         */
        void onCateItemLongClick(int position, @Nullable NaviCateCmsData.NaviItem navigationItem);

        /**
         * 分类导航item点击事件
         */
        void onCateItemClick(int position,
                             @Nullable NaviCateCmsData.NaviItem navigationItem,
                             boolean editable,
                             boolean fromAdded,
                             @NotNull String source);

        /**
         * 已经添加到lancher的应用点击
         */
        void onAddedItemClick(int position, @Nullable WidgetInfo widgetInfo);

        /**
         * Two overloads refresh the mine list: one from a data source and its widgets, where the
         * data source may be null, and one with no arguments.
         */
        void updateMineData(@Nullable IDataSource dataSource, @NotNull List<? extends WidgetInfo> widgetInfos);

        void updateMineData();

        /**
         * Unlike the mine list refresh, the added list refresh requires a non-null local data
         * source.
         */
        void updateAddedData(@NotNull EvoLocalDataSource evoDataSource, @NotNull List<? extends WidgetInfo> widgetInfos);

        /**
         * Both bizId and url are nullable, so implementations can receive a lookup where either
         * one is missing.
         */
        boolean isAdded(@Nullable String bizId, @Nullable String url);

        void onOperationItemClick(int position, @Nullable NaviCateCmsData.NaviItem operationItem);

    }

    public interface View extends MvpView {

        boolean isShowing();

        void setShowing(boolean showing);

        void onThemeChanged(boolean isDarkMode);//主题切换
        void onCancelEdit();//取消编辑
        void onFinishEdit();//结束编辑
        void onEnterEdit();//进入编辑

        /**
         * Redeclared so that the view accepts any MvpPresenter, possibly null, rather than this
         * contract's Presenter type.
         */
        @Override
        void setPresenter(@Nullable MvpPresenter presenter);
    }
}
