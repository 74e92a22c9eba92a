/*
 * Holds the paged content of the add-navigation screen and a close strip along its bottom. A
 * ProViewPager fills the whole view, and a 42dp footer with a centred 16dp close icon is drawn
 * over its lower edge. A tap anywhere on the footer reaches the presenter's onClickClose once
 * setPresenter has supplied one. execAnim takes a progress ratio from 0 to 1 for one frame: it
 * rotates the icon, fades the pager and footer, and passes the ratio to the page centred in the
 * pager.
 */
package com.alrivik.feature.navigation.addnavigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.alrivik.ui.widget.viewpager.ProViewPager;
import com.ucweb.common.util.SystemUtil;

/**
 * 添加导航页面的内容部分
 *
 * 包含ViewPager
 * 以及底部关闭按钮
 * <p>
 */
public class AddNavigationContentView extends FrameLayout implements View.OnClickListener {

    private AddNavigationContract.Presenter mPresenter;

    private ProViewPager mViewPager;
    private ImageView mCloseBtn;
    /**
     * The whole strip, not just the icon, is the click target for closing.
     */
    private FrameLayout mFooter;

    private int mAddNavigationContentPadding = 0;

    private boolean mFirstLayout = false;

    public AddNavigationContentView(Context context) {
        super(context);
        initDimens();
        initViews();
        onThemeChanged();
    }

    private void initDimens() {
        mAddNavigationContentPadding = ResHelper.getDimenInt(R.dimen.add_navigation_content_padding);
    }

    private void initViews() {
        mViewPager = new ProViewPager(getContext());
        // Keeps one page on each side of the current one attached, so a neighbouring page is
        // already built when the user swipes to it.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(mViewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFooter = new FrameLayout(getContext());
        // The pager and footer are both children of this FrameLayout and the footer is added
        // second, so it is drawn over the pager's bottom 42dp.
        int fh =  ResHelper.dpToPxI(42.0f);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, fh);
        lp.gravity = Gravity.BOTTOM;
        addView(mFooter, lp);

        mCloseBtn = new ImageView(getContext());
        mCloseBtn.setContentDescription(getResources().getString(R.string.access_close));
        int iw = ResHelper.dpToPxI(16.0f);
        LayoutParams lp2 = new LayoutParams(iw, iw);
        lp2.gravity = Gravity.CENTER;
        mFooter.addView(mCloseBtn, lp2);

        mFooter.setOnClickListener(this);
        // Starts GONE, so it neither draws nor takes clicks until its visibility is changed.
        mFooter.setVisibility(GONE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void clipOutline() {
        if (SystemUtil.isLollipopOrAbove()) {
            ViewOutlineProvider provider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int radius = ResHelper.getDimenInt(R.dimen.mainmenu_bg_radius);
                    outline.setRoundRect(0, 0, mViewPager.getMeasuredWidth(),
                            mViewPager.getMeasuredHeight(), radius);
                }
            };
            mViewPager.setOutlineProvider(provider);
            mViewPager.setClipToOutline(true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back down and up events both return true here, so they never reach the pager or its
        // pages.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // the back key is consumed here
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void execAnim(float ratio) {
        // The icon turns by -135 degrees times (1 - ratio): ratio 0 gives -135, ratio 0.5 gives
        // -67.5, and at ratio 1 it is upright.
        mCloseBtn.setRotation(-90.0f * 1.5f * (1 - ratio));
        // Child order does not follow item index, so the page shown is the child that covers the
        // middle of the visible area.
        int center = mViewPager.getScrollX() + mViewPager.getWidth() / 2;
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View v = mViewPager.getChildAt(i);
            if (v.getLeft() <= center && center < v.getRight()) {
                if (v instanceof IAddNavigationPage) {
                    ((IAddNavigationPage) v).execAnim(ratio);
                }
                break;
            }
        }
        mViewPager.setAlpha(ratio);
        // The footer stays invisible for the first half. ratio2 is 0 up to ratio 0.5 and then
        // rises to 1, so ratio 0.75 gives 0.5. The factor-2 accelerate curve (t to the fourth)
        // turns that into an alpha of 0.0625.
        float ratio2 = (ratio - 0.5f < 0 ? 0 : (ratio - 0.5f)) * 2;
        Interpolator interpolator = new AccelerateInterpolator(2);
        mFooter.setAlpha(interpolator.getInterpolation(ratio2));
    }

    public void setPresenter(AddNavigationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setPresenter are dropped.
        if (mPresenter == null) {
            return;
        }
        if (mFooter == v) {
            mPresenter.onClickClose();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!mFirstLayout) {
            r = getMeasuredWidth();
        }
    }

    public ProViewPager getViewPager() {
        return mViewPager;
    }

    public void onThemeChanged() {
        // The drawable and colours are fetched again on each call, so calling this after a theme
        // switch re-applies them.
        mCloseBtn.setImageDrawable(ResHelper.getDrawable("window-close.svg"));

        RoundRectDrawable drawable = new RoundRectDrawable(new float[]{
                0, 0,
                0,
                0, 0, 0, 0,
                0
        }, ResHelper.getColor("default_panel_white"));
        mFooter.setBackgroundDrawable(drawable);

        setBackgroundColor(ResHelper.getColor("default_background_white"));
    }
}
