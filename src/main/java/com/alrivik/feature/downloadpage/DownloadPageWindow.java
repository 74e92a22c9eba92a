/*
 * Lists the download SDK's tasks as a column of title and state lines, rebuilt from scratch by
 * reload. The constructor builds the list and fills it once, and the controller calls reload again
 * on RELOAD_DOWNLOAD_TASK. While the window is in front, a state listener on QuarkDownloader posts
 * that message to the main thread for every task change. Leaving the front or detaching takes the
 * listener off, and both back on key-up and the title bar's exit pop the window off its manager.
 */
package com.alrivik.feature.downloadpage;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrivik.feature.downloadpage.normaldownload.model.QuarkDownloadTaskWrapper;
import com.alrivik.ui.DefaultWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

/**
 * The download page: the downloads the user asked for, the download SDK's
 * tasks in the order they were made, each with its title and its state (waiting, how far it has
 * come, done or failed); a line says when there is none. While it shows (on top, the activity in
 * front) it hears the download SDK's task states and sends RELOAD_DOWNLOAD_TASK on the main thread,
 * which its controller takes to reload it; back or the title bar's left side closes it.
 */
public class DownloadPageWindow extends DefaultWindow implements WindowCallBacks {
    private final AbsWindowManager mWindowManager;
    private final LinearLayout mList;
    /**
     * Non-null only while the window is in front, and its null state tells onWindowStateChange
     * when to register.
     */
    private com.uc.quark.OnStateChangeListener mTaskListener;

    public DownloadPageWindow(Context context, AbsWindowManager windowManager) {
        super(context);
        mWindowManager = windowManager;
        setWindowNickName("DownloadPageWindow");
        // The window is its own callbacks object, so exit, key, state and view-behind calls come
        // to the methods below.
        setWindowCallBacks(this);
        mTitleBar.setTitle(ResHelper.getString(R.string.download_page_title));
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(mList);
        setContentView(scroll);
        // Sets the back icon, which onThemeChanged also resets on every theme change.
        onThemeChanged();
        reload();
    }

    /** Lists the tasks as they are now. */
    public void reload() {
        // Old rows are removed first, so each reload shows only the current tasks and never
        // duplicates.
        mList.removeAllViews();
        List<QuarkDownloadTask> tasks = QuarkDownloader.getInstance().getAllTasks();
        if (tasks.isEmpty()) {
            mList.addView(text(ResHelper.getString(R.string.download_page_empty), 15, "default_commentstext_gray"));
            return;
        }
        for (QuarkDownloadTask task : tasks) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.addView(text(task.getTitle(), 16, "default_maintext_gray"));
            item.addView(text(stateOf(task), 13, "default_commentstext_gray"));
            mList.addView(item);
        }
    }

    /** What the task's line says of its state. */
    static String stateOf(QuarkDownloadTask task) {
        switch (task.getStatus()) {
            case QuarkDownloadTask.STATUS_COMPLETED:
                return ResHelper.getString(R.string.download_page_state_done);
            case QuarkDownloadTask.STATUS_ERROR:
                return ResHelper.getString(R.string.download_page_state_fail);
            case QuarkDownloadTask.STATUS_PROGRESS:
                return ResHelper.getString(R.string.download_page_state_progress,
                        (int) (new QuarkDownloadTaskWrapper(task).getProgress() * 100));
            default:
                // Any other status, including any the switch does not name, reads as pending.
                return ResHelper.getString(R.string.download_page_state_pending);
        }
    }

    private TextView text(String value, int sizeSp, String color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(ResHelper.getColor(color));
        int padding = ResHelper.dpToPxI(12);
        // Uses a third of the side padding above and below, in whole pixels, so 36 px sides give
        // 12 px.
        view.setPadding(padding, padding / 3, padding, padding / 3);
        return view;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        mTitleBar.setLeftIcon(ResHelper.getDrawable("back.svg"));
    }

    @Override
    public void onWindowExitEvent(boolean animated) {
        mWindowManager.popWindow(animated);
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        // Only the key-up pops the window, while the key-down returns false and passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            mWindowManager.popWindow(true);
            return true;
        }
        return false;
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte state) {
        // Both foreground states can arrive, so the null check registers the listener only once,
        // and the reload catches changes made while the window was behind.
        if (state == STATE_FOREGROUND || state == STATE_ACTIVITY_FOREGROUND) {
            if (mTaskListener == null) {
                // runOnUiThread sends the message on the main thread, where the controller's
                // reload touches the views.
                mTaskListener = (task, taskState, soFar, total) -> ThreadManager.runOnUiThread(
                        () -> MsgDispatcher.getInstance().sendMessage(MessageDef.RELOAD_DOWNLOAD_TASK));
                QuarkDownloader.addOnStateChangeListener(mTaskListener);
                reload();
            }
        } else if (state == STATE_BACKGROUND || state == STATE_ACTIVITY_BACKGROUND || state == STATE_DETACH) {
            QuarkDownloader.removeOnStateChangeListener(mTaskListener);
            // Cleared so the next foreground state registers a fresh listener.
            mTaskListener = null;
        }
    }

    @Override
    public View onGetViewBehind(View viewDefault) {
        // The window manager supplies the window beneath this one as the view behind it.
        return mWindowManager.getWindowBehind(this);
    }
}
