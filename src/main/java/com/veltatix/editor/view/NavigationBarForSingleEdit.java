/*
 * Bottom bar for editing a single picture, with a confirm button and a horizontal menu built from
 * two parallel resource arrays of icons and labels. Menu taps report the tapped item's label
 * resource id as the menu type, and confirm taps call onConfirm, both through one OnEventListener.
 * canScroll chooses between fixed-width items with extra spacing and items that split the screen
 * width evenly. setCanScroll applies a change by removing the decorations and rebuilding the
 * layout manager, decoration and adapter.
 */
package com.veltatix.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.editor.common.view.colorpick.PaddingItemDecoration;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationBarForSingleEdit extends ConstraintLayout {

    private RecyclerView mRecyclerView;
    private OnEventListener mOnEventListener;

    /**
     * Read by initRecyclerView, which runs inside the constructor and again whenever this changes.
     */
    private boolean canScroll;

    public interface OnEventListener {
        void onConfirm();

        void onMenuClicked(int type);
    }

    public NavigationBarForSingleEdit(Context context) {
        this(context, null);
    }

    public NavigationBarForSingleEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so the menu is first built with canScroll still false.
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_navigation_bar_for_single_edit, this);
        mRecyclerView = view.findViewById(R.id.rl_menu_list);
        initRecyclerView();
        initListener(view);
    }

    private void initListener(View view) {
        view.findViewById(R.id.iv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEventListener != null) {
                    mOnEventListener.onConfirm();
                }
            }
        });
    }

    private void initRecyclerView() {
        // A new layout manager and a new adapter are set on every call, which is how setCanScroll
        // switches modes.
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<MenuItem> menuData = getMenuData();
        int width = SizeUtils.dp2px(44);
        int itemSpace = 0;
        int itemHeight;
        // Scrolling mode keeps the 44dp item width and adds 24dp spacing; the 14dp value is passed
        // as padding in both modes.
        if (canScroll) {
            itemSpace = SizeUtils.dp2px(24);
            itemHeight = SizeUtils.dp2px(14);
        } else {
            // Example: with a 1080px screen, 42px padding and five menu items, each item is (1080
            // - 84) / 5 = 199px wide; the menu arrays must not be empty, because their size is the
            // divisor.
            itemHeight = SizeUtils.dp2px(14);
            // Without scrolling, all items share the screen width evenly
            width = (ScreenUtils.getScreenWidth() - 2 * itemHeight) / menuData.size();
        }
        // Each call adds one more decoration, so any rebuild must first remove the old ones, as
        // setCanScroll does.
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(itemSpace, itemSpace, itemHeight, itemHeight));
        MenuAdapter menuAdapter = new MenuAdapter(menuData, width);
        mRecyclerView.setAdapter(menuAdapter);
    }

    private List<MenuItem> getMenuData() {
        return createNavigation(getContext(), R.array.navigation_single_eidt_icon, R.array.navigation_single_eidt_text);
    }

    /**
     * Pairs the two arrays index by index over the icon array's length, so the label array needs
     * at least as many entries; an entry without a resource id comes back as -1.
     */
    private static List<MenuItem> createNavigation(Context context, int img, int txt) {
        List<MenuItem> mNavPrincipalItemList = new ArrayList<>();
        TypedArray icons = context.getResources().obtainTypedArray(img);
        TypedArray lables = context.getResources().obtainTypedArray(txt);
        for (int i = 0; i < icons.length(); i++) {
            int iconid = icons.getResourceId(i, -1);
            int lable = lables.getResourceId(i, -1);
            MenuItem rootItem = new MenuItem(iconid, lable);
            mNavPrincipalItemList.add(rootItem);
        }
        // TypedArrays must be recycled after use so the resource system can reuse them.
        icons.recycle();
        lables.recycle();
        return mNavPrincipalItemList;
    }

    public void setCanScroll(boolean canScroll) {
        // Returning early on an unchanged value avoids rebuilding the adapter for nothing.
        if (this.canScroll == canScroll) {
            return;
        }
        this.canScroll = canScroll;
        // Removes every decoration before initRecyclerView adds a new one, so padding from the old
        // mode does not stack.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        initRecyclerView();
    }

    public void setOnEventListener(OnEventListener eventListener) {
        mOnEventListener = eventListener;
    }

    /**
     * One menu entry, holding the resource ids of its icon and label.
     */
    static class MenuItem {
        public String label;
        public int iconResId;
        public int textResId;

        public MenuItem(int iconResId, int textResId) {
            this.iconResId = iconResId;
            this.textResId = textResId;
        }
    }

    public class MenuAdapter extends RecyclerView.Adapter {
        /**
         * Zero keeps the width from the item layout; a positive value overrides it in
         * onCreateViewHolder.
         */
        private int itemWidth;
        private List<MenuItem> items;

        public MenuAdapter(List<MenuItem> items) {
            this(items, 0);
        }

        public MenuAdapter(List<MenuItem> items, int itemWidth) {
            this.items = items;
            this.itemWidth = itemWidth;
        }

        public void setData(List<MenuItem> data) {
            items = data;
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView text;

            public MenuViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.image);
                text = itemView.findViewById(R.id.text_view);
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MenuItem item = items.get(position);
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            menuViewHolder.icon.setImageResource(item.iconResId);
            menuViewHolder.text.setText(item.textResId);
            // The click listener is replaced on every bind, so a recycled view reports the item
            // now bound to it.
            holder.itemView.setOnClickListener(v -> onItemClicked(item, v));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_splice_single_edit_menu, parent, false);
            if (itemWidth > 0) {
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.width = itemWidth;
                itemView.setLayoutParams(lp);
            }
            return new MenuViewHolder(itemView);
        }

        private void onItemClicked(MenuItem item, View view) {
            if (mOnEventListener != null) {
                // The label's string resource id serves as the menu type passed to the listener.
                mOnEventListener.onMenuClicked(item.textResId);
            }
        }
    }
}
