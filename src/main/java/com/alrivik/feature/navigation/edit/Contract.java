/*
 * Declares the two halves of the navigation edit panel's MVP pair. The view side exposes slide
 * animations, title access, theme refresh and icon enabling. The presenter side receives the
 * panel's user actions (icon items, title edits, finish, title touch) and answers whether a folder
 * widget exists.
 */
package com.alrivik.feature.navigation.edit;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.navigation.view.WidgetInfo;

public interface Contract {
    interface NaviEditPanel extends MvpView {

        void setWidgetInfo(WidgetInfo widgetInfo);

        void startHideAni(Runnable runnable);

        void startShowAni();

        /**
         * NaviEditPanel returns its converted OFFSET_DP value here, not the laid-out content
         * height.
         */
        int getPanelHeight();

        void onThemeChanged();

        String getTitle();

        void enableIconFunction(boolean enable);

        void handlerFolderItemStyle();
    }

    interface NaviEditPanelPresenter extends MvpPresenter {

        void show();

        void hide();

        void configWidgetInfo(WidgetInfo widgetInfo);

        void onFinish();

        void onTouchTitle();

        void handleThemeChanged();

        void onChangeIcon(WidgetInfo widgetInfo);

        void onCustomIcon(WidgetInfo widgetInfo);

        void onResetIcon(WidgetInfo widgetInfo);

        void onClickFolderIcon(WidgetInfo widgetInfo);

        void onTitleChanged(WidgetInfo widgetInfo, String title);

        /**
         * The view queries this to decide whether to dim its folder item.
         */
        boolean hasFolderWidget();

        void handlerFolderItemStyle();
    }
}
