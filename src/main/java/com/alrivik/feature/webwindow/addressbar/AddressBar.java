package com.alrivik.feature.webwindow.addressbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The web window's address bar: the page's title (its address until the title comes) over the
 * loading progress, which shows while a page loads.
 */
public class AddressBar extends LinearLayout {
    private final TextView mUrlText;
    private final ProgressBar mProgressBar;
    private String mUrl;
    private String mTitle;

    public AddressBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        int progressHeight = dp(3);
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight));
        mUrlText = new TextView(context);
        mUrlText.setSingleLine(true);
        mUrlText.setEllipsize(TextUtils.TruncateAt.END);
        mUrlText.setGravity(Gravity.CENTER);
        mUrlText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mUrlText.setTextColor(0xFF222222);
        mUrlText.setPadding(dp(16), 0, dp(16), 0);
        addView(mUrlText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        setBackgroundColor(0xFFF5F6F7);
        hideProgressBar();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Shows the title, or the address while the page has no title. */
    public void updateTitleAndUrl(String title, String url) {
        mTitle = title;
        mUrl = url;
        mUrlText.setText(TextUtils.isEmpty(title) ? url : title);
    }

    public String getUrl() {
        return mUrl;
    }

    public TextView getUrlText() {
        return mUrlText;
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
}
