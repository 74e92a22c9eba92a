package com.alrivik.feature.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The place of the home page in a window. The one real home page view stands in one proxy at a
 * time (HomePageProxyManager.attachProxy moves it here); while it stands elsewhere, this proxy's
 * fake view paints a copy of it.
 */
public class HomePageProxy extends FrameLayout {
    private final HomePageProxyManager.FakeHomePageView mFakeHomePageView;

    public HomePageProxy(Context context, HomePageProxyManager.FakeHomePageView fakeHomePageView) {
        super(context);
        mFakeHomePageView = fakeHomePageView;
        addView(fakeHomePageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the real home page here, over the fake one, which stays hidden while it does. */
    public void attachHomepage(Contract.View homePage) {
        View view = homePage.getAndroidView();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFakeHomePageView.setVisibility(View.GONE);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child != mFakeHomePageView) {
            mFakeHomePageView.setVisibility(View.VISIBLE);
            mFakeHomePageView.invalidate();
        }
    }
}
