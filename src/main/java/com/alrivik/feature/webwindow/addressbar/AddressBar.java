package com.alrivik.feature.webwindow.addressbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextView;

/**
 * The web window's address bar: the loading progress, which shows while a page loads, over its
 * toolbar (back, the page's title or address, the menu).
 */
public class AddressBar extends LinearLayout {
    private final ProgressBar mProgressBar;
    private final IAddressToolbar mAddressToolbar;
    private String mUrl;

    public AddressBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3)));
        mAddressToolbar = new SearchToolbar(context);
        addView(mAddressToolbar.getContentView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        setBackgroundColor(ResHelper.getColor("default_background_white"));
        hideProgressBar();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public IAddressToolbar getAddressToolbar() {
        return mAddressToolbar;
    }

    /** Shows the title, or the address while the page has no title. */
    public void updateTitleAndUrl(String title, String url) {
        mUrl = url;
        getUrlText().setText(TextUtils.isEmpty(title) ? url : title);
        mAddressToolbar.updateTitleAndUrl(title, url);
    }

    public String getUrl() {
        return mUrl;
    }

    public TextView getUrlText() {
        return mAddressToolbar.getUrlText();
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public void onThemeChanged() {
        setBackgroundColor(ResHelper.getColor("default_background_white"));
        mAddressToolbar.onThemeChanged();
    }
}
