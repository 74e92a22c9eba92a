package com.alrivik.feature.downloadpage;

import android.os.Message;

import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;

/**
 * The download page's controller: its link's message (MSG_OPEN_DOWNLOAD_PAGE)
 * puts a new page over the window stack (an open one is removed first); a task's move reloads it
 * (RELOAD_DOWNLOAD_TASK, which the page sends on the main thread while it shows, DownloadPageWindow).
 */
public class DownloadPageController extends AbstractController {
    private DownloadPageWindow mWindow;

    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_OPEN_DOWNLOAD_PAGE) {
            if (mWindow != null && getWindowManager().getWindowIndex(mWindow) >= 0) {
                getWindowManager().removeWindow(mWindow, false);
            }
            mWindow = new DownloadPageWindow(getContext(), getWindowManager());
            getWindowManager().pushWindow(mWindow, true);
        } else if (msgId == MessageDef.RELOAD_DOWNLOAD_TASK && mWindow != null) {
            mWindow.reload();
        }
    }
}
