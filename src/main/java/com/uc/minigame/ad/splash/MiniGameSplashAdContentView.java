/*
 * Lays out the splash page on a white background. A SplashContainerView at the top, sized by
 * SplashContainerView.getContainerHeight, receives the ad, and a GameInfoContainer is anchored to
 * the bottom. A flag, set through setGameLoadFinished and read through isGamePageShown, records
 * whether the game page has finished loading. The IView methods either do nothing or return fixed
 * values.
 */
package com.uc.minigame.ad.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.arch.AbstractPresenter;
import com.uc.minigame.arch.IPresenter;
import com.uc.minigame.arch.IView;
import com.uc.minigame.model.MiniGameInfo;

public class MiniGameSplashAdContentView extends FrameLayout implements IView {
    private SplashContainerView mAdContainer;
    private GameInfoContainer mGameInfoContainer;
    private boolean isGamePageShown;

    static {
        ReportUtil.addClassCallTime(823066320);
        ReportUtil.addClassCallTime(326696410);
    }

    public MiniGameSplashAdContentView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);

        mAdContainer = new SplashContainerView(getContext());
        // The ad area gets a fixed pixel height rather than filling the parent.
        addView(mAdContainer, new LayoutParams(LayoutParams.MATCH_PARENT, SplashContainerView.getContainerHeight(getContext())));

        mGameInfoContainer = new GameInfoContainer(getContext());
        LayoutParams gcParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        gcParams.gravity = Gravity.BOTTOM;
        // Added after the ad container, so where the two overlap the game info strip draws on top.
        addView(mGameInfoContainer, gcParams);
    }

    public SplashContainerView getSplashAdContainer() {
        return mAdContainer;
    }

    public boolean isGamePageShown(){
        return isGamePageShown;
    }


    public void setGameInfo(MiniGameInfo gameInfo) {
        // A null gameInfo is ignored, and whatever was shown before stays.
        if(gameInfo == null){
            return;
        }
        mGameInfoContainer.setGameInfo(gameInfo);
    }

    public void setGameLoadFinished(boolean isFinished) {
        isGamePageShown = isFinished;
    }

    @Override
    public void setPresenter(AbstractPresenter presenter) {

    }

    @Override
    public void setupView(IPresenter... presenters) {

    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void onThemeChanged() {

    }
}
