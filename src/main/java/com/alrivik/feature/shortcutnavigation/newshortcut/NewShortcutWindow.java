/*
 * Builds a full-screen window for adding a shortcut and connects it to a presenter. The window
 * holds a pager with a title bar laid over it, and hands the pager and the title bar's action bar
 * to the presenter through the view contract. The callback object registered in the constructor
 * turns a back key release into popping the window. It also maps window state changes onto the
 * presenter's start, resume, pause, stop and destroy calls. On detach the presenter is destroyed
 * and cleared, and the detach callback is then told. State changes reach the presenter only once
 * setPresenter has run.
 */
package com.alrivik.feature.shortcutnavigation.newshortcut;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.shortcutnavigation.widget.ShortcutTitleBar;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.UILifeCycle;
import com.alrivik.ui.widget.titlebar.actionbar.RightTopActionBar;
import com.alrivik.ui.widget.viewpager.ProViewPager;
import com.ui.edittext.ContextMenuItem;

public class NewShortcutWindow extends AbsWindow implements NewShortcutContract.View, UILifeCycle {

    /**
     * Shared by every instance. Each method passes it to InstrumentAPI.support with its own string
     * key. When that key is supported, the call is dispatched with this and the arguments instead
     * of running the body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Reads the enclosing window's mWindowManager, mPresenter and mDetachCallback, so the
     * constructor registers it before any window event can arrive.
     */
    private final WindowCallBacks mWindowCallBacks = new WindowCallBacks() {

        // A separate hook field with its own key numbering, so key "3" here is not the same entry
        // as the outer class's "3".
        private static transient ISurgeon $surgeonFlag;

        public boolean onWindowKeyEvent(AbsWindow window, int keycode, KeyEvent keyEvent) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, window, keycode, keyEvent});
            }
            boolean consumed = false;
            switch (keycode) {
                case KeyEvent.KEYCODE_BACK:
                    // A back press delivers ACTION_DOWN and then ACTION_UP. Only the UP event
                    // consumes the key and exits, so one press pops the window once, and the DOWN
                    // event returns false.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        consumed = true;
                        onWindowExitEvent(true);
                    }
                    break;
                default:
                    break;
            }
            return consumed;
        }

        public void onWindowExitEvent(boolean notLast) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, notLast});
                return;
            }
            // With no window manager the exit request is silently dropped.
            if (mWindowManager != null) {
                mWindowManager.popWindow(notLast);
            }
        }

        public void onContextMenuHide() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this});
            }
        }

        public void onWindowStateChange(AbsWindow window, byte newState) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, window, newState});
                return;
            }
            // After STATE_DETACH clears mPresenter, this check makes every later state change a
            // no-op.
            if (window instanceof NewShortcutWindow && mPresenter != null) {
                // Forward the window's state codes to the presenter's lifecycle
                switch (newState) {
                    case STATE_FOREGROUND:
                    case STATE_ACTIVITY_FOREGROUND:
                        // Start comes before resume, and pause before stop, in the same order as
                        // an activity's lifecycle. Both the window-level and activity-level states
                        // take the same path.
                        mPresenter.onStart();
                        mPresenter.onResume();
                        break;
                    case STATE_BACKGROUND:
                    case STATE_ACTIVITY_BACKGROUND:
                        mPresenter.onPause();
                        mPresenter.onStop();
                        break;
                    case STATE_DETACH:
                        mPresenter.onDestroy();
                        // Clearing the presenter after onDestroy also turns the window's own
                        // onPause and onResume into no-ops. Because a second detach fails the null
                        // check, the detach callback runs at most once per presenter.
                        mPresenter = null;
                        if (mDetachCallback != null) {
                            mDetachCallback.onDetach(window);
                        }
                        break;
                }
            }
        }

        public View onGetViewBehind(View callView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (View) surgeon.surgeon$dispatch("4", new Object[]{this, callView});
            }
            // Only callers that are windows get a window behind them. Any other view, or a missing
            // window manager, yields null.
            if (callView instanceof AbsWindow && mWindowManager != null) {
                return mWindowManager.getWindowBehind((AbsWindow) callView);
            }
            return null;
        }

        public void onContextMenuItemClick(ContextMenuItem item, Object param) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, item, param});
            }
        }

        public void onContextMenuShow() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
            }
        }
    };

    private final Context mContext;

    private final AbsWindowManager mWindowManager;

    private NewShortcutContract.Presenter mPresenter;

    private DetachCallback mDetachCallback;

    private ProViewPager mViewPager;

    private RightTopActionBar mActionBar;

    static {
        ReportUtil.addClassCallTime(1108549471);
        ReportUtil.addClassCallTime(1163778674);
        ReportUtil.addClassCallTime(408902681);
    }

    /**
     * The fields are assigned before initViews because it builds the pager from mContext. Drawing
     * cache and swipe gestures are turned off for this window.
     */
    public NewShortcutWindow(Context context, AbsWindowManager windowManager) {
        super(context);
        mContext = context;
        mWindowManager = windowManager;
        setWindowCallBacks(mWindowCallBacks);
        initViews();
        setCanUseDrawingCache(false);
        setEnableSwipeGesture(false);
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // A FrameLayout stacks its children. The pager is added first and spans the whole frame,
        // so the title bar added afterwards is drawn on top of the pager's upper strip.
        ViewGroup viewGroup = new FrameLayout(getContext());
        addLayer(viewGroup);
        mViewPager = new ProViewPager(mContext);
        FrameLayout.LayoutParams viewPagerLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(mViewPager, viewPagerLp);
        // Keeps one page on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(1);

        ShortcutTitleBar titleBar = new ShortcutTitleBar(getContext());
        // Only the title bar's height comes from a dimension resource; its width matches the
        // parent.
        viewGroup.addView(titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)ResHelper.getDimension(R.dimen.add_navigation_header_height)));
        // getActionBar hands out this same instance, so items the presenter adds appear in the
        // title bar.
        mActionBar = titleBar.getActionBar();
        // Only the superclass theming runs here; the title bar has already themed itself in its
        // own constructor.
        onThemeChanged();
    }

    @Override
    public RightTopActionBar getActionBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (RightTopActionBar) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mActionBar;
    }

    @Override
    public ProViewPager getViewPager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ProViewPager) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mViewPager;
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // A no-op before setPresenter or after detach.
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onThemeChanged();
    }

    public void setDetachCallback(DetachCallback detachCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, detachCallback});
            return;
        }
        mDetachCallback = detachCallback;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, presenter});
            return;
        }
        // Any presenter that is not a NewShortcutContract.Presenter fails this cast with a
        // ClassCastException.
        mPresenter = (NewShortcutContract.Presenter) presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, requestCode, resultCode, data});
        }
    }

    /**
     * Like onStart, onStop and onDestroy, this runs nothing beyond the hook. The presenter's
     * lifecycle is driven by onWindowStateChange instead.
     */
    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
        }
    }

    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }

    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        }
    }

    /**
     * Receives the detached window after its presenter has been destroyed and cleared.
     */
    public interface DetachCallback {
        void onDetach(AbsWindow window);
    }
}
