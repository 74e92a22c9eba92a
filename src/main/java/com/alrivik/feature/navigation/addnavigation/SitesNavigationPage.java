/*
 * A FrameLayout tab page that hosts an embedded Flutter view and passes Android lifecycle calls on
 * to it. load() stores the wrapper, adds it as a child and calls onCreate. Attaching to a window
 * then runs onStart and onResume. Detaching runs onPause, onStop and onDestroy, and onDestroy
 * drops the wrapper. Every lifecycle method does nothing while no wrapper is held. The
 * add-to-navigation action is handed to the presenter set through setPresenter.
 */
package com.alrivik.feature.navigation.addnavigation;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.flutter.NewFlutterViewWrapper;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.tab.ITabPage;
import com.alrivik.ui.widget.UILifeCycle;

public class SitesNavigationPage extends FrameLayout implements SitesNavigationContract.View, IAddNavigationPage, UILifeCycle, ITabPage {
    private NewFlutterViewWrapper mFlutterViewWrapper;
    private SitesNavigationContract.Presenter mPresenter;

    public SitesNavigationPage(Context context) {
        super(context);
        initViews();
        onThemeChanged();
    }

    @Override
    public void addToNavi() {
        // Nothing happens until setPresenter has been called.
        if (mPresenter != null) {
            mPresenter.addToNavi();
        }
    }

    @Override
    public void detachFlutter() {
        // Teardown runs in reverse order of setup. onDestroy comes last because it clears the
        // wrapper, which turns any later lifecycle call into a no-op.
        onPause();
        onStop();
        onDestroy();
    }

    @Override
    public void execAnim(float progress) {
        // 被渐显动画切入的时候，后半段看的出来变化
        progress = progress - 0.5f;
        // Keeps the page fully transparent for the first half of the animation, then fades it in
        // linearly. For example, 0.3 becomes -0.2, is clamped to 0 and gives alpha 0; 0.75 gives
        // alpha 0.5; 1.0 gives alpha 1.
        if (progress < 0f) {
            progress = 0;
        }
        this.setAlpha(progress * 2);
    }

    @Override
    public CharSequence getPageTitle() {
        return ResHelper.getString(R.string.jingxuan);
    }

    @Override
    public void load(NewFlutterViewWrapper view) {
        // load only calls onCreate. onStart and onResume come later from onAttachedToWindow.
        mFlutterViewWrapper = view;
        addView(mFlutterViewWrapper);
        onCreate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onStart();
        onResume();
    }

    @Override
    public void onCreate() {
        if (mFlutterViewWrapper != null) {
            mFlutterViewWrapper.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        if (mFlutterViewWrapper != null) {
            mFlutterViewWrapper.onDestroy();
            // Cleared so that a repeated detach or a stray lifecycle call finds no wrapper and
            // does nothing.
            mFlutterViewWrapper = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachFlutter();
    }

    @Override
    public void onPause() {
        if (mFlutterViewWrapper != null) {
            mFlutterViewWrapper.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mFlutterViewWrapper != null) {
            mFlutterViewWrapper.onResume();
        }
    }

    @Override
    public void onStart() {
        if (mFlutterViewWrapper != null) {
            mFlutterViewWrapper.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mFlutterViewWrapper != null) {
            mFlutterViewWrapper.onStop();
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Throws ClassCastException if the presenter is not a SitesNavigationContract.Presenter.
        mPresenter = (SitesNavigationContract.Presenter) presenter;
    }

    private void initViews() {
    }

    @Override
    public void close() {

    }

    @Override
    public int getTopMargin() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onThemeChanged() {

    }
}
