/*
 * Builds the follow screen window: a title bar with a back icon and a 60 dp bar height, plus a 60
 * dp tab bar added to the window's linear layout. Its setters pass tab switching, the listener and
 * the text setting through to the tab bar.
 */
package com.alrivik.feature.quarkchoice.follow;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.feature.quarkchoice.stat.FollowPageStatHelper;
import com.alrivik.ui.QuakeDefaultWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TitleBar;

public class FollowWindow extends QuakeDefaultWindow {
    private TabBar mTabBar;

    public FollowWindow(Context context) {
        super(context);
        setWindowNickName("FollowWindow");
        mTitleBar.setHorizontalPadding(ResHelper.convertDipToPixels(context, 16));
        mTitleBar.setLeftImage(ResHelper.getDrawable("back.svg"));
        // The bar view may be absent, so its height is set only when it exists.
        if (mTitleBar.getBarView() != null) {
            mTitleBar.getBarView().getLayoutParams().height = ResHelper.convertDipToPixels(context, 60);
        }
        initTabBar();
    }

    /**
     * Runs from the constructor, so mTabBar exists before any of the setters below can be called.
     */
    private void initTabBar() {
        mTabBar = new TabBar(getContext());
        int tabHeight = ResHelper.convertDipToPixels(getContext(), 60);
        mLinearLayout.addView(mTabBar, FrameLayout.LayoutParams.MATCH_PARENT, tabHeight);
    }

    @Override
    public void onClickLeft(TitleBar titleBar, View view, TitleBar.IMenuLeftType iMenuLeftType) {
        FollowPageStatHelper.reportBackButtonClick();
        // The back icon uses the same exit event as the window callbacks, so it pops the window
        // with animation.
        getUICallbacks().onWindowExitEvent(true);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        mTitleBar.onThemeChanged();
    }

    public void switchTab(int type) {
        mTabBar.switchTab(type);
    }

    public void setTabListener(TabBar.Listener listener) {
        mTabBar.setListener(listener);
    }

    public void setEnableTabText(boolean enabled) {
        mTabBar.setEnableText(enabled);
    }

    @Override
    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }
}
