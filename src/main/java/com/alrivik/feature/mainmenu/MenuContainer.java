/*
 * Builds the main menu as a column of sections inside one FrameLayout and reports the summed
 * section heights as its own measured height. Each onShowMenu call clears all children and
 * rebuilds the sections in order: the banner height, the optional float view, a login view for
 * logged-out users, the main panel and, when ShareHelper.isSharePrepended() is true, the share
 * view. Each inflate step reads the fields set by the steps before it to compute its top margin,
 * so that order must be kept. The fields mBannerH, mTopFloatView and mMenuTopLoginView feed both
 * the margins and getContentHeight. switchToToolbox adds a second panel in the main panel's slot
 * and animates between the two, and switchBackToMainMenu reverses that. Most methods first check
 * InstrumentAPI.support for their key and, if it is supported, return surgeon$dispatch's result
 * instead of running their body.
 */
package com.alrivik.feature.mainmenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.mainmenu.login.MenuTopLoginPresenter;
import com.alrivik.feature.mainmenu.login.MenuTopLoginView;
import com.alrivik.feature.share.ShareHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ScreenTypeHelper;

/**
 * Stacks the menu sections top to bottom in a FrameLayout. Each child gets a top margin equal to
 * the summed heights of the sections above it: float view, login view, menu panel, then the share
 * view when ShareHelper.isSharePrepended() is true.
 */
public class MenuContainer extends FrameLayout {
    /**
     * Static hook checked at the top of most methods; when InstrumentAPI.support accepts the
     * method's key, surgeon$dispatch runs in place of the body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null when the menu data has no float item; getFloatViewHeight and the margins below depend
     * on this.
     */
    private MenuTopFloatView mTopFloatView;
    /**
     * Null for logged-in users, so getLoginViewHeight is then 0.
     */
    private MenuTopLoginView mMenuTopLoginView;
    private MenuContentPanel mMainPanel;
    /**
     * Created lazily by switchToToolbox and reset to null by onShowMenu, whose removeAllViews
     * drops its view.
     */
    private MenuContentPanel mToolboxPanel;
    private AbsWindowManager mWindowManager;
    private MenuContentPanel.OnMenuClickListener mOnMenuClickListener;
    /**
     * Set by onShowMenu to dpToPxI(56) when the data has a banner image path, and to 0 otherwise.
     */
    private int mBannerH = 0;
    /**
     * Milliseconds for every slide animation in this class.
     */
    private int mAnimDuration = 300;
    /**
     * Applied directly to setTranslationY, so it is a pixel offset and is not converted from dp.
     */
    private int mAnimTransY = 10;
    private Interpolator mAnimInterpolator = new DecelerateInterpolator();

    static {
        ReportUtil.addClassCallTime(1083500337);
    }

    /**
     * The window manager is kept only to hand to MenuShareView.
     */
    public MenuContainer(Context context, AbsWindowManager windowManager) {
        super(context);
        mWindowManager = windowManager;
    }

