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
public class AddressBar extends LinearLayout implements AddressBarContract.View {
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
        this(context, AddressBarHelper.TOOLBAR_TYPE_WEB, 0, 0);
    }

    /**
     * A search window's bar: the AI search windows' toolbar types (11 and up) get the feed toolbar
     * with its loading button, the voice style (2) the voice toolbar, the others the search toolbar.
     */
    public AddressBar(Context context, int toolbarType, int style, int searchSource) {
        super(context);
        mToolbarType = toolbarType;
        mSearchSource = searchSource;
        setOrientation(VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3)));
        mAddressToolbar = toolbarType >= 11 ? new SgiFeedToolBar(context)
                : style == 2 ? new EvoVoiceToolbar(context) : new SearchToolbar(context);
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

    // the search windows' bar, as AddressBarContract's view
    private AddressBarContract.Presenter mPresenter;

    @Override
    public void setPresenter(com.alrivik.base.mvp.MvpPresenter presenter) {
        mPresenter = (AddressBarContract.Presenter) presenter;
    }

    public AddressBarContract.Presenter getPresenter() {
        return mPresenter;
    }

    /** The progress as a fraction, 0 to 1. */
    public void setProgress(float fraction) {
        setProgress(Math.round(fraction * mProgressBar.getMax()));
    }

    /** The colour of the bar's background (the page's top colour). */
    public void setForegroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Moves the bar's background from one colour to the other (as its shadow line does). */
    public void animateForeground(int fromColor, int toColor) {
        AddressBarShadowView.animateBackground(this, fromColor, toColor);
    }

    public void unLockTitleAndUrl() {
        mTitleLocked = false;
    }

    /** The page's web view events (the core's event codes): this bar draws no icon that follows them. */
    public void onReveiveWebViewEvent(int event) {
    }

    /** The text the older toolbar style shows in place of the searched words (null: the words). */
    public void setFeedAddressTxt(String text) {
        if (!TextUtils.isEmpty(text)) {
            getUrlText().setText(text);
        }
    }

    public void notifyDeepThinkTypeChange() {
        mAddressToolbar.notifyDeepThinkTypeChange();
    }

    @Override
    public void updateBottomBarLoadingStatus(boolean isLoading) {
        mAddressToolbar.updateBottomBarLoadingStatus(isLoading);
    }

    @Override
    public void updateWindowStackCount(int count) {
        mAddressToolbar.updateWindowStackCount(count);
    }

    @Override
    public void showSafeIcon() {
    }

    @Override
    public void hideSafeIcon() {
    }

    @Override
    public void showDangerIcon() {
    }

    @Override
    public void hideDangerIcon() {
    }

    @Override
    public void pulse() {
        mAddressToolbar.pulseMultiWindowIcon();
    }

    @Override
    public void pulseMultiWindowIcon() {
        mAddressToolbar.pulseMultiWindowIcon();
    }

    @Override
    public void switchUrlIconToSafeIcon() {
    }

    @Override
    public void switchUrlIconToLinkIcon() {
    }

    @Override
    public void updateBottomBarForwardStatus(boolean isEnable) {
    }

    @Override
    public void updateBottomBarBackwardStatus(boolean isEnable) {
        if (mAddressToolbar.getBackBtn() != null) {
            mAddressToolbar.getBackBtn().setEnabled(isEnable);
        }
    }

    @Override
    public boolean isShrinkStatus() {
        return mShrinkProgress >= 1f;
    }

    /** The old bar (a title line) and the new one (the toolbar with the address). */
    public enum AddressBarType {
        OLD, NEW
    }
}
