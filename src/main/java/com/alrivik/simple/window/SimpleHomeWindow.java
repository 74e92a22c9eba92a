/*
 * Creates the simple home window: the constructor hides the status bar, turns off the swipe
 * gesture, builds the page in initViews, applies the theme and sets the window nickname, and
 * onWindowStateChange logs a visit when the window starts being pushed.
 */
package com.alrivik.simple.window;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.simple.page.SimpleHomePage;
import com.alrivik.simple.presenter.SimpleHomePagePresenter;
import com.alrivik.simple.stat.SimpleStat;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;

/**
 * 极简首页
 */
public class SimpleHomeWindow extends AbsWindow {
    private static transient ISurgeon $surgeonFlag;

    private SimpleHomePage mSimpleHomePage;
    private SimpleHomePagePresenter mHomePagePresenter;

    static {
        ReportUtil.addClassCallTime(840376715);
    }

    public SimpleHomeWindow(Context context) {
        super(context);
        setStatusBarShow(false);
        // 极简首页，屏蔽右滑手势
        setEnableSwipeGesture(false);
        // initViews runs before onThemeChanged, so the page layer is already added when the theme
        // call happens.
        initViews();
        onThemeChanged();
        setWindowNickName("SimpleHomeWindow");
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        mSimpleHomePage = new SimpleHomePage(getContext());
        mSimpleHomePage.setBackgroundColor(ResHelper.getColor("Page_Bg_Grey1"));
        // The page and the presenter point at each other: the presenter is built with the page and
        // then set on it, before the page is added as this window's layer.
        mHomePagePresenter = new SimpleHomePagePresenter(mSimpleHomePage);
        mSimpleHomePage.setPresenter(mHomePagePresenter);
        addLayer(mSimpleHomePage);
    }

    @Override
    public void onWindowStateChange(byte windowState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, windowState});
            return;
        }
        super.onWindowStateChange(windowState);
        // Only STATE_PUSH_START logs the home page visit. Every other state just goes through
        // super.
        if(windowState == STATE_PUSH_START) {
            SimpleStat.logHomePage(getContext());
        }
    }

}
