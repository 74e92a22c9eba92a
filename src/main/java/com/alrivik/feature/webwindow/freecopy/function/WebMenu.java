/*
 * Builds the free-copy menu as a horizontal row of item views that stays hidden until show.
 * setItems rebuilds the row, and each view's click reports its item and the menu's item list.
 */
package com.alrivik.feature.webwindow.freecopy.function;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The free-copy menu: a row of its items' titles; a click tells the listener the item and the
 * menu's items.
 */
public class WebMenu implements IWebMenu {
    private final LinearLayout contentView;
    private final List<WebMenuData> items = new ArrayList<>();
    private IWebMenuListener listener;

    public WebMenu(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void setWebMenuListener(IWebMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItems(List<WebMenuData> items) {
        // The items are copied into the menu's own list, so later edits to the caller's list don't
        // change what clicks report; clearing the old views keeps repeated calls from stacking
        // rows.
        this.items.clear();
        this.items.addAll(items);
        contentView.removeAllViews();
        for (WebMenuData data : items) {
            WebMenuItemView itemView = new WebMenuItemView(contentView.getContext());
            itemView.setText(data.getTitle());
            itemView.setOnClickListener(v -> {
                // The listener is read at click time, so one set after setItems still gets clicks;
                // with none set, a click does nothing.
                if (listener != null) {
                    listener.onMenuClick(data, this.items);
                }
            });
            contentView.addView(itemView);
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void show() {
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        contentView.setVisibility(View.GONE);
    }
}
