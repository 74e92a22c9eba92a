/*
 * Opens the M3U8 manager window and the convert-history window when asked by message, and keeps
 * their page and presenter for later events. Source-change and status-change messages reload the
 * manager list, but only while its presenter exists and is attached. Notifications forward theme
 * changes to open pages and invalidate the M3U8FileStore cache when the media-store video cache
 * changes or an m3u8 file is deleted or moved. When the manager presenter calls back on exit, all
 * four held references are cleared, the history window's included.
 */
package com.alrivik.feature.m3u8tomp4;

import android.os.Message;

import com.alrivik.feature.m3u8tomp4.filestore.M3U8FileStore;
import com.alrivik.feature.m3u8tomp4.ui.M3U8ManagerPage;
import com.alrivik.feature.m3u8tomp4.ui.M3U8ManagerPresenter;
import com.alrivik.feature.m3u8tomp4.ui.history.M3U8ConvertHistoryPage;
import com.alrivik.feature.m3u8tomp4.ui.history.M3U8ConvertHistoryPresenter;
import com.alrivik.feature.m3u8tomp4.util.M3U8Util;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.NotificationDef;

/**
 * 用于管理M3U8相关的窗口
 */
public class M3U8ManagerController extends AbstractController {

    /**
     * Each field is null until its show message arrives and again after onWindowExit.
     */
    private M3U8ManagerPage mM3U8ManagerPage;
    private M3U8ManagerPresenter mM3U8ManagerPresenter;
    private M3U8ConvertHistoryPage mM3U8ConvertHistoryPage;
    private M3U8ConvertHistoryPresenter mM3U8ConvertHistoryPresenter;

    @Override
    public void onMessage(int msgId, Message msg) {
        // Each show message builds a fresh page and presenter, links the page to the presenter,
        // pushes the window, and calls onEnter only after the push.
        if (msgId == MessageDef.MSG_SHOW_M3U8_TOOLS_WINDOW) {
            // Opening the tools window always sets this flag to false.
            M3U8Util.setToolsWindowFlag(false);
            mM3U8ManagerPage = new M3U8ManagerPage(getActivity());
            // The exit callback clears the manager references and also the history ones.
            mM3U8ManagerPresenter = new M3U8ManagerPresenter(mM3U8ManagerPage, getWindowManager(), this::onWindowExit);
            mM3U8ManagerPage.setPresenter(mM3U8ManagerPresenter);
            mM3U8ManagerPage.isShowTitleBar(true);
            mM3U8ManagerPage.setEnableSwipeGesture(true);
            getWindowManager().pushWindow(mM3U8ManagerPage, true);
            mM3U8ManagerPresenter.onEnter();
        } else if (msgId == MessageDef.MSG_SHOW_M3U8_CONVERT_HISTORY_WINDOW) {
            mM3U8ConvertHistoryPage = new M3U8ConvertHistoryPage(getActivity());
            // The history presenter gets no exit callback, so its fields are only cleared when the
            // manager window exits.
            mM3U8ConvertHistoryPresenter = new M3U8ConvertHistoryPresenter(mM3U8ConvertHistoryPage, getWindowManager());
            mM3U8ConvertHistoryPage.setPresenter(mM3U8ConvertHistoryPresenter);
            mM3U8ConvertHistoryPage.isShowTitleBar(true);
            mM3U8ConvertHistoryPage.setEnableSwipeGesture(true);
            getWindowManager().pushWindow(mM3U8ConvertHistoryPage, true);
            mM3U8ConvertHistoryPresenter.onEnter();
        } else if (msgId == MessageDef.MSG_M3U8_CONVERT_SOURCE_CHANGE) {
            // A source change reloads with true and a status change with false; with no attached
            // manager presenter the message is dropped.
            if (mM3U8ManagerPresenter != null && mM3U8ManagerPresenter.isAttached()) {
                mM3U8ManagerPresenter.loadAllM3U8VideoItems(true);
            }
        } else if (msgId == MessageDef.MSG_M3U8_CONVERT_STATUS_CHANGE) {
            if (mM3U8ManagerPresenter != null && mM3U8ManagerPresenter.isAttached()) {
                mM3U8ManagerPresenter.loadAllM3U8VideoItems(false);
            }
        }
    }

    @Override
    public void onNotification(int msgId, Message msg) {
        if (NotificationDef.N_THEME_CHANGE == msgId) {
            if (mM3U8ManagerPage != null) {
                mM3U8ManagerPage.onThemeChanged();
            }
            if (mM3U8ConvertHistoryPage != null) {
                mM3U8ConvertHistoryPage.onThemeChanged();
            }
        } else if (NotificationDef.N_MEDIA_STORE_VIDEO_CACHE_CHANGED == msgId) {
            M3U8FileStore.invalidateCache();
        } else if (NotificationDef.N_DELETE_FILE == msgId || NotificationDef.N_MOVE_FILE == msgId) {
            // Only a String path that passes the m3u8 check with false invalidates the cache;
            // other files leave it untouched.
            if ((msg.obj instanceof String) && M3U8Util.isM3U8File((String) msg.obj, false)) {
                M3U8FileStore.invalidateCache();
                // Only deletions reach the page; a moved file just invalidates the cache.
                if (mM3U8ManagerPage != null && NotificationDef.N_DELETE_FILE == msgId) {
                    mM3U8ManagerPage.onDeletedFile((String) msg.obj);
                }
            }
        }
    }

    private void onWindowExit() {
        mM3U8ManagerPage = null;
        mM3U8ManagerPresenter = null;
        mM3U8ConvertHistoryPage = null;
        mM3U8ConvertHistoryPresenter = null;
    }
}
