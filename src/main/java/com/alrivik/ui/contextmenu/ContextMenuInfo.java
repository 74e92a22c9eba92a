package com.alrivik.ui.contextmenu;

import com.ui.edittext.ContextMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The items of the context menu to show next, in the order they are added. */
public class ContextMenuInfo {
    private final List<ContextMenuItem> mItems = new ArrayList<>();
    private Object mExtra;
    private int mPaddingLeft = -1;

    public void clear() {
        mItems.clear();
        mExtra = null;
        mPaddingLeft = -1;
    }

    /** The rows' left padding in pixels; -1 leaves the menu's own. */
    public void setPaddingLeft(int paddingLeft) {
        mPaddingLeft = paddingLeft;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public void addItem(ContextMenuItem item) {
        mItems.add(item);
    }

    public void addItem(String text, int itemId) {
        mItems.add(new ContextMenuItem(text, itemId));
    }

    /** The extra handed to the listener with the item picked. */
    public void setExtra(Object extra) {
        mExtra = extra;
    }

    public Object getExtra() {
        return mExtra;
    }

    public List<ContextMenuItem> getItems() {
        return Collections.unmodifiableList(mItems);
    }
}
