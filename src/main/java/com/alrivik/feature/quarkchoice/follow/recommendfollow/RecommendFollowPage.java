/*
 * Builds the recommend-follow screen as a vertical layout with a tab strip above a pager that
 * takes the height left below it. The presenter is injected through setPresenter and supplies the
 * adapter through setAdapter, which binds both the pager and the tabs to it. Attaching and
 * detaching the view are forwarded to the presenter, whose attach handler loads the category data.
 * Selecting a page reports the selected tab's text and position back through the presenter. Theme
 * colours are applied once during construction and again whenever onThemeChanged is called.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.tablayout.ProTabLayout;
import com.alrivik.ui.widget.viewpager.ProViewPager;
import com.ucweb.common.util.Should;

public class RecommendFollowPage extends LinearLayout implements RecommendFollowPageContract.View, ProViewPager.OnPageChangeListener {

    /**
     * Stays null until setPresenter is called, which is why the attach and detach handlers check
     * it first.
     */
    private RecommendFollowPageContract.Presenter mPresenter;
    private ProTabLayout mTabLayout;
    private ProViewPager mViewPager;
    private RecommendFollowPageAdapter mViewPagerAdapter;

    public RecommendFollowPage(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mTabLayout = new ProTabLayout(getContext());
        mTabLayout.setUseBoldTabStyle(false);
        mTabLayout.setTabTextSize(ResHelper.dpToPx(getContext(), 12));
        mTabLayout.setTabMode(0);
        // The minimum tab width is 55 + 2 = 57 dp.
        mTabLayout.setScrollableTabMinWidth(ResHelper.dpToPx(getContext(), 55 + 2));
        int tabHeight = ResHelper.dpToPx(getContext(), 32);
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                tabHeight);
        tabLayoutParams.leftMargin = ResHelper.dpToPx(getContext(), 5);
        tabLayoutParams.rightMargin = ResHelper.dpToPx(getContext(), 4);
        tabLayoutParams.bottomMargin = ResHelper.dpToPx(getContext(), 15);
        tabLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTabLayout, tabLayoutParams);

        mViewPager = new ProViewPager(getContext());
        // With a limit of 1, the pager keeps one page on each side of the current one. Pages
        // further away go through the adapter's destroyItem.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        LinearLayout.LayoutParams viewPagerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Combining WRAP_CONTENT with weight 1 lets the pager take all the height left after the
        // 32 dp tab strip and its 15 dp bottom margin.
        viewPagerLayoutParams.weight = 1;
        addView(mViewPager, viewPagerLayoutParams);
        // Runs last so that both the tab layout and the background exist when the colours are
        // applied.
        onThemeChanged();
    }

    /**
     * Returns the selected tab's text. It returns an empty string when no tab is selected
     * (negative position), when the position is out of range, or when the tab has no text.
     */
    public String getCurrentTabName() {
        int current = mTabLayout.getSelectedTabPosition();
        if (current >= 0 && current < mTabLayout.getTabCount()) {
            ProTabLayout.Tab tab = mTabLayout.getTabAt(current);
            if (tab != null && tab.getText() != null) {
                return tab.getText().toString();
            }
        }
        return "";
    }

    @Override
    public String getPageName() {
        return "Page_quarkjx_accountlist";
    }

    @Override
    public String getSpm() {
        return Spm.build("12331624");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null) {
            mPresenter.onViewAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.onViewDetached();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPresenter.onTabSelected(getCurrentTabName(), position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onThemeChanged() {
        if (mTabLayout != null) {
            // The indicator and the selected tab text use the same colour, and unselected tabs use
            // the normal tab colour.
            mTabLayout.setSelectedTabIndicatorColor(ResHelper.getColor("default_maintext_gray"));
            mTabLayout.setTabTextColors(ResHelper.getColor("title_bar_tab_normal_color"),
                    ResHelper.getColor("default_maintext_gray"));
        }
        setBackgroundColor(ResHelper.getColor("default_background_white"));
    }

    @Override
    public void setAdapter(RecommendFollowPageAdapter adapter) {
        mViewPagerAdapter = adapter;
        mViewPager.setAdapter(mViewPagerAdapter);
        // Tabs are built after the adapter is set, so they take their titles from the adapter's
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        if (mViewPagerAdapter.getCount() > 0) {
            // Moves the indicator to the first tab without animation. This is skipped when the
            // adapter has no pages.
            mTabLayout.setScrollPosition(0, 0, false);
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The presenter arrives as the general MVP type and is cast to this contract's presenter.
        Should.assertTrue(presenter instanceof RecommendFollowPageContract.Presenter);
        mPresenter = (RecommendFollowPageContract.Presenter) presenter;
    }

}
