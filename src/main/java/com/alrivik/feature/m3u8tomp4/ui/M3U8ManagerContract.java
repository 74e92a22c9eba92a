/*
 * Defines the MVP pair for the M3U8 video manager screen. The View shows the item list, the
 * loading state and the header, and reports conversion progress and status per item id. The
 * Presenter loads items, plays them, converts one item or a batch, opens the history page and
 * handles window exit.
 */
package com.alrivik.feature.m3u8tomp4.ui;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.m3u8tomp4.model.M3U8VideoItem;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import java.util.List;

public class M3U8ManagerContract {

    static {
        // Runs once when the class loads and records its use through ReportUtil.
        ReportUtil.addClassCallTime(302538276);
    }

    public interface View extends MvpView {

        Activity getActivity();

        void switchSwipeGesture(boolean enable);

        void updateData(List<M3U8VideoItem> itemList);

        void setHeaderLayoutEnable(boolean enable);

        void updateVideoItemConvertProgress(Long id, int progress);

        void updateVideoItemConvertStatus(Long id, int success, int category);

        void showLoadingView();
    }

    public interface Presenter extends MvpPresenter {

        void loadAllM3U8VideoItems(boolean force);

        AbsWindow getViewBehind(AbsWindow currentWindow);

        void onEnter();

        void playVideo(M3U8VideoItem item);

        void batchConvertVideo(List<M3U8VideoItem> itemList);

        void convertToMap4(M3U8VideoItem item);

        void openM3U8ConvertHistoryPage();

        void onWindowExit(boolean useAnim);
    }
}
