/*
 * Tracks whether the current window shows the home page, as page index 0, or not, as -1, and tells
 * weakly held listeners when that index changes. Window switches, window stack changes and the
 * listed homepage notifications each post a refresh to the main thread, where the current window
 * is checked; only a WebWindow reporting isInHomePage counts as home. A change in the index is
 * logged and handed to a background task that calls each live listener with the old and new index,
 * so listeners run off the main thread.
 */
package com.alrivik.feature.homepage.cmbubble;

import android.os.Message;

import androidx.annotation.NonNull;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.newfeature.UTPageChangeManager;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.SwitchType;
import com.alrivik.ui.base.environment.windowmanager.WindowSwitchCallbacks;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HomeEvenChangeManager implements IHomeChangeManager, WindowSwitchCallbacks, IWindowStackManager.Listener {

    /**
     * Notification ids that trigger a refresh; any other id passed to onNotification is ignored.
     */
    public static final ArrayList<Integer> HOME_PAGE_NOTIFICATION_EVENT = new ArrayList<Integer>() {{
        add(NotificationDef.N_ON_HOMEPAGE_DISPLAY);
        add(NotificationDef.N_PAGE_GO_TO_HOME);
        add(NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_HOMEPAGE);
        add(NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_WEBPAGE);
        add(NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED);
    }};

    private final AbsWindowManager windowManager;

    /**
     * Starts at -1, so constructing this while the home page is showing counts as a change from -1
     * to 0.
     */
    private int currentPage = -1;
    /**
     * Weak references, so a listener no longer referenced elsewhere is dropped on the next
     * notification instead of being kept alive.
     */
    private final List<WeakReference<UTPageChangeManager.IPageChangeListener>> pageListeners =
            Collections.synchronizedList(new ArrayList<>());

    public HomeEvenChangeManager(@NonNull AbsWindowManager windowManager, IWindowStackManager manager) {
        this.windowManager = windowManager;
        // Removing before adding keeps this object from being registered twice; the same is done
        // with the stack manager below.
        windowManager.removeWindowSwitchCallbacks(this);
        windowManager.addWindowSwitchCallbacks(this);

        manager.unRegisterListener(this);
        manager.registerListener(this);

        updatePage(checkInHomePage() ? 0 : -1);
    }

    private boolean updatePage(int newPage) {
        boolean pageChanged = false;
        int oldPage = currentPage;
        // Only a real change is logged and posted; repeated refreshes with the same result are
        // silent.
        if (newPage != currentPage) {
            pageChanged = true;
            currentPage = newPage;
            ULog.i("HomeEvent", hashCode() + " change home page " + oldPage + " to " + currentPage);
            postPageChange(oldPage, currentPage);
        }
        return pageChanged;
    }

    private void scheduleRefresh() {
        // Every trigger is deferred to the main thread, so getPage can lag behind the window state
        // until the refresh runs.
        ThreadManager.postToMainThread(this::refreshPage);
    }

    private boolean checkInHomePage() {
        AbsWindow currentWindow = windowManager.getCurrentWindow();
        if (currentWindow instanceof WebWindow) {
            WebWindow webWindow = (WebWindow) currentWindow;
            // checkInHomePage updates the index itself, so a caller that passes its result on to
            // updatePage repeats the same value, which changes nothing.
            boolean isHome = webWindow.isInHomePage();
            updatePage(isHome ? 0 : -1);
            return isHome;
        } else {
            updatePage(-1);
            return false;
        }
    }

    private void refreshPage() {
        updatePage(checkInHomePage() ? 0 : -1);
    }

    private void notifyPageChange(int oldPage, int newPage) {
        // Iterating a synchronizedList needs the list's own lock held; registerListener takes the
        // same lock, so a registration during a notification waits for it to finish.
        synchronized (pageListeners) {
            Iterator<WeakReference<UTPageChangeManager.IPageChangeListener>> iterator = pageListeners.iterator();
            while (iterator.hasNext()) {
                UTPageChangeManager.IPageChangeListener listener = iterator.next().get();
                if (null == listener) {
                    iterator.remove();
                    continue;
                }
                listener.onPageChange(oldPage, newPage);
            }
        }
    }

    private void postPageChange(int oldPage, int newPage) {
        ThreadManager.execute(() -> notifyPageChange(oldPage, newPage));
    }

    @Override
    public int getPage() {
        return currentPage;
    }

    @Override
    public void onAddWindowStack(int index, AbsWindow window) {
        ULog.i("HomeEvent", hashCode() + " onAddWindowStack");
        scheduleRefresh();
    }

    @Override
    public void onRemoveWindowStack(int index, AbsWindow window) {
        ULog.i("HomeEvent", hashCode() + " onRemoveWindowStack");
        scheduleRefresh();
    }

    @Override
    public void onSwitchWindowStack(int index, AbsWindow window) {
        ULog.i("HomeEvent", hashCode() + " onSwitchWindowStack");
        scheduleRefresh();
    }

    @Override
    public void onWindowSwitch(SwitchType type, AbsWindow oldWindow, AbsWindow newWindow, boolean backward) {
        scheduleRefresh();
    }

    @Override
    public void onNotification(int id, Message msg) {
        if (HOME_PAGE_NOTIFICATION_EVENT.contains(id)) {
            // The index logged is the id's position in the event list, e.g. 3 for a switch of the
            // content view to the web page.
            ULog.i("HomeEvent", hashCode() + " on new home notification " + HOME_PAGE_NOTIFICATION_EVENT.indexOf(id));
            scheduleRefresh();
        }
    }

    @Override
    public void registerListener(UTPageChangeManager.IPageChangeListener listener) {
        synchronized (pageListeners) {
            pageListeners.add(new WeakReference<>(listener));
        }
    }
}
