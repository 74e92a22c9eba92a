/*
 * Lays out the followed accounts in a two-column grid and shows a Lottie empty-state animation
 * whenever there is no adapter or it has no items. A presenter set through setPresenter receives
 * attach, detach and theme events and context-menu clicks, and the adapter arrives through
 * setAdapter. update() refreshes the rows and rechecks the empty state. A long press leads to
 * showLongClickMenu, which finds the on-screen view for the bean and centres a scaling menu over
 * it. The menu sits on a full-page overlay that is created the first time it is needed, and a tap
 * on that overlay hides the menu again.
 */
package com.alrivik.feature.quarkchoice.follow.myfollow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.view.AccountItemView;
import com.alrivik.feature.quarkchoice.follow.view.GridSpacingItemDecoration;
import com.alrivik.feature.quarkchoice.follow.view.ItemContextMenu;
import com.alrivik.feature.quarkchoice.util.Util;
import com.alrivik.ui.emptyview.LottieEmptyView;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.Should;

public class MyFollowPage extends FrameLayout implements MyFollowPageContract.View {

    /**
     * Grid gaps in dp, converted to pixels once in initAccountList.
     */
    private static final float GRID_HORIZONTAL_SPACE = 10.0f;
    private static final float GRID_VERTICAL_SPACE = 10.0f;
    /**
     * Shadow width in dp added to the menu width, so in day mode the menu is wider than the item
     * by this amount. Night mode adds nothing.
     */
    private static final float MENU_HORIZONTAL_ALL_SHADOW_SIZE_NIGHT = 0.0f;
    private static final float MENU_HORIZONTAL_ALL_SHADOW_SIZE = 35.0f;
    /**
     * Menu heights in dp, used only to centre the menu vertically on the item. The day value is
     * larger.
     */
    private static final float MENU_HEIGHT_NIGHT = 70.0f;
    private static final float MENU_HEIGHT = 103.3f;

    private LinearLayout mContainer;

    private FrameLayout mItemContextMenuLayer;

    @Nullable
    private LottieEmptyView mLottieEmptyView;

    private RecyclerView mFollowAccountList;
    @Nullable
    private MyFollowListAdapter mAdapter;

    @Nullable
    private MyFollowPageContract.Presenter mPresenter = null;

    private GridSpacingItemDecoration mGridSpacingItemDecoration;

    /**
     * Labels handed to ItemContextMenu. The presenter receives the clicked index into this array.
     */
    private int[] mContextMenuItemData = new int[] {
            R.string.quark_read_contextmenu_add_navi,
    };

