/*
 * A transparent window that shows a FakeHomePage over a mirrored wallpaper and passes the airship
 * window's scroll offset and pop-animation progress on to that page. setPresenter stores the
 * presenter, makes it the window callbacks and registers an IAirShipWindowCallBack that forwards
 * scroll, animation and exit events. initHomePage must follow it, since it pulls the home page and
 * toolbar from the presenter. Window state changes drive the UILifeCycle methods, and detach runs
 * onDestroy, which unregisters the doodle observer and releases the presenter. Each method first
 * checks the static surgeon flag and may pass the call to surgeon$dispatch instead.
 */
package com.alrivik.feature.airship.business.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.airship.IAirShipWindowCallBack;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.widget.MirrorView;
import com.alrivik.ui.widget.UILifeCycle;
import com.ucweb.common.util.os.SystemUIUtil;

/**
 * Description: 假首页窗口，在 AirShipWindow 底部，模拟<细滑>动效果，实际上只是移动首页
 *
 */
public class FakeHomePageWindow extends Contract.View implements UILifeCycle {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null before setPresenter and again after onDestroy; the callbacks and onThemeChanged check
     * it before use.
     */
    Contract.Presenter mPresenter;
    /**
     * Bottom layer that mirrors the presenter's wallpaper; created in initHomePage only if it does
     * not exist yet.
     */
    MirrorView mMirrorWallpaper;
    FakeHomePage mFakeHomePage;
    String mSpm;

    /**
     * Registered in initHomePage and removed in onDestroy; on each doodle notification, the fake
     * page refreshes its logo if it exists.
     */
    private final HomePageProxyManager.DoodleObserver doodleObserver = () -> {
        if (mFakeHomePage != null) {
            mFakeHomePage.handleLogo();
        }
    };

    static {
        ReportUtil.addClassCallTime(1212410418);
        ReportUtil.addClassCallTime(408902681);
    }

    public FakeHomePageWindow(Context context, int displayWithSpace, String spm) {
        super(context);
        mSpm = spm;
        // Window flags are set before any presenter exists: transparent, no status bar, not
        // single-top.
        setTransparent(true);
        setStatusBarShow(false);
        setSingleTop(false);
        // The page is given displayWithSpace together with the status bar height.
        mFakeHomePage = new FakeHomePage(context, displayWithSpace, SystemUIUtil.getStatusBarHeight());
        setWindowNickName("FakeHomePageWindow");
    }

    void initAirShipWindowCallBack() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Each callback method first checks the anonymous class's own surgeon flag, then forwards
        // to the presenter or the fake page, skipping the forward when that target is null.
        IAirShipWindowCallBack callBack = new IAirShipWindowCallBack() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onWindowExitEvent() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                } else if (mPresenter != null) {
                    // The exit is passed with byForward false; the presenter then chooses between
                    // popping the top window and removing this one.
                    mPresenter.onWindowExitEvent(false);
                }
            }

            @Override
            public void onWindowPopAnimationEvent(int stage, float progress) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(stage), Float.valueOf(progress)});
                    return;
                }
                if (mFakeHomePage != null) {
                    // Stage and progress are passed through unchanged.
                    mFakeHomePage.onPagePopAnimationEvent(stage, progress);
                }
            }

            @Override
            public void onWindowSlideUp() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    // Sliding up or down needs no reaction here.
                    surgeon.surgeon$dispatch("4", new Object[]{this});
                }
            }

            @Override
            public void onWindowSlideDown() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    surgeon.surgeon$dispatch("5", new Object[]{this});
                }
            }

            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(oldX), Integer.valueOf(oldY)});
                    return;
                }
                if (mFakeHomePage != null) {
                    // Only the vertical offset y is used; x and the old values are ignored.
                    mFakeHomePage.setVerticalScrollChanged(y);
                }
            }
        };
        // Takes effect only if an AirShipWindow is the current top window when this runs.
        mPresenter.registerAirShipWindowCallBack(callBack);
    }

    public void initHomePage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // 首页实例由 Presenter 提供
        mFakeHomePage.setHomePage(mPresenter.getHomePage());
        mFakeHomePage.setHomeToolBar(mPresenter.getToolBar());
        // The page layer is added first; the mirror then goes to layer index 0, so it lies beneath
        // the page.
        addLayer(mFakeHomePage);
        if (mMirrorWallpaper == null) {
            mMirrorWallpaper = new MirrorView(getContext());
            addLayer(mMirrorWallpaper, 0);
        }
        // Run once now to bind the mirror to the current wallpaper and apply the current theme to
        // the page.
        onThemeChanged();
        HomePageProxyManager.getInstance().addDoodleObserver(doodleObserver);
    }

    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Only resume reaches the fake page; onCreate, onStart, onPause and onStop do nothing
        // beyond the dispatch check.
        mFakeHomePage.onResume();
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }

    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // The observer is removed before the presenter is released. The presenter's onDestroy sets
        // its exited flag, so later exit callbacks have no effect.
        HomePageProxyManager.getInstance().removeDoodleObserver(doodleObserver);
        mPresenter.onDestroy();
        mPresenter = null;
        mMirrorWallpaper = null;
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onThemeChanged();
        // After onDestroy, mPresenter is null, so this check also keeps the mirror, which is
        // nulled at the same time, from being touched.
        if (mPresenter != null) {
            View wallpaper = mPresenter.getWallpaper();
            if (wallpaper != null) {
                // The source is cleared first and then set to the wallpaper, so the mirror is
                // re-bound on every theme change.
                mMirrorWallpaper.setSourceView(null);
                mMirrorWallpaper.setSourceView(wallpaper);
            }
        }
        // The page receives the theme change even when there is no presenter.
        mFakeHomePage.onThemeChanged();
    }

    @Override
    public void onWindowStateChange(final byte windowState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Byte.valueOf(windowState)});
            return;
        }
        // The super call runs for every state before any lifecycle method is called.
        super.onWindowStateChange(windowState);
        switch (windowState) {
            // STATE_ACTIVITY_FOREGROUND and STATE_FOREGROUND both run onStart then onResume,
            // STATE_DETACH destroys, and other states only reach the super call.
            case AbsWindow.STATE_ACTIVITY_FOREGROUND:
            case AbsWindow.STATE_FOREGROUND:
                onStart();
                onResume();
                return;
            case AbsWindow.STATE_DETACH:
                onDestroy();
                return;
            default:
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, presenter});
            return;
        }
        // The cast requires a Contract.Presenter. The field is assigned before
        // initAirShipWindowCallBack, which calls mPresenter.
        mPresenter = (Contract.Presenter) presenter;
        setWindowCallBacks(mPresenter);
        initAirShipWindowCallBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        }
    }

}
