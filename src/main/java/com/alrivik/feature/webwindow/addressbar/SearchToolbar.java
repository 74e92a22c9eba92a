/*
 * Builds a horizontal toolbar of back button, URL field and menu button, separated by weighted
 * spacers, and animates it between modes. animShrink moves the buttons and scales and fades the
 * URL text as a fraction goes from 0 to 1. setOutMirror lays a mirror view supplied from outside
 * over the real items, hides them, and lets mToolBarState run its enter animation. The state's
 * animator listener shows the items again when that animation ends or is cancelled. Theme,
 * incognito and voice changes all pass through onThemeChanged.
 */
package com.alrivik.feature.webwindow.addressbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bririlin.browser.R;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.webwindow.ToolbarItemView;
import com.alrivik.feature.webwindow.addressbar.animation.IAnimItem;
import com.alrivik.feature.webwindow.addressbar.animation.IAnimState;
import com.alrivik.feature.webwindow.addressbar.animation.SearchToolBarState;
import com.alrivik.feature.webwindow.addressbar.animation.ToolBarMirrorWrapper;
import com.alrivik.feature.webwindow.addressbar.widget.UrlContainer;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextView;
import com.ucweb.common.util.ui.ViewUtil;

public class SearchToolbar extends LinearLayout implements IAddressToolbar, IAnimItem {

    private ToolbarItemView mBackBtn = null;
    private UrlContainer mUrlContainer = null;
    private ToolbarItemView mMenuBtn = null;
    private FrameLayout mMainContainer;
    private View mObsaTroButton;
    /**
     * Holds the mirror wrappers and the enter animation; it is created at the end of init, so it
     * is null before then.
     */
    private IAnimState mToolBarState;

    public SearchToolbar(Context context) {
        super(context);
        // init must run first, because onThemeChanged dereferences the buttons, the URL container
        // and mToolBarState, all of which init creates.
        init();
        onThemeChanged();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        // A FrameLayout, so that setOutMirror can stack a mirror view over the button row added
        // below.
        mMainContainer = new FrameLayout(getContext());
        LinearLayout.LayoutParams mainFlParam = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mMainContainer, mainFlParam);

        LinearLayout container = new LinearLayout(getContext());
        LinearLayout.LayoutParams containerParam = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMainContainer.addView(container, containerParam);

