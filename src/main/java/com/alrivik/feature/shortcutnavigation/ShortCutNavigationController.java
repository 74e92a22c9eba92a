/*
 * Drives the shortcut navigation feature from dispatcher messages and notifications. Opening the
 * navigation builds a panel view and presenter, shows them, then fills the panel with
 * ShortCutCmsModel data. A new-shortcut request pushes a window and tracks it by weak reference,
 * so the controller's pause and resume reach it until it detaches. Home and web-window visibility
 * events schedule a delayed lottie config load, and lottie display and click notifications go to
 * the same lazily built ShortcutNaviLottieCMSModel.
 */
package com.alrivik.feature.shortcutnavigation;

import android.os.Bundle;
import android.os.Message;

import com.alrivik.feature.discoverynavigation.DiscoveryNavigationPresenter;
import com.alrivik.feature.discoverynavigation.view.DiscoveryNavigationPanelView;
import com.alrivik.feature.shortcutnavigation.lottienavicms.ShortcutNaviLottieCMSModel;
import com.alrivik.feature.shortcutnavigation.newshortcut.NewShortcutPresenter;
import com.alrivik.feature.shortcutnavigation.newshortcut.NewShortcutWindow;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.widget.UILifeCycle;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShortCutNavigationController extends AbstractController {

    private DiscoveryNavigationPresenter mDiscoveryNavigationPresenter;

    public ShortCutNavigationController() {
        // Calls getInstance only for its side effect, so the shared model is created when this
        // controller is constructed rather than on the first open.
        ShortCutCmsModel.getInstance();
    }
    private ShortcutNaviLottieCMSModel mShortCutLottieNaiIconModel;

    /**
     * Builds the lottie model on first use and returns that same instance afterwards, so config
     * loads, displays and clicks share one model.
     */
    private ShortcutNaviLottieCMSModel getShortCutLottieNaiIconModel() {
        if (mShortCutLottieNaiIconModel == null) {
            mShortCutLottieNaiIconModel = new ShortcutNaviLottieCMSModel();
        }
        return mShortCutLottieNaiIconModel;
    }

    private boolean isShowingDiscoveryNavigationView() {
        return mDiscoveryNavigationPresenter != null && mDiscoveryNavigationPresenter.isShowing();
    }

    private void loadData() {
        mDiscoveryNavigationPresenter.setData(ShortCutCmsModel.getInstance().loadNavigationData());
    }

    private final Runnable mCheckNaviLottieRunnable = () -> getShortCutLottieNaiIconModel().loadConfig();

    /**
     * Removing the pending runnable before posting makes this a debounce: three triggers 100 ms
     * apart give a single loadConfig about 300 ms after the third, not three loads.
     */
    private void postCheckNaviLottieIfNeed() {
        ThreadManager.removeRunnable(mCheckNaviLottieRunnable);
        ThreadManager.postDelayed(mCheckNaviLottieRunnable, 300);
    }

    private void showDiscoveryNavigationView() {
        // A panel that is already showing is kept, so repeated open messages do not stack panels;
        // once it stops showing, the next open builds a new view and presenter.
        if (isShowingDiscoveryNavigationView()) {
            return;
        }
        DiscoveryNavigationPanelView discoveryNavigationView = new DiscoveryNavigationPanelView(getContext(), true);
        mDiscoveryNavigationPresenter = new DiscoveryNavigationPresenter(getEnv().getWindowManager(), discoveryNavigationView);
        discoveryNavigationView.setPresenter(mDiscoveryNavigationPresenter);
        mDiscoveryNavigationPresenter.setSource("shortcut");
        mDiscoveryNavigationPresenter.show();
        // loadData dereferences mDiscoveryNavigationPresenter, so it has to run after the
        // presenter is assigned above.
        loadData();
    }

    /**
     * Tracks open new-shortcut windows for lifecycle forwarding; weak references keep the list
     * from holding a window alive, and the copy-on-write list lets the detach callback remove
     * entries during a walk.
     */
    private final List<WeakReference<AbsWindow>> mWindowRef = new CopyOnWriteArrayList<>();

    private void showNewShortcutPage() {
        NewShortcutWindow shortcutWindow = new NewShortcutWindow(getContext(), getWindowManager());
        shortcutWindow.setPresenter(new NewShortcutPresenter(shortcutWindow, getWindowManager()));
        // On detach, each entry whose live referent equals the detached window is removed; the
        // iterator walks a snapshot, so removing from the list inside the loop is allowed.
        shortcutWindow.setDetachCallback(window -> {
            Iterator<WeakReference<AbsWindow>> iterator = mWindowRef.iterator();
            while (iterator.hasNext()) {
                WeakReference<AbsWindow> absWindowWeakReference = iterator.next();
                if (absWindowWeakReference != null && absWindowWeakReference.get() != null) {
                    if (window != null && window.equals(absWindowWeakReference.get())) {
                        mWindowRef.remove(absWindowWeakReference);
                    }
                }
            }
        });
        getWindowManager().pushWindow(shortcutWindow, true);
        mWindowRef.add(new WeakReference<>(shortcutWindow));
    }

    @Override
    public void onMessage(int type, Message msg) {
        if (MessageDef.MSG_OPEN_SHORTCUT_NAVIGATION == type) {
            showDiscoveryNavigationView();
        } else if (MessageDef.MSG_INIT_SHORT_CUT_CMS == type) {
            // no action needed
        } else if (MessageDef.MSG_CHECK_SHORT_CUT_NAVI_LOTTIE == type) {
            postCheckNaviLottieIfNeed();
        } else if (MessageDef.MSG_SHOW_NEW_SHORTCUT_PAGE == type) {
            showNewShortcutPage();
        }
    }

    @Override
    public void onNotification(int type, Message msg) {
        if (NotificationDef.N_PAGE_GO_TO_HOME == type) {
            postCheckNaviLottieIfNeed();
        } else if (type == NotificationDef.N_ON_CURRENT_WEBWINDOW_VISIBILITY_CHANGED) {
            postCheckNaviLottieIfNeed();
        } else if (type == NotificationDef.N_NAVI_LOTTIE_DISPLAY) {
            // Both lottie notifications read a lottie_id string from the Bundle in msg.obj; the
            // click branch also reads navi_url for the click stat.
            Should.assertTrue(msg.obj instanceof Bundle);
            Bundle bundle = (Bundle) msg.obj;
            String lottieId = bundle.getString("lottie_id");
            getShortCutLottieNaiIconModel().onDisplayed(lottieId);
        } else if (type == NotificationDef.N_NAVI_LOTTIE_CLICKED) {
            Bundle bundle = (Bundle) msg.obj;
            String lottieId = bundle.getString("lottie_id");
            String naviUrl = bundle.getString("navi_url");
            getShortCutLottieNaiIconModel().statClick(lottieId, naviUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause to each tracked window that is still alive and skips entries whose window
        // has been collected; each live referent is cast to UILifeCycle.
        Iterator<WeakReference<AbsWindow>> iterator = mWindowRef.iterator();
        while (iterator.hasNext()) {
            WeakReference<AbsWindow> absWindowWeakReference = iterator.next();
            if (absWindowWeakReference != null && absWindowWeakReference.get() != null) {
                ((UILifeCycle) absWindowWeakReference.get()).onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same walk as onPause, forwarding resume to each live tracked window.
        Iterator<WeakReference<AbsWindow>> iterator = mWindowRef.iterator();
        while (iterator.hasNext()) {
            WeakReference<AbsWindow> absWindowWeakReference = iterator.next();
            if (absWindowWeakReference != null && absWindowWeakReference.get() != null) {
                ((UILifeCycle) absWindowWeakReference.get()).onResume();
            }
        }
    }
}