    public MyFollowPage(Context context) {
        super(context);
        // initViews must run first because onThemeChanged walks mFollowAccountList. mPresenter is
        // still null at this point, so only the background and the list children are themed.
        initViews();
        onThemeChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null) {
            mPresenter.onViewAttached();
        }
        // Rechecks the empty view because the adapter or its data may have changed while the page
        // was detached.
        showOrHideLottieEmptyView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.onViewDetached();
        }
    }

    @Override
    public String getSpm() {
        return Spm.create("12331624");
    }

    @Override
    public String getPageName() {
        return "Page_quarkjx_accountlist";
    }

    @Override
    public void onThemeChanged() {
        setBackgroundColor(ResHelper.getColor("default_background_white"));
        if (mPresenter != null) {
            mPresenter.onThemeChanged();
        }
        // Retints the rows already on screen at once. The notify below then rebinds them, and
        // bindItemView calls onThemeChanged on each row again.
        for (int i = 0; i < mFollowAccountList.getChildCount(); i++) {
            View view = mFollowAccountList.getChildAt(i);
            if (view instanceof IThemeChangeable) {
                ((IThemeChangeable) view).onThemeChanged();
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        Should.checkCondition(presenter instanceof MyFollowPageContract.Presenter);
        // The cast throws ClassCastException for any other presenter type.
        mPresenter = (MyFollowPageContract.Presenter) presenter;
    }

    @Override
    public void setAdapter(MyFollowListAdapter adapter) {
        mAdapter = adapter;
        // The decoration gets the adapter before the list does. The empty view is then checked
        // against the new item count.
        mGridSpacingItemDecoration.setAdapter(mAdapter);
        mFollowAccountList.setAdapter(adapter);
        showOrHideLottieEmptyView();
    }

    @Override
    public void update() {
        // Without an adapter nothing happens, and the empty view keeps its current state.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            showOrHideLottieEmptyView();
        }
    }

    @Override
    public void reset() {
        // Returns to the top and drops an open menu at once with no animation, clearing the row
        // highlight as well.
        mFollowAccountList.scrollToPosition(0);
        if (mItemContextMenuLayer != null && mItemContextMenuLayer.getVisibility() == VISIBLE) {
            mItemContextMenuLayer.setVisibility(GONE);
            if (mAdapter != null) {
                mAdapter.setSelectedBean(null);
            }
        }
    }

    @Override
    public void showLongClickMenu(AccountItemBean data) {
        // If the bean's row is scrolled off screen there is no child view for it, and no menu is
        // shown. Example at density 2: an item spanning left 0 to right 200 and top 0 to bottom
        // 100 has its centre at (100,50). The day menu width is 200+70=270, so x becomes
        // 100-135=-35. The day height is about 206 px, so y becomes about 50-103=-53. The menu is
        // therefore centred on the item.
        View itemView = findViewByItemBean(data);
        if (itemView != null) {
            Point itemPos = getItemPos(itemView);
            float shadowSize = MENU_HORIZONTAL_ALL_SHADOW_SIZE;
            if (ResHelper.isNightMode()) {
                shadowSize = MENU_HORIZONTAL_ALL_SHADOW_SIZE_NIGHT;
            }
            int menuWidth = (itemView.getWidth() + ResHelper.convertDipToPixels(getContext(), shadowSize));
            itemPos.x -= menuWidth / 2;
            float heightPixels = MENU_HEIGHT;
            if (ResHelper.isNightMode()) {
                heightPixels = MENU_HEIGHT_NIGHT;
            }
            itemPos.y -= ResHelper.convertDipToPixels(getContext(), heightPixels) / 2;
            showItemContextMenu(itemPos, menuWidth);
        }
    }

    @Override
    public void hideItemContextMenu() {
        // Only acts once a menu has been added. The selection clears right away, but the overlay
        // turns GONE only when the shrink animation ends. The child is left in place and removed
        // on the next show.
        if (mItemContextMenuLayer != null && mItemContextMenuLayer.getChildCount() > 0) {
            mAdapter.setSelectedBean(null);
            View child = mItemContextMenuLayer.getChildAt(0);
            child.animate()
                    .scaleX(0)
                    .scaleY(0)
                    .setDuration(300)
                    .setInterpolator(new AnticipateOvershootInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mItemContextMenuLayer.setVisibility(GONE);
                        }
                    }).start();
        }
    }

    private void showItemContextMenu(Point pos, int width) {
        // The overlay is created on first use. Removing the old views keeps at most one menu on
        // it.
        initItemContextMenuLayer();
        mItemContextMenuLayer.setVisibility(VISIBLE);
        mItemContextMenuLayer.removeAllViews();
        ItemContextMenu contextMenu = new ItemContextMenu(getContext(), mContextMenuItemData);
        contextMenu.setListener(new ItemContextMenu.Listener() {
            @Override
            public void onItemClick(int itemIdx) {
                mPresenter.handleItemContextMenuClick(itemIdx);
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        // The menu is placed by translation from the overlay's top-left corner rather than by
        // margins, so the layout params only set its width.
        contextMenu.setTranslationX(pos.x);
        contextMenu.setTranslationY(pos.y);
        mItemContextMenuLayer.addView(contextMenu, layoutParams);
        fadeInMenu(contextMenu);
    }

    private void fadeInMenu(ItemContextMenu menu) {
        // Cancelling first and resetting the scale to 0 makes every show play the full grow
        // animation, even if the previous one was still running.
        menu.animate().cancel();
        menu.setScaleX(0);
        menu.setScaleY(0);
        menu.animate().scaleX(1).scaleY(1).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
    }

    private Point getItemPos(View view) {
        // Centre computed from the layout bounds in the list's own coordinates; any translation on
        // the view is ignored.
        int centerX = (view.getLeft() + view.getRight()) / 2;
        int centerY = (view.getTop() + view.getBottom()) / 2;
        return new Point(centerX, centerY);
    }

    public View findViewByItemBean(AccountItemBean itemBean) {
        // Only children currently attached to the RecyclerView are searched, so a row scrolled out
        // of view gives null.
        for (int i = 0; i < mFollowAccountList.getChildCount(); i++) {
            View child = mFollowAccountList.getChildAt(i);
            if (child instanceof AccountItemView) {
                AccountItemView itemView = (AccountItemView) child;
                AccountItemBean bean = (AccountItemBean) itemView.getData();
                if (Util.isSameAccount(bean, itemBean)) {
                    return child;
                }
            }
        }
        return null;
    }

    private void initViews() {
        // The padding is on the page itself, so the list, the menu overlay and the empty view are
        // all inset by 20dp on each side.
        int marginHorizontal = ResHelper.convertDipToPixels(getContext(), 20.0f);
        setPadding(marginHorizontal, 0, marginHorizontal, 0);
        initContainer();
        initAccountList();
    }

    private void initContainer() {
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initAccountList() {
        mFollowAccountList = new RecyclerView(getContext());
        // The span count of 2 is why getSpanSize returning 2 means a full row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mFollowAccountList.setLayoutManager(layoutManager);
        int horizontalSpace = ResHelper.convertDipToPixels(getContext(), GRID_HORIZONTAL_SPACE);
        int verticalSpace = ResHelper.convertDipToPixels(getContext(), GRID_VERTICAL_SPACE);
        mGridSpacingItemDecoration = new GridSpacingItemDecoration(horizontalSpace, verticalSpace);
        mFollowAccountList.addItemDecoration(mGridSpacingItemDecoration);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // account items (view type 2) take one column, anything else spans the full row
                if (mAdapter != null && mAdapter.getItemViewType(position) != 2) {
                    return 2;
                }
                return 1;
            }
        });
        // Caching span indexes holds only while span sizes stay fixed per position. Here they
        // depend only on the view type, which getItemViewType gives as the same value for every
        // position.
        layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // In the vertical container, weight 1 gives the list the remaining height despite
        // WRAP_CONTENT.
        listParams.weight = 1;
        mContainer.addView(mFollowAccountList, listParams);
    }

    private void initItemContextMenuLayer() {
        if (mItemContextMenuLayer == null) {
            mItemContextMenuLayer = new FrameLayout(getContext());
            // The overlay is added after the list, so while visible it covers the list. A tap
            // anywhere on the overlay outside the menu dismisses the menu.
            mItemContextMenuLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideItemContextMenu();
                }
            });
            addView(mItemContextMenuLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void showOrHideLottieEmptyView() {
        // A missing adapter counts as empty, so the animation also shows before setAdapter is
        // called.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            showLottieEmptyView();
        } else {
            hideLottieEmptyView();
        }
    }

    public void showLottieEmptyView() {
        // Built once with both day and night animation assets, and reused on every later show.
        if (mLottieEmptyView == null) {
            mLottieEmptyView = new LottieEmptyView(getContext());
            int width = ResHelper.getDimenInt(R.dimen.lottie_empty_view_default_width);
            int height = ResHelper.getDimenInt(R.dimen.lottie_empty_view_default_height);
            mLottieEmptyView.setAnimData(
                    "lottie/my_follow_empty/day/data.json",
                    "lottie/my_follow_empty/day/images",
                    "lottie/my_follow_empty/night/data.json",
                    "lottie/my_follow_empty/night/images",
                    width, height);
            mLottieEmptyView.setText(ResHelper.getString(R.string.empty_error_anim_page_myfollow_empty));
        }
        // Attached on first show and centred in the page. Because it is added after the list, it
        // draws above it.
        if (mLottieEmptyView.getParent() == null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(mLottieEmptyView, layoutParams);
        }

        if (mLottieEmptyView.getVisibility() != View.VISIBLE) {
            mLottieEmptyView.setVisibility(View.VISIBLE);
        }
        // play runs on every show, including when the view was already visible.
        mLottieEmptyView.play();
    }

    public void hideLottieEmptyView() {
        // Only hides the view; it stays attached so a later show can reuse it.
        if (mLottieEmptyView != null && mLottieEmptyView.getVisibility() == View.VISIBLE) {
            mLottieEmptyView.setVisibility(View.GONE);
        }
    }

}