    /**
     * Adds no view and returns null when the data or its floatItem is null. Otherwise the view is
     * right-aligned with no top margin, and getFloatViewHeight counts it as 40dp whatever its own
     * measured size.
     */
    private MenuTopFloatView inflateTopFloatView(MenuData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (MenuTopFloatView) surgeon.surgeon$dispatch("12", new Object[]{this, data});
        }
        if (data == null || data.floatItem == null) {
            return null;
        }
        MenuTopFloatView topFloatView = new MenuTopFloatView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        topFloatView.setData(data.floatItem);
        addView(topFloatView, layoutParams);
        return topFloatView;
    }

    /**
     * Returns null for a logged-in user, which removes this section's 64dp from every later margin
     * and from the content height.
     */
    private MenuTopLoginView inflateLoginView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (MenuTopLoginView) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        if (AccountManager.getInstance().isLogin()) {
            return null;
        }
        MenuTopLoginView menuTopLoginView = new MenuTopLoginView(getContext());
        menuTopLoginView.setPresenter(new MenuTopLoginPresenter(menuTopLoginView));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        // Reads mTopFloatView, so onShowMenu must assign that field before calling this.
        layoutParams.topMargin = getFloatViewHeight();
        addView(menuTopLoginView, layoutParams);
        return menuTopLoginView;
    }

    /**
     * Serves both the main panel and the toolbox panel. Both get the same height and top margin,
     * so a toolbox panel sits exactly over the main panel's slot.
     */
    private MenuContentPanel inflateMenuData(MenuData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (MenuContentPanel) surgeon.surgeon$dispatch("13", new Object[]{this, data});
        }
        MenuContentPanel menuContentPanel;
        // 如果 data.rows 不为空。
        if (data != null && data.rows != null && data.rows.size() > 0 && data.rows.get(0).length == 5) {
            // Example: a first row of 5 items gives the 5-column panel, while a first row of 4, an
            // empty rows list or null data falls through to the default constructor.
            menuContentPanel = new MenuContentPanel(getContext(), 5);
        } else {
            menuContentPanel = new MenuContentPanel(getContext());
        }
        menuContentPanel.inflateMenuData(data);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, getMenuPanelHeight());
        // Reads both the float and login fields, so it must run after both are assigned.
        lp.topMargin = getFloatViewHeight() + getLoginViewHeight();
        addView(menuContentPanel, lp);
        return menuContentPanel;
    }

    /**
     * Placed directly under the menu panel; its top margin is the sum of the three section heights
     * above it.
     */
    private void inflateShareView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        MenuShareView shareView = new MenuShareView(getContext(), mWindowManager);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, getShareViewHeight());
        lp.topMargin = getFloatViewHeight() + getLoginViewHeight() + getMenuPanelHeight();
        addView(shareView, lp);
    }

    /**
     * Used both for the panel's own height and for the share view's margin, so the two agree as
     * long as mBannerH stays unchanged between the calls.
     */
    private int getMenuPanelHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // mBannerH is 0 without a banner image, so the panel height is then just the dimension
        // picked by ShareHelper.isSharePrepended().
        return mBannerH + ResHelper.getDimenInt(
                ShareHelper.isSharePrepended() ? R.dimen.mainmenu_content_height_prepended : R.dimen.mainmenu_content_height);
    }

    /**
     * Fixed 64dp whenever a login view exists, matching the distance hideTopLoginView slides it.
     */
    private int getLoginViewHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return mMenuTopLoginView != null ? ResHelper.dpToPxI(64) : 0;
    }

    /**
     * Fixed 110dp; getContentHeight counts it only when ShareHelper.isSharePrepended() is true.
     */
    private int getShareViewHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return ResHelper.dpToPxI(110.0f);
    }

    /**
     * Fixed 40dp whenever a float view exists, independent of that view's own layout size.
     */
    private int getFloatViewHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mTopFloatView != null ? ResHelper.dpToPxI(40) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent pass still measures the children and the width, but the height is then
        // replaced, so this container always reports the section sum regardless of the height spec
        // or what the children measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getContentHeight());
    }

    /**
     * Sums the same per-section heights used for the child margins, so it matches where the last
     * child ends.
     */
    public int getContentHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // For example, with a float view, no login view and ShareHelper.isSharePrepended() false, the height is
        // the panel height + ResHelper.dpToPxI(40) + 0.
        if (ShareHelper.isSharePrepended()) {
            return getMenuPanelHeight() + getFloatViewHeight() + getLoginViewHeight() + getShareViewHeight();
        } else {
            return getMenuPanelHeight() + getFloatViewHeight() + getLoginViewHeight();
        }
    }

    /**
     * Rebuilds the whole menu from data; the fields each inflate step reads are set in the order
     * the sections stack.
     */
    public void onShowMenu(MenuData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, data});
            return;
        }
        // A null bannerItem, a null banner or an empty imagePath resets the value to 0, so a
        // banner height from an earlier menu does not carry over.
        if (data != null && data.bannerItem != null && data.bannerItem.getBanner() != null && !TextUtils.isEmpty(data.bannerItem.getBanner().imagePath)) {
            mBannerH = ResHelper.dpToPxI(56);
        } else {
            mBannerH = 0;
        }
        // Old children are dropped before inflating; the toolbox field is cleared with them so
        // that switchToToolbox builds a new toolbox panel for this data.
        removeAllViews();
        mToolboxPanel = null;
        // 第二步：先填充topFloatView
        mTopFloatView = inflateTopFloatView(data);
        // 第三步：显示登录（tips）view，如果已登录过的用户，则不显示
        mMenuTopLoginView = inflateLoginView();
        // 第四步：填充下面基本menu view
        mMainPanel = inflateMenuData(data);
        // The share view sits below the panel. getContentHeight counts it only under this same
        // ShareHelper.isSharePrepended() check.
        if (ShareHelper.isSharePrepended()) {
            inflateShareView();
        }

        // 第五步：主题和点击监听
        attachOnItemClickListener();
        // Also gives the new main panel its rounded background through setMainPanelBg.
        onThemeChanged();
    }

    /**
     * Does nothing until a listener has been stored. Once one is, the same listener goes to the
     * main panel, the toolbox panel and the float view, skipping any of them that is null; the
     * login and share views never receive it.
     */
    private void attachOnItemClickListener(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        if(mOnMenuClickListener == null){
            return;
        }

        if(mMainPanel != null){
            mMainPanel.setOnItemClickListener(mOnMenuClickListener);
        }

        if(mToolboxPanel != null){
            mToolboxPanel.setOnItemClickListener(mOnMenuClickListener);
        }

        if(mTopFloatView != null){
            mTopFloatView.setOnItemClickListener(mOnMenuClickListener);
        }
    }

    /**
     * Only the main panel gets the rounded background from setMainPanelBg; the toolbox panel
     * receives only its own onThemeChanged.
     */
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if(mMainPanel != null) {
            setMainPanelBg();
            mMainPanel.onThemeChanged();
        }
        if (mToolboxPanel != null) {
            mToolboxPanel.onThemeChanged();
        }
    }

    /**
     * Builds a new drawable on every call, so each theme change picks up the current
     * default_panel_white colour. The top two corners always use mainmenu_bg_radius.
     */
    public void setMainPanelBg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if(mMainPanel != null) {
            int bgRadius = ResHelper.getDimenInt(R.dimen.mainmenu_bg_radius);
            int bgColor = ResHelper.getColor("default_panel_white");
            // The last two radii are bgRadius only when ScreenTypeHelper.isLargeScreen() is true; otherwise
            // those corners stay square.
            int radiusButtom = ScreenTypeHelper.isLargeScreen() ? bgRadius : 0;
            GradientDrawable drawable = ResHelper.getRoundRectShapeDrawable(bgRadius, bgRadius, radiusButtom, radiusButtom, bgColor);
            mMainPanel.setBackground(drawable);
        }
    }

    /**
     * Attaches the listener right away, so it works whether it is set before or after onShowMenu;
     * when set earlier, onShowMenu attaches it again to the new views.
     */
    public void setOnItemClickListener(MenuContentPanel.OnMenuClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, listener});
            return;
        }
        mOnMenuClickListener = listener;
        attachOnItemClickListener();
    }

    /**
     * Each of the two views is animated only if it exists.
     */
    public void hideTopLoginView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // This only translates the views by ResHelper.dpToPxF(64.0f). Their layout slots and
        // getContentHeight are unchanged.
        if (mTopFloatView != null) {
            mTopFloatView.animate()
                    .translationY(ResHelper.dpToPxF(64.0f))
                    .setDuration(mAnimDuration)
                    .setInterpolator(mAnimInterpolator)
                    .start();
        }
        if (mMenuTopLoginView != null) {
            mMenuTopLoginView.animate()
                    .translationY(ResHelper.dpToPxF(64.0f))
                    .setDuration(mAnimDuration)
                    .setInterpolator(mAnimInterpolator)
                    .start();
        }
    }

    /**
     * The panel is inflated only on the first call after each onShowMenu; later calls reuse it and
     * ignore the data passed in.
     */
    public void switchToToolbox(MenuData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, data});
            return;
        }
        if (mToolboxPanel == null) {
            mToolboxPanel = inflateMenuData(data);
        }
        // Needed here because a newly created toolbox panel has no listener or theme yet.
        attachOnItemClickListener();
        onThemeChanged();
        execSwitchToToolboxAnim();
    }

    /**
     * Does nothing unless both panels exist. Otherwise it hides the main panel at once while its
     * right view animates out, then shows the toolbox panel and slides its parts into place over
     * mAnimDuration.
     */
    private void execSwitchToToolboxAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        if (mMainPanel != null && mToolboxPanel != null) {
            mMainPanel.setVisibility(View.GONE);
            mMainPanel.animRightView(false, mAnimDuration);
            mToolboxPanel.setVisibility(View.VISIBLE);
            // Example with mAnimTransY = 10: both rows start 10px above their slot and settle at
            // 0, while the left image starts 10px below it, so the two move in opposite
            // directions.
            mToolboxPanel.getFirstRow().setTranslationY(-mAnimTransY);
            mToolboxPanel.getFirstRow()
                    .animate()
                    .translationY(0)
                    .setDuration(mAnimDuration)
                    .setInterpolator(mAnimInterpolator)
                    .start();
            mToolboxPanel.getSecondRow().setTranslationY(-mAnimTransY);
            mToolboxPanel.getSecondRow()
                    .animate()
                    .translationY(0)
                    .setDuration(mAnimDuration)
                    .setInterpolator(mAnimInterpolator)
                    .start();
            mToolboxPanel.getLeftImage().setTranslationY(mAnimTransY);
            mToolboxPanel.getLeftImage()
                    .animate()
                    .translationY(0)
                    .setDuration(mAnimDuration)
                    .setInterpolator(mAnimInterpolator)
                    .start();
        }
    }

    /**
     * The toolbox panel is hidden but kept, so a later switchToToolbox reuses it without inflating
     * it again.
     */
    public void switchBackToMainMenu() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        execSwitchBackToMainMenuAnim();
    }

    /**
     * Mirrors the toolbox animation with the offsets reversed: the rows come from 10px below and
     * the left image from 10px above. The right view is animated back in last, and nothing happens
     * if the toolbox panel was never created.
     */
    private void execSwitchBackToMainMenuAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        if (mMainPanel != null && mToolboxPanel != null) {
            mToolboxPanel.setVisibility(View.GONE);
            mMainPanel.setVisibility(View.VISIBLE);
            mMainPanel.getFirstRow().setTranslationY(mAnimTransY);
            mMainPanel.getFirstRow()
                    .animate()
                    .translationY(0)
                    .setDuration(mAnimDuration)
                    .setInterpolator(mAnimInterpolator)
                    .start();
            mMainPanel.getSecondRow().setTranslationY(mAnimTransY);
            mMainPanel.getSecondRow()
                    .animate()
                    .translationY(0)
                    .setDuration(mAnimDuration)
                    .setInterpolator(mAnimInterpolator)
                    .start();
            mMainPanel.getLeftImage().setTranslationY(-mAnimTransY);
            mMainPanel.getLeftImage()
                    .animate()
                    .translationY(0)
                    .setDuration(mAnimDuration)
                    .setInterpolator(mAnimInterpolator)
                    .start();
            mMainPanel.animRightView(true, mAnimDuration);
        }
    }

    /**
     * Null until the first onShowMenu call.
     */
    public MenuContentPanel getMainPanel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (MenuContentPanel) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return mMainPanel;
    }

    /**
     * Null before the first onShowMenu call and for logged-in users.
     */
    public MenuTopLoginView getMenuTopLoginView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (MenuTopLoginView) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return mMenuTopLoginView;
    }
}
