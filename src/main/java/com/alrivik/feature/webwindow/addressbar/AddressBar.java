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
    private com.alrivik.ui.widget.webprogressbar.ProgressBar.IProgressBarListener mProgressListener;
    private int mParentHeight;
    private float mShrinkProgress;
    private boolean mTitleLocked;
    private int mToolbarType;
    private int mToolbarStyleOption;
    private int mSearchSource;
    private boolean mIncognito;
    private boolean mVoiceAuto;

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
        if (mTitleLocked) {
            return;
        }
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
        if (progress >= mProgressBar.getMax() && mProgressListener != null) {
            mProgressListener.onProgressEnd();
        }
    }

    /** Told when the loading progress has run to its end. */
    public void setProgressListener(com.alrivik.ui.widget.webprogressbar.ProgressBar.IProgressBarListener listener) {
        mProgressListener = listener;
    }

    /** The height of the page the bar stands in. */
    public void setParentHeight(int parentHeight) {
        mParentHeight = parentHeight;
    }

    /** How far the bar has shrunk, 0 (full) to 1 (its least height): the toolbar fades with it. */
    public void setShrinkProgress(float progress) {
        mShrinkProgress = Math.max(0f, Math.min(1f, progress));
        mAddressToolbar.getContentView().setAlpha(1f - mShrinkProgress);
    }

    /** Keeps the title and address shown now (the bar is leaving with its page). */
    public void lockTitleAndUrl() {
        mTitleLocked = true;
    }

    /** The toolbar's kind and style (AddressBarHelper's). */
    public void resetToolbarStyle(int toolbarType, int styleOption) {
        mToolbarType = toolbarType;
        mToolbarStyleOption = styleOption;
        requestLayout();
    }

    /** Where the search came from (a voice search shows the bar in its voice state). */
    public void resetInVoiceState(int searchSource) {
        mSearchSource = searchSource;
    }

    public void onIncognitoModeChanged(boolean incognito) {
        mIncognito = incognito;
        onThemeChanged();
    }

    public void onVoiceAutoChanged(boolean voiceAuto) {
        mVoiceAuto = voiceAuto;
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
