/*
 * Declares the presenter and view contract for the list of finished m3u8-to-mp4 conversions. The
 * presenter loads, deletes, renames, sends and plays converted items and handles window exit. The
 * view receives the resulting lists and the deletion and rename outcomes.
 */
package com.alrivik.feature.m3u8tomp4.ui.history;

import android.app.Activity;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.m3u8tomp4.model.M3U8VideoItem;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import java.util.List;
import java.util.Set;

/**
 * m3u8Tomp4已转换过的文件列表
 */
public class M3U8ConvertHistoryContract {

    public interface Presenter extends MvpPresenter {

        void loadAllConvertedVideoItems();

        void deleteConvertTasksAndOutputFiles(List<M3U8VideoItem> items);

        void deleteSourceFile(M3U8VideoItem item);

        /**
         * The implementation treats newName as a full target path and derives the file name from
         * it.
         */
        void renameOutputFileTitle(M3U8VideoItem item, String newName);

        void sendFiles(List<M3U8VideoItem> items);

        void playVideo(M3U8VideoItem item);

        void onEnter();

        void onWindowExit(boolean finish);

        AbsWindow getViewBehind(AbsWindow window);
    }

    public interface View extends MvpView {

        void updateData(List<M3U8VideoItem> list);

        void updateAlreadyDeleteSourceFile(Long taskId);

        void showTips(String tips);

        void onDeleteHistoryComplete(Set<Long> deletedIds);

        void onTaskRenameFileComplete(M3U8VideoItem item, boolean success);

        Activity getActivity();
    }
}
