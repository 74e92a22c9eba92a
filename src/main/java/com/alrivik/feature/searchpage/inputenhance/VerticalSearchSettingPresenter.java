/*
 * Shows and handles the vertical search setting window, where each category's engines are listed
 * and one is picked as that category's default. Opening the window flattens the manager's category
 * map into one list in which each category name is followed by its engines, then gives that list
 * to a two-view-type adapter on the window's list view. Tapping an engine row that is not already
 * the default makes it the default through the manager, which saves it, then the list is redrawn
 * and a stat is recorded. The presenter also serves as the window's callbacks and pops the window
 * when the back key is released.
 */
package com.alrivik.feature.searchpage.inputenhance;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.feature.searchpage.data.searchengine.SearchEngineItem;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.ucweb.common.util.SystemUtil;
import com.ui.edittext.ContextMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VerticalSearchSettingPresenter implements VerticalSearchSettingContract.Presenter, WindowCallBacks, View.OnClickListener {

    private Context context;
    private AbsWindowManager windowManager;
    /**
     * Created on the first openSettingWindow call and reused by later opens.
     */
    private VerticalSearchSettingContract.View view;
    /**
     * Flat row list from buildItemList, with category name Strings interleaved with their engine
     * items. It is null when the manager has no categories yet, and the adapter treats that as
     * zero rows.
     */
    private List<Object> items;
    private VerticalAdapter adapter;

    /**
     * Renders the presenter's shared items list and holds no data of its own, so items must be set
     * before the adapter is attached or notified.
     */
    public class VerticalAdapter extends BaseAdapter {

        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_CATEGORY = 0;

        private static final int VIEW_TYPE_COUNT = 2;

        private VerticalAdapter() {
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows holding a SearchEngineItem use the engine layout. Any other row, including the
         * category name Strings, is drawn as a header.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof SearchEngineItem) {
                return VIEW_TYPE_ITEM;
            }
            return VIEW_TYPE_CATEGORY;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            return getItemViewType(position) == VIEW_TYPE_ITEM ?
                    createItemView(position, contentView, viewGroup) :
                    createCategoryView(position, contentView, viewGroup);
        }

        /**
         * Builds a new header on every call and ignores the recycled view. The header is a rounded
         * grey label, 24dp tall with a 20dp left margin and a 10dp top margin, placed at the
         * bottom left of a 34dp row.
         */
        private View createCategoryView(int position, View contentView, ViewGroup viewGroup) {
            FrameLayout root = new FrameLayout(viewGroup.getContext());
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ResHelper.convertDpToPixel(viewGroup.getContext(), 34)));
            TextView tv = new TextView(viewGroup.getContext());
            tv.setTextColor(ResHelper.getColor("default_commentstext_gray"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(viewGroup.getContext(), 12));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(
                    ResHelper.convertDpToPixel(viewGroup.getContext(), 7),
                    0,
                    ResHelper.convertDpToPixel(viewGroup.getContext(), 7),
                    0
                    );
            FrameLayout.LayoutParams tvLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResHelper.dpToPxI(24));
            tvLp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            tvLp.topMargin = ResHelper.dpToPxI(10);
            tvLp.leftMargin = ResHelper.dpToPxI(20);
            root.addView(tv, tvLp);
            if (getItem(position) instanceof String) {
                tv.setText((String) getItem(position));
            }
            tv.setBackgroundDrawable(new RoundRectDrawable(ResHelper.dpToPxI(8), ResHelper.getColor("default_button_gray")));
            return root;
        }

        /**
         * A recycled view keeps the click listener set when it was created, so only its content is
         * rebound here. The tag set at the end is what onClick reads to learn which engine was
         * tapped.
         */
        private View createItemView(int position, View contentView, ViewGroup viewGroup) {
            if (contentView == null) {
                contentView = new ItemView(viewGroup.getContext());
                contentView.setOnClickListener(VerticalSearchSettingPresenter.this);
            }
            ItemView content = (ItemView) contentView;
            if (getItem(position) instanceof VerticalSearchEngineItem) {
                VerticalSearchEngineItem item = (VerticalSearchEngineItem) getItem(position);
                GlideApp.with(viewGroup.getContext())
                        .load(item.getIconUrl())
                        .placeholder(ResHelper.getDrawable("discover_bk_item_web_icon.svg"))
                        .into(content.getIcon());
                if (ResHelper.isNightMode()) {
                    content.getIcon().setColorFilter(ResHelper.NightColorFilter);
                }
                content.getName().setText(item.getName());
                content.getName().setTextColor(ResHelper.getColor("default_maintext_gray"));

                // The tick marks the category's current engine by comparing this row's name with
                // the manager's choice. The else branch clears the tick because a recycled view
                // may still show it from another row.
                if (item.getName().equals(VerticalSearchManager.getInstance().getEngineName(item.getCategory()))) {
                    content.getActionBtn().setBackgroundDrawable(
                            ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPxI(12), ResHelper.getColor("default_maintext_gray")));
                    content.getActionBtn().setImageDrawable(
                            ResHelper.getTintedDrawable("setting_select_selected.svg", "default_panel_white"));
                } else {
                    content.getActionBtn().setBackgroundDrawable(null);
                    content.getActionBtn().setImageDrawable(null);
                }
                contentView.setTag(item);
            }
            return contentView;
        }
    }

    /**
     * Row view for one engine. It inflates the item layout into itself and keeps the icon, the
     * bold name and the action image for the adapter to fill.
     */
    public class ItemView extends FrameLayout {
        private ImageView mIcon;
        private TextView mName;
        private ImageView mActionBtn;

        public ItemView(@NonNull Context context) {
            super(context);
            initViews();
        }

        private void initViews() {
            LayoutInflater.from(getContext()).inflate(R.layout.vertical_search_setting_item, this, true);
            mIcon = (ImageView) findViewById(R.id.vertical_search_setting_item_icon);
            mName = (TextView) findViewById(R.id.vertical_search_setting_item_name);
            mName.setTypeface(null, Typeface.BOLD);
            mActionBtn = (ImageView) findViewById(R.id.vertical_search_setting_item_action);
        }

        public ImageView getActionBtn() {
            return mActionBtn;
        }

        public ImageView getIcon() {
            return mIcon;
        }

        public TextView getName() {
            return mName;
        }
    }

    public VerticalSearchSettingPresenter(Context context, AbsWindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
    }

    /**
     * The window and its callbacks are set up once, but the theme is reapplied and a fresh adapter
     * is attached on every call, so the list reads the items just rebuilt by loadItems.
     */
    private void setupWindow() {
        if (view == null) {
            view = new VerticalSearchSettingWindow(context);
            view.setPresenter(this);
            ((VerticalSearchSettingWindow) view).setWindowCallBacks(this);
        }
        ((AbsWindow) view).onThemeChanged();
        adapter = new VerticalAdapter();
        ((VerticalSearchSettingWindow) view).getListView().setAdapter(adapter);
    }

    private void loadItems() {
        items = buildItemList(VerticalSearchManager.getInstance().getCategoryItems());
    }

    /**
     * Rows follow the map's iteration order. For Video mapped to [A, B] and Shop mapped to [C],
     * the result is ["Video", A, B, "Shop", C], with headers at positions 0 and 3. A null map
     * gives null rather than an empty list.
     */
    private List<Object> buildItemList(Map<String, List<VerticalSearchEngineItem>> categoryItems) {
        List<Object> entity = new ArrayList<>();
        if (categoryItems == null) {
            return null;
        }
        for (String categoryName : categoryItems.keySet()) {
            entity.add(categoryName);
            List<VerticalSearchEngineItem> engineItems = categoryItems.get(categoryName);
            for (int i = 0; i < engineItems.size(); i++) {
                entity.add(engineItems.get(i));
            }
        }
        return entity;
    }


    /**
     * Only rows tagged with an engine react. Tapping the engine that is already the default does
     * nothing, so there is no repeated save, redraw or stat.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof VerticalSearchEngineItem) {
            VerticalSearchEngineItem item = (VerticalSearchEngineItem) view.getTag();
            if (!item.getName().equals(VerticalSearchManager.getInstance().getEngineName(item.getCategory()))) {
                VerticalSearchManager.getInstance().setDefaultItem(item.getCategory(), item);
                adapter.notifyDataSetChanged();
                SearchUTStatHelper.statVerticalSearchEngineChanged(item.getCategory(), item.getName());
            }
        }
    }

    /**
     * Returns the window that the window manager holds behind its current window.
     */
    @Override
    public View onGetViewBehind(View view) {
        return windowManager.getWindowBehind(windowManager.getCurrentWindow());
    }

    @Override
    public void onWindowExitEvent(boolean show) {
        windowManager.popWindow(show);
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        // Only the back key is handled. The window closes on key up, and key
        // down returns false.
        if (window == null || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            onWindowExitEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public void onWindowStateChange(AbsWindow abswindow, byte byte0) {
        // Hides the soft keyboard when this setting window detaches; other windows and other
        // states are ignored.
        if (abswindow instanceof VerticalSearchSettingWindow) {
            if (byte0 == AbsWindow.STATE_DETACH) {
                SystemUtil.hideSoftInput(context);
            }
        }
    }

    @Override
    public void openSettingWindow() {
        // Items are rebuilt before setupWindow so the new adapter shows the current choices. The
        // window is pushed only when it has no parent, so opening it while it is already shown
        // does not push it twice.
        loadItems();
        setupWindow();
        if (view instanceof AbsWindow) {
            if (((AbsWindow) view).getParent() == null) {
                windowManager.pushWindow((AbsWindow) view, true);
                SystemUtil.hideSoftInputForView(context, (AbsWindow) view);
            }
        }

    }

    /**
     * The context menu callbacks are left empty, so menu events have no effect here.
     */
    @Override
    public void onContextMenuHide() {

    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem contextmenuitem, Object obj) {

    }

    @Override
    public void onContextMenuShow() {

    }
}
