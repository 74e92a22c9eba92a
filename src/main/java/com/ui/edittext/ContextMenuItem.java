package com.ui.edittext;

import android.graphics.Typeface;

/** One entry of a context menu: its text, the id its listener tells it by, and how it is drawn. */
public class ContextMenuItem {
    private CharSequence mText;
    private int mItemId;
    private Typeface mTypeface;
    private int mHeight;
    private int mIconSize;

    public ContextMenuItem() {
    }

    public ContextMenuItem(CharSequence text, int itemId) {
        mText = text;
        mItemId = itemId;
    }

    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence text) {
        mText = text;
    }

    public int getItemId() {
        return mItemId;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    /** The row's height in pixels; 0 leaves the menu's own. */
    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /** The size in pixels of the row's icon, where it has one. */
    public int getIconSize() {
        return mIconSize;
    }

    public void setIconSize(int iconSize) {
        mIconSize = iconSize;
    }
}
