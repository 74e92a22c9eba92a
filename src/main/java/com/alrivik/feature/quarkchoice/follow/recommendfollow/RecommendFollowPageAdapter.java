/*
 * Supplies one category page per category name to the pager. Each page and its own presenter are
 * created the first time the pager asks for that position, then cached in arrays indexed by tab
 * position. The latest follow model is given to every presenter that already exists, and to each
 * new one when it is created. Follow events from any page are forwarded to the callback set by the
 * outer presenter. The pager's current page is recorded so that refreshCurrentPage can update only
 * that page.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.myfollow.model.MyFollowModel;
import com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage.CategoryPage;
import com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage.CategoryPageContract;
import com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage.CategoryPagePresenter;
import com.alrivik.feature.quarkchoice.follow.recommendfollow.model.CategoryData;
import com.alrivik.ui.widget.viewpager.ProPagerAdapter;

public class RecommendFollowPageAdapter extends ProPagerAdapter {

    /**
     * Sized to the category list in setCategoryData, and filled lazily by getOrCreatePage.
     */
    private View[] pageViews;
    private CategoryPagePresenter[] pagePresenters;
    private CategoryData categoryData;
    private final Context context;
    /**
     * Read at the moment each follow event occurs, so a callback set after pages were built still
     * receives their events.
     */
    private RecommendFollowPagePresenter.Callback callback;

    private MyFollowModel followModel;
    /**
     * The pager's primary item, as last reported through setPrimaryItem.
     */
    private View currentView;

    public RecommendFollowPageAdapter(Context context) {
        this.context = context;
    }

    /**
     * getCategoryList() must not return null. Empty data makes getCount() 0, so the pager requests
     * no pages.
     */
    private boolean isEmpty() {
        return categoryData == null || categoryData.getCategoryList().size() == 0;
    }

    public void setCategoryData(CategoryData categoryData) {
        this.categoryData = categoryData;
        if (!isEmpty()) {
            // Allocating new arrays discards any pages and presenters cached for earlier category
            // data.
            pageViews = new View[this.categoryData.getCategoryList().size()];
            pagePresenters = new CategoryPagePresenter[this.categoryData.getCategoryList().size()];
        }
    }

    private CategoryPageContract.View createPageView(int position) {
        return new CategoryPage(context);
    }

    private String getTabTitle(int position) {
        if (!isEmpty() && position >= 0 && position < categoryData.getCategoryList().size()) {
            return categoryData.getCategoryList().get(position);
        }
        return "";
    }

    // Pages are created lazily and cached together with their presenters
    private View getOrCreatePage(int position) {
        // Returns null for positions outside the cached range.
        if (position >= 0 && position < pageViews.length) {
            if (pageViews[position] == null) {
                CategoryPageContract.View pageView = createPageView(position);
                pageViews[position] = (View) pageView;
                String tabTitle = getTabTitle(position);
                // The page's presenter is given the category name at this position as its tab
                // title.
                CategoryPagePresenter presenter = new CategoryPagePresenter(context, pageView, tabTitle);
                presenter.setCallback(new CategoryPagePresenter.Callback() {
                    @Override
                    public void onFollowAccount(AccountItemBean bean) {
                        callback.onFollowAccount(bean);
                    }
                });
                pageView.setPresenter(presenter);
                // A new page starts with whatever follow model is stored now. Models that arrive
                // later reach it through setFollowModel.
                presenter.updateFromMyFollow(followModel);
                pagePresenters[position] = presenter;
            }
            return pageViews[position];
        }
        return null;
    }

    public void setCallback(RecommendFollowPagePresenter.Callback callback) {
        this.callback = callback;
    }

    public void setFollowModel(MyFollowModel model) {
        this.followModel = model;
        // Before any category data arrives, the array is null and the model is only stored for
        // pages created later.
        if (pagePresenters != null) {
            for (int i = 0; i < pagePresenters.length; i++) {
                if (pagePresenters[i] != null) {
                    pagePresenters[i].updateFromMyFollow(followModel);
                }
            }
        }
    }

    public void refreshCurrentPage() {
        if (currentView instanceof CategoryPageContract.View) {
            ((CategoryPageContract.View) currentView).update();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the container but stays cached, so instantiateItem re-adds the
        // same instance and its presenter.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (isEmpty()) return 0;
        return categoryData.getCategoryList().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getOrCreatePage(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key objects returned by instantiateItem are the page views themselves.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this for the page it is currently showing, which is how
        // refreshCurrentPage knows its target.
        currentView = (View) object;
    }

    public View getCurrentView() {
        return currentView;
    }

}
