/*
 * Builds a settings window with a title bar and a single ListView body that fills the base view's
 * linear layout. The constructor must call init before onThemeChanged, because the theme step
 * colors mListView, and only init creates it. Tapping the left title-bar button reports a window
 * exit event through getUICallbacks, while taps on the right button do nothing locally.
 * setPresenter keeps the presenter cast to the contract's Presenter type, and getListView hands
 * the list to callers.
 */
package com.alrivik.feature.searchpage.inputenhance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.BaseTitleBarView;
import com.alrivik.ui.widget.TitleBar;

public class VerticalSearchSettingWindow extends BaseTitleBarView implements VerticalSearchSettingContract.View {
    /**
     * When this static holds a surgeon that supports a method's key string, that method passes
     * this and its arguments to surgeon$dispatch and skips its own body. With a null or
     * non-supporting value, the local body runs.
     */
    private static transient ISurgeon $surgeonFlag;
    private ListView mListView;
    private VerticalSearchSettingContract.Presenter mPresenter;

    static {
        ReportUtil.addClassCallTime(1587265511);
        ReportUtil.addClassCallTime(373775848);
    }

    public VerticalSearchSettingWindow(Context context) {
        super(context);
        setWindowNickName("VerticalSearchSettingWindow");
        init();
        // Must follow init: onThemeChanged calls setBackgroundColor on mListView, which is still
        // null before init and would throw a NullPointerException.
        onThemeChanged();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.mTitleBar.setTitle(ResHelper.getString(R.string.vertical_search_setting_manager));
        this.mTitleBar.setLeftIcon(ResHelper.getDrawable("back.svg"));
        ListView listView = new ListView(getContext());
        this.mListView = listView;
        // A null divider removes the lines between rows, and the transparent selector set below
        // keeps pressed rows from showing a highlight.
        listView.setDivider(null);
        this.mListView.setVerticalScrollBarEnabled(false);
        this.mListView.setFastScrollEnabled(false);
        // There is no glow or bounce at the list ends.
        this.mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The list fills the layout it is added to.
        this.mLinearLayout.addView(this.mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ListView) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.mListView;
    }

    @Override
    public void onClickLeft(TitleBar titleBar, View menuButton, TitleBar.IMenuLeftType type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, titleBar, menuButton, type});
            return;
        }
        getUICallbacks().onWindowExitEvent(true);
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onThemeChanged();
        this.mTitleBar.onThemeChanged();
        // The color is looked up again on every theme change, so the list background follows the
        // current theme.
        this.mListView.setBackgroundColor(ResHelper.getColor("default_background_white"));
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, presenter});
            return;
        }
        // Throws ClassCastException if the presenter does not implement
        // VerticalSearchSettingContract.Presenter.
        this.mPresenter = (VerticalSearchSettingContract.Presenter) presenter;
    }

    @Override
    public void onClickRight(TitleBar titleBar, View menuButton, TitleBar.IMenuRightType type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // Right title-bar taps have no local behavior; only the dispatch path can act on them.
            surgeon.surgeon$dispatch("4", new Object[]{this, titleBar, menuButton, type});
        }
    }
}
