/*
 * Shows a two-column grid of account items inside a vertical container and, on a long press, lays
 * a scaling context menu over the pressed item. setPresenter hands in the presenter, which gets
 * attach, detach and theme calls, and setAdapter hands in the adapter, which the grid spacing
 * decoration also reads. showLongClickMenu finds the on-screen cell for a bean, centres a menu on
 * it and builds that menu in an overlay layer that is created on first use. Clicking the layer
 * dismisses the menu through hideItemContextMenu, and menu clicks go to the presenter by index.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.view.AccountItemView;
import com.alrivik.feature.quarkchoice.follow.view.GridSpacingItemDecoration;
import com.alrivik.feature.quarkchoice.follow.view.ItemContextMenu;
import com.alrivik.feature.quarkchoice.util.Util;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;

public class CategoryPage extends FrameLayout implements CategoryPageContract.View {
    private static final float PADDING_X_DP = 20.0f;
    private static final float GRID_HORIZONTAL_SPACE = 10.0f;
    private static final float GRID_VERTICAL_SPACE = 10.0f;
    private static final float MENU_HORIZONTAL_ALL_SHADOW_SIZE = 35.0f;
    private static final float MENU_HEIGHT = 103.3f;
    private static final float MENU_HORIZONTAL_ALL_SHADOW_SIZE_NIGHT = 0.0f;
    private static final float MENU_HEIGHT_NIGHT = 70.0f;
    /**
     * Null until setPresenter is called, so the attach, detach and theme calls skip it while it is
     * unset.
     */
    private CategoryPageContract.Presenter mPresenter = null;
    private RecyclerView mAccountList;
    private GridSpacingItemDecoration mGridSpacingItemDecoration;
    private LinearLayout mContainer;
    private CategoryPageAdapter mAdapter;
    private FrameLayout mItemContextMenuLayer;
    /**
     * String resource ids for the menu entries; an entry's position here is the index handed to
     * handleItemContextMenuClick, so with one entry it is always 0.
     */
    private int[] mContextMenuItemData = new int[]{
            R.string.quark_read_contextmenu_add_navi,
    };

    public CategoryPage(Context context) {
        super(context);
        // initViews has to run first because onThemeChanged walks mAccountList's children; at this
        // point the presenter and adapter are still null, so only the child loop runs, over zero
        // children.
        initViews();
        onThemeChanged();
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
    public void reset() {
        mAccountList.scrollToPosition(0);
    }

    @Override
    public void update() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onThemeChanged() {
        // 控件主题化在此处理
        if (mPresenter != null) {
            mPresenter.onThemeChanged();
        }
        // 列表子项主题化在此处理
        for (int i = 0; i < mAccountList.getChildCount(); i++) {
            View child = mAccountList.getChildAt(i);
            if (child instanceof IThemeChangeable) {
                ((IThemeChangeable) child).onThemeChanged();
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Any presenter passed in must implement CategoryPageContract.Presenter, or this cast
        // throws ClassCastException.
        mPresenter = (CategoryPageContract.Presenter) presenter;
    }

    @Override
    public void showLongClickMenu(AccountItemBean bean) {
        // Only cells currently laid out in the list are searched, so no menu appears for an item
        // that has scrolled off screen.
        View itemView = findViewByItemBean(bean);
        if (itemView != null) {
            Point pos = getItemPos(itemView);
            // In day mode the menu is widened by the shadow width; for example, with a 320 px cell
            // and a density of 2, 35 dp adds 70 px, so menuWidth is 390 and x moves left by 195.
            float horizontalAllShadowSize = ResHelper.isNightMode() ? MENU_HORIZONTAL_ALL_SHADOW_SIZE_NIGHT : MENU_HORIZONTAL_ALL_SHADOW_SIZE;
            int menuWidth = (itemView.getWidth() + ResHelper.dpToPx(getContext(), horizontalAllShadowSize));
            // Translation places the menu's top-left corner, so subtracting half the width and
            // half the height centres the menu on the item's centre point.
            pos.x -= menuWidth / 2;
            float menuHeight = ResHelper.isNightMode() ? MENU_HEIGHT_NIGHT : MENU_HEIGHT;
            pos.y -= ResHelper.dpToPx(getContext(), menuHeight) / 2;
            showItemContextMenu(pos, menuWidth);
        }
    }

    private Point getItemPos(View itemView) {
        // Centre in the list's own coordinates, which line up with the overlay layer because both
        // use the same horizontal margins and start at the top of the page.
        int x = (itemView.getLeft() + itemView.getRight()) / 2;
        int y = (itemView.getTop() + itemView.getBottom()) / 2;
        return new Point(x, y);
    }

    private void initViews() {
        initTitleBar();
        initAccountList();
    }

    private void initTitleBar() {
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // The container fills the page and later receives the account list, so it must exist
        // before initAccountList runs.
        addView(mContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initAccountList() {
        mAccountList = new RecyclerView(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mAccountList.setLayoutManager(layoutManager);
        int horizontalSpace = ResHelper.dpToPx(getContext(), GRID_HORIZONTAL_SPACE);
        int verticalSpace = ResHelper.dpToPx(getContext(), GRID_VERTICAL_SPACE);
        mGridSpacingItemDecoration = new GridSpacingItemDecoration(horizontalSpace, verticalSpace);
        mAccountList.addItemDecoration(mGridSpacingItemDecoration);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 非普通条目（类型 2）占满整行
                if (mAdapter != null && mAdapter.getItemViewType(position) != 2) {
                    return 2;
                }
                return 1;
            }
        });
        // Cached span indexes stay valid only while getSpanSize keeps returning the same value for
        // a given position.
        layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = ResHelper.dpToPx(getContext(), PADDING_X_DP);
        // With WRAP_CONTENT height in the vertical container, a weight of 1 makes the list take
        // the remaining height.
        layoutParams.weight = 1;
        mContainer.addView(mAccountList, layoutParams);
    }

    @Override
    public void setAdapter(CategoryPageAdapter adapter) {
        mAdapter = adapter;
        // The decoration was created in the constructor, so it is never null here; it gets the
        // adapter so that its spacing can look at the items.
        mGridSpacingItemDecoration.setAdapter(mAdapter);
        mAccountList.setAdapter(adapter);
    }

    // 初始化右键菜单蒙层
    private void initItemContextMenuLayer() {
        // The layer is created once and then reused; it is added after the container, so it draws
        // above the list.
        if (mItemContextMenuLayer == null) {
            mItemContextMenuLayer = new FrameLayout(getContext());
            mItemContextMenuLayer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideItemContextMenu();
                }
            });
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Uses the same margin as the list so that positions from getItemPos can be used as
            // translations inside the layer without conversion.
            lp.leftMargin = lp.rightMargin = ResHelper.dpToPx(getContext(), PADDING_X_DP);
            addView(mItemContextMenuLayer, lp);
        }
    }

    private void showItemContextMenu(Point pos, int width) {
        initItemContextMenuLayer();
        // 视图切换为可见状态
        mItemContextMenuLayer.setVisibility(VISIBLE);
        // Clearing old menus leaves exactly one child, which hideItemContextMenu relies on when it
        // animates getChildAt(0).
        mItemContextMenuLayer.removeAllViews();
        // 添加右键菜单
        ItemContextMenu contextMenu = new ItemContextMenu(getContext(), mContextMenuItemData);
        contextMenu.setListener(new ItemContextMenu.Listener() {
            @Override
            public void onItemClick(int index) {
                // The index is a position in mContextMenuItemData.
                mPresenter.handleItemContextMenuClick(index);
            }
        });
        LayoutParams lp = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        contextMenu.setTranslationX(pos.x);
        contextMenu.setTranslationY(pos.y);
        mItemContextMenuLayer.addView(contextMenu, lp);
        fadeInMenu(contextMenu);
    }

    // 播放菜单中心点的显示动画
    private void fadeInMenu(ItemContextMenu menu) {
        // Any running show or hide animation is cancelled before the scale is reset, so the two
        // animations never fight over the same view.
        menu.animate().cancel();
        menu.setScaleX(0.0f);
        menu.setScaleY(0.0f);
        menu.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    /**
     * Scans the laid-out children in a line and matches on Util.isSameAccount; it returns null
     * when no visible cell holds the bean.
     */
    public View findViewByItemBean(AccountItemBean bean) {
        for (int i = 0; i < mAccountList.getChildCount(); i++) {
            View child = mAccountList.getChildAt(i);
            if (child instanceof AccountItemView) {
                AccountItemBean data = (AccountItemBean) ((AccountItemView) child).getData();
                if (Util.isSameAccount(data, bean)) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public void hideItemContextMenu() {
        // A child in the layer means a menu has been shown; clearing the selected bean rebinds the
        // list and removes the highlight.
        if (mItemContextMenuLayer != null && mItemContextMenuLayer.getChildCount() > 0) {
            mAdapter.setSelectedBean(null);
            mItemContextMenuLayer.getChildAt(0)
                    .animate()
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .setDuration(300)
                    .setInterpolator(new AnticipateOvershootInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The layer is hidden only after the shrink finishes, so the animation
                            // stays visible; the menu view stays in the layer until the next show
                            // removes it.
                            mItemContextMenuLayer.setVisibility(GONE);
                        }
                    })
                    .start();
        }
    }

}