        View left = new View(getContext());
        LinearLayout.LayoutParams leftParam = new LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT);
        // Row weights are 2.4, 11.7, 3.04, 65.77, 3.04, 11.7 and 2.4, summing to 100.05, so each
        // acts roughly as a percent of the width; the URL field gets about 65.7%.
        leftParam.weight = 2.4f;
        container.addView(left, leftParam);

        mBackBtn = new ToolbarItemView(getContext(), "home_toolbar_back_new.png");
        mBackBtn.setContentDescription(getResources().getString(R.string.access_web_back));
        LinearLayout.LayoutParams backParam = new LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT);
        backParam.weight = 11.7f;
        container.addView(mBackBtn, backParam);

        View tmp1 = new View(getContext());
        LinearLayout.LayoutParams tmpParam1 = new LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT);
        tmpParam1.weight = 3.04f;
        container.addView(tmp1, tmpParam1);

        int padding = ResHelper.getDimenInt(R.dimen.search_address_bar_url_padding_left);
        int margin = ResHelper.getDimenInt(R.dimen.search_address_bar_margin_top);
        mUrlContainer = new UrlContainer(getContext(), padding, margin, Gravity.CENTER_VERTICAL);
        float textSize = ResHelper.getDimenInt(R.dimen.search_address_bar_text_size_new);
        mUrlContainer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The AI button exists only when this check passes. Otherwise mObsaTroButton stays null:
        // getObsaTroBtn returns it as is, and setOnClickListener checks for it.
        if (CMSServiceUtil.getBooleanConfig("cms_ai_enable", ReleaseConfig.isTestRelease())) {
            mObsaTroButton = mUrlContainer.addUrlRightButton("home_quark_file_ai.png", null);
        }
        LinearLayout.LayoutParams urlParam = new LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT);
        urlParam.weight = 65.77f;
        container.addView(mUrlContainer, urlParam);

        View tmp2 = new View(getContext());
        // Reuses tmpParam1, and the menu button and right spacer below reuse backParam and
        // leftParam, which keeps the row symmetric; changing one of these params objects changes
        // both views that share it.
        container.addView(tmp2, tmpParam1);

        mMenuBtn = new ToolbarItemView(getContext(), "home_toolbar_menu.png",
                "home_toolbar_menu.png");
        mMenuBtn.setContentDescription(getResources().getString(R.string.access_main_menu));
        container.addView(mMenuBtn, backParam);

        View right = new View(getContext());
        container.addView(right, leftParam);

        setItemVisibility(View.VISIBLE);


        mToolBarState = new SearchToolBarState(getContext(), this);
        mToolBarState.setAnimatorListenerAdapter(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores the items hidden by setOutMirror; onAnimationCancel does the same so
                // they are not left invisible when the animation is cut short.
                setItemVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setItemVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
    }

    /**
     * Covers only the back button, URL container and menu button; mObsaTroButton and the spacers
     * are not set directly.
     */
    private void setItemVisibility(int visibility) {
        getBackBtn().setVisibility(visibility);
        getUrlContainer().setVisibility(visibility);
        getMenuBtn().setVisibility(visibility);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void animShrink(float absFractionIn, float pivotFinalScale, int bottomModeUrlBarHeight, int shrinkModeUrlBarHeight) {
        // absFractionIn runs from 0 to 1 and pushes both buttons down by that share of the bar
        // height: a height of 120 and a fraction of 0.5 give an offset of 60 px.
        int distance = (int) (getMeasuredHeight() * absFractionIn);
        mMenuBtn.setY(distance);
        mBackBtn.setY(distance);

        float abs = 1 - absFractionIn;
        // Linear step from scale 1 at fraction 0 to pivotFinalScale at fraction 1; with
        // pivotFinalScale 0.6 and fraction 0.5, scale is 0.4 × 0.5 + 0.6 = 0.8.
        float scale = (1f - pivotFinalScale) * abs + pivotFinalScale;
        mUrlContainer.setTextViewScaleX(scale);
        mUrlContainer.setTextViewScaleY(scale);
        // Centres the text in the height left after subtracting the difference between the two
        // mode heights; the result does not depend on the fraction. Height 120, shrink 48, bottom
        // 40 and text 24 give (120 − 8 − 24) / 2 = 44.
        int bottomModeTextViewY = (getMeasuredHeight() - (shrinkModeUrlBarHeight - bottomModeUrlBarHeight) - mUrlContainer.getTextViewMeasureHeight()) / 2;
        mUrlContainer.setTextViewY(bottomModeTextViewY);
        Drawable background = mUrlContainer.getTextViewBackground();
        if (background != null) {
            // Fades the text background as the bar shrinks: fraction 0.5 gives alpha (int)(0.5 ×
            // 255) = 127, and fraction 1 gives 0.
            background.setAlpha((int) (abs * 255));
        }
    }

    @Override
    public View getBackBtn() {
        return mBackBtn;
    }

    @Override
    public View getMenuBtn() {
        return mMenuBtn;
    }

    @Override
    public ToolBarMirrorWrapper getMirror() {
        // Updates the state's wrapper on every call before returning it.
        mToolBarState.updateMirrorWrapper();
        return mToolBarState.getMirrorWrapper();
    }

    @Override
    public View getObsaTroBtn() {
        return mObsaTroButton;
    }

    @Override
    public View getUrlContainer() {
        return mUrlContainer;
    }

    @Override
    public TextView getUrlText() {
        return mUrlContainer.getTextView();
    }

    @Override
    public void onIncognitoModeChanged(boolean incognito) {
        // The flag is ignored, because onThemeChanged reads the incognito state from
        // IncognitoModeModel itself.
        onThemeChanged();
    }

    @Override
    public void onThemeChanged() {
        mUrlContainer.onThemeChanged();
        // Each branch sets the normal and the dark icon to the same file, so the menu icon changes
        // with incognito state, not with the dark icon choice.
        if(IncognitoModeModel.getInstance().isIncognito()) {
            mMenuBtn.setIconName("home_toolbar_menu_traceless.png");
            mMenuBtn.setDarkIconName("home_toolbar_menu_traceless.png");
        } else {
            mMenuBtn.setIconName("home_toolbar_menu.png");
            mMenuBtn.setDarkIconName("home_toolbar_menu.png");
        }
        mMenuBtn.onThemeChanged();
        mBackBtn.onThemeChanged();
        mToolBarState.onThemeChanged();
    }

    @Override
    public void onVoiceAutoChanged(boolean autoVoice) {
        onThemeChanged();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        // One listener serves the text view, its container and every button here, so it must tell
        // clicks apart by the view it receives.
        mUrlContainer.setTextViewOnClickListener(listener);
        mUrlContainer.setOnClickListener(listener);
        mMenuBtn.setOnClickListener(listener);
        mBackBtn.setOnClickListener(listener);
        if (mObsaTroButton != null) {
            mObsaTroButton.setOnClickListener(listener);
        }
    }

    @Override
    public void setOutMirror(ToolBarMirrorWrapper mirrorWrapper) {
        // A null mirror is stored and then ends the call before anything is hidden, so the real
        // items stay visible and no animation starts.
        mToolBarState.setPreMirrorWrapper(mirrorWrapper);
        if (mToolBarState.getPreMirrorWrapper() == null) {
            return;
        }
        setItemVisibility(View.INVISIBLE);
        // Detaches the mirror from any earlier parent; ViewGroup.addView throws
        // IllegalStateException for a child that still has one.
        ViewUtil.removeFromParent(mToolBarState.getPreMirrorWrapper());
        mToolBarState.getPreMirrorWrapper().setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the button row, so the FrameLayout draws the mirror on top of it.
        mMainContainer.addView(mToolBarState.getPreMirrorWrapper(), params);
        mToolBarState.setAnimState(true);
        // Starts the enter animation only once global layout has finished; before that, this
        // method only sets the anim state.
        if (mToolBarState.isGlobalLayoutFinished()) {
            mToolBarState.runAnimIn();
        }
    }

    @Override
    public void setUrlTextVisibility(int visibility) {
        mUrlContainer.setTextViewVisibility(visibility);
    }

    @Override
    public View getContentView() {
        return this;
    }

    /**
     * This bar has no home, loading, multi-window, stop, toolbox or voice button, so these getters
     * return null and callers must check for it.
     */
    @Override
    public View getHomeBtn() {
        return null;
    }

    @Override
    public View getLoadingBtn() {
        return null;
    }

    @Override
    public View getMultiWindowBtn() {
        return null;
    }

    @Override
    public int getStackCount() {
        // Fixed at one; updateWindowStackCount below leaves it unchanged.
        return 1;
    }

    @Override
    public View getStopBtn() {
        return null;
    }

    @Override
    public View getToolboxBtn() {
        return null;
    }

    @Override
    public View getVoiceBtn() {
        return null;
    }

    @Override
    public void notifyDeepThinkTypeChange() {
        // do nothing
    }

    @Override
    public void pulseMultiWindowIcon() {

    }

    @Override
    public void updateBottomBarLoadingStatus(boolean isLoading) {

    }

    @Override
    public void updateTitleAndUrl(String ssid, String url) {

    }

    @Override
    public void updateWindowStackCount(int count) {

    }
}
