package com.alrivik.feature.downloadpage;

import android.os.Message;

import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;
import com.uc.quark.QuarkDownloader;

/**
 * The download page's controller (part cd, issue 20): its link's message (MSG_OPEN_DOWNLOAD_PAGE)
 * puts the page over the window stack, or brings the open one to the top; a task's move reloads it
 * (RELOAD_DOWNLOAD_TASK, sent on the main thread as the download SDK tells each task's state).
 */
public class DownloadPageController extends AbstractController {
    private DownloadPageWindow mWindow;
    private boolean mListening;

    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_OPEN_DOWNLOAD_PAGE) {
            if (mWindow != null && getWindowManager().getWindowIndex(mWindow) >= 0) {
                getWindowManager().removeWindow(mWindow, false);
            }
            mWindow = new DownloadPageWindow(getContext(), getWindowManager());
            getWindowManager().pushWindow(mWindow, true);
            if (!mListening) {
                mListening = true;
                QuarkDownloader.addOnStateChangeListener((task, state, soFar, total) -> ThreadManager.runOnUiThread(
                        () -> MsgDispatcher.getInstance().sendMessage(MessageDef.RELOAD_DOWNLOAD_TASK)));
            }
        } else if (msgId == MessageDef.RELOAD_DOWNLOAD_TASK && mWindow != null) {
            mWindow.reload();
        }
    }
}
