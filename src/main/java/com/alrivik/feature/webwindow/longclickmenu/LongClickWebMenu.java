package com.alrivik.feature.webwindow.longclickmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's long press menu: its items in a list over the page, headed by the link it is for; a
 * chosen item goes to the listener with the menu's data (the page's hit test result). Items added
 * while it shows (a picture's QR code found later) show once notifyItemsChanged is called.
 */
public class LongClickWebMenu {
    /** How the items stand: a list, a list under a header, or a row. */
    public enum WebMenuType {
        VERTICAL_LIST,
        VERTICAL_HEADER_LIST,
        HORIZONTAL_LIST
    }

    private final Context mContext;
    private final List<LongClickWebMenuItem> mItems = new ArrayList<>();
    private WebMenuType mMenuType = WebMenuType.VERTICAL_LIST;
    private String mLinkUrl;
    private Object mMenuData;
    private LongClickWebMenuListener mListener;
    private ArrayAdapter<String> mAdapter;

    public LongClickWebMenu(Context context) {
        mContext = context;
    }

    public void addItem(LongClickWebMenuItem item) {
        mItems.add(item);
    }

    public void insertItem(int index, LongClickWebMenuItem item) {
        mItems.add(Math.min(index, mItems.size()), item);
    }

    public int getItemCount() {
        return mItems.size();
    }

    public LongClickWebMenuItem getItem(int index) {
        return mItems.get(index);
    }

    public void setMenuType(WebMenuType type) {
        mMenuType = type;
    }

    /** The link the menu is for, shown as its header. */
    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    public void setMenuData(Object data) {
        mMenuData = data;
    }

    public void setListener(LongClickWebMenuListener listener) {
        mListener = listener;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (LongClickWebMenuItem item : mItems) {
            titles.add(item.title);
        }
        return titles;
    }

    public void show() {
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, titles());
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setAdapter(mAdapter, (dialog, which) -> {
                    LongClickWebMenuItem item = mItems.get(which);
                    if (item.enabled && mListener != null) {
                        mListener.onLongClickWebMenuItemClick(item, mMenuData);
                    }
                })
                .setOnDismissListener(dialog -> {
                    if (mListener != null) {
                        mListener.onLongClickWebMenuHide();
                    }
                });
        if (mMenuType == WebMenuType.VERTICAL_HEADER_LIST && mLinkUrl != null) {
            builder.setTitle(mLinkUrl);
        }
        builder.show();
        if (mListener != null) {
            mListener.onLongClickWebMenuShow();
        }
    }

    /** Shows the items as they now are (one added or changed while the menu shows). */
    public void notifyItemsChanged() {
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.addAll(titles());
            mAdapter.notifyDataSetChanged();
        }
    }
}
