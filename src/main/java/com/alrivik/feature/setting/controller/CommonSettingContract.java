/*
 * Defines the MVP contract for the common settings screen. The presenter side covers search
 * engine, user agent, AI preload and window swipe gesture choices, the download path and its
 * directory manager, and an SGS status. It can also intercept taps on setting items by index. The
 * view side shows the matching selection dialogs, each given its options, the selected index and a
 * listener, and can redraw itself or toggle swipe gestures.
 */
package com.alrivik.feature.setting.controller;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.setting.model.SettingItemData;
import com.alrivik.feature.setting.view.widget.UI4ItemSelectListView;
import com.alrivik.ui.prodialog.SelectDialog;

import java.util.List;

public class CommonSettingContract {

    public interface View extends MvpView {
        void updateSettingView();

        void showSearchEngineDialog(List<UI4ItemSelectListView.SelectedItemData> webSearchItemDataList, int select, SelectDialog.ISelectItemListener listener);

        void showUADialog(List<UI4ItemSelectListView.SelectedItemData> UADataItemList, int select, SelectDialog.ISelectItemListener listener);

        void showAiPreloadDialog(List<String> aiPreloadDataItemList, int select, SelectDialog.ISelectItemListener listener);

        void showWindowGestureDialog(List<String> gestureDataItemList, int select, SelectDialog.ISelectItemListener listener);

        void setEnableSwipeGesture(boolean enable);
    }

    public interface Presenter extends MvpPresenter {
        void showSearchEngineDialog();

        void showUADialog();

        String getCurrentUA();

        String getSelectEngineName();

        String getDownloadPath();

        void showDirManagerWindow();

        /**
         * Paired with onInterceptClick, which receives the same item index plus a SettingItemData
         * callback.
         */
        boolean shouldInterceptClick(int index);

        void onInterceptClick(int index, SettingItemData.InterceptCallback callback);

        void showSGSDialog();

        String getCurrentSGSStatus();

        void showAiPreloadDialog();

        String getAiPreloadType();

        void showWindowSwipeGestureDialog();

    }
}
