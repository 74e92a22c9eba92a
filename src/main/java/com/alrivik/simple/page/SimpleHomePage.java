/*
 * Builds the simple home screen as a ConstraintLayout with four children stacked upward from the
 * bottom: privacy view, navigation, search bar, then logo. The constructor runs init, which adds
 * every child and then applies the constraints that link them by their generated ids. Search bar
 * taps call the presenter's enterSearchPage and log a statistic. onClick handles logo taps and is
 * also given to the navigation view as its listener. It pops the home page window and opens the
 * license dialog with source "homepage". setPresenter must be called before the search bar is
 * tapped.
 */
package com.alrivik.simple.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bririlin.browser.R;
import com.alrivik.feature.homepage.LogoViewWrapper;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.feature.webwindow.HomeChineseManager;
import com.alrivik.simple.presenter.SimpleHomePagePresenter;
import com.alrivik.simple.stat.SimpleStat;
import com.alrivik.simple.view.SimpleHomeInputBox;
import com.alrivik.simple.view.SimpleLauncherView;
import com.alrivik.simple.view.SimplePrivacyView;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.HashMap;
import java.util.Map;

public class SimpleHomePage extends ConstraintLayout implements View.OnClickListener {

    private SimpleHomeInputBox mSearchBar;
    private SimpleLauncherView mNavigationView;
    private SimplePrivacyView mSimplePrivacyView;
    private LogoViewWrapper mLogoView;
    private SimpleHomePagePresenter mPresenter;

    public SimpleHomePage(Context context) {
        super(context);
        setId(R.id.view_simple_homepage);
        init();
    }

    private void applyConstraintSet() {
        // Cloning copies the children's current constraints, so every child must already be added
        // with its id set.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Each view's bottom is tied to the top of the view below it, with start and end tied to
        // the parent to centre it horizontally. Top edges are left free, so the column builds
        // upward from the parent's bottom.
        constraintSet.connect(mSimplePrivacyView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(mSimplePrivacyView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(mSimplePrivacyView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(mNavigationView.getId(), ConstraintSet.BOTTOM, mSimplePrivacyView.getId(), ConstraintSet.TOP);
        constraintSet.connect(mNavigationView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(mNavigationView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(mSearchBar.getId(), ConstraintSet.BOTTOM, mNavigationView.getId(), ConstraintSet.TOP);
        constraintSet.connect(mSearchBar.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(mSearchBar.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(mLogoView.getId(), ConstraintSet.BOTTOM, mSearchBar.getId(), ConstraintSet.TOP);
        constraintSet.connect(mLogoView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(mLogoView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.applyTo(this);
    }

    private void createLogo() {
        mLogoView = new LogoViewWrapper(getContext());
        mLogoView.setId(View.generateViewId());
        // A 40dp bottom padding leaves space between the logo and the search bar.
        mLogoView.setPadding(0, 0, 0, ResHelper.dpToPxI(40));
        addView(mLogoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Chinese mode uses the PNG logo tinted with the "Icon_Black" colour; otherwise the SVG
        // logo is used with filter colour 0.
        if (HomeChineseManager.INSTANCE.isChineseMode()) {
            mLogoView.setImageDrawable(ResHelper.getDrawableForDensity("home_logo_chinese.png", 480));
            mLogoView.setColorFilter(ResHelper.getColor("Icon_Black", 1f));
        } else {
            mLogoView.setImageDrawable(ResHelper.getDrawableForDensity("home_logo.svg", 480));
            mLogoView.setColorFilter(0);
        }
        mLogoView.setOnClickListener(this);
    }

    private void createNavigation() {
        mNavigationView = new SimpleLauncherView(getContext());
        mNavigationView.setId(View.generateViewId());
        // A 112dp bottom padding keeps a gap above the privacy view.
        mNavigationView.setPadding(0, 0, 0, ResHelper.dpToPxI(112));
        mNavigationView.setListener(this);
        addView(mNavigationView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void createPrivacyView() {
        mSimplePrivacyView = new SimplePrivacyView(getContext());
        mSimplePrivacyView.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 30dp margin lifts the privacy view off the bottom edge.
        params.bottomMargin = ResHelper.dpToPxI(30);
        addView(mSimplePrivacyView, params);
    }

    private void createSearchBar() {
        mSearchBar = new SimpleHomeInputBox(getContext());
        mSearchBar.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mSearchBar, params);
        // mPresenter is read when the tap happens, so it is null until setPresenter runs.
        mSearchBar.setOnClickListener(v -> {
            mPresenter.enterSearchPage();
            SimpleStat.logHomeSearchBarClick(getContext());
        });
    }

    private void init() {
        // All four views must exist before applyConstraintSet, which reads their ids.
        createLogo();
        createSearchBar();
        createNavigation();
        createPrivacyView();
        applyConstraintSet();
    }

    @Override
    public void onClick(View v) {
        // The home page window is popped first, then the license dialog is shown with a map whose
        // "source" is "homepage".
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_POP_SIMPLE_HOMEPAGE_WIN);
        Map<String, String> map = new HashMap<>();
        map.put("source", "homepage");
        LicenseHelper.getInstance().showLicenseDialog(getContext(), map);
    }

    public void setPresenter(SimpleHomePagePresenter presenter) {
        mPresenter = presenter;
    }
}
