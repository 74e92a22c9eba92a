package com.alrivik.feature.mainmenu;

import android.graphics.drawable.Drawable;

import com.alrivik.ui.resource.ResHelper;

/**
 * One item of the browser's menus (the main menu and the web toolbox): its id (what a click on it
 * does), its title, its icon and the icon it shows while its setting is on (both by resource name),
 * the resource of its description, and whether it is enabled, highlighted or marked with a dot.
 */
public class MainMenuItem {
    private final int mId;
    private final String mIconName;
    private final String mSelectedIconName;
    private final int mDescriptionResId;
    private final String mTitle;
    private boolean mEnabled = true;
    private boolean mHighlighted;
    private boolean mShowDot;

    public MainMenuItem(int id, String iconName, String selectedIconName, int descriptionResId, String title) {
        mId = id;
        mIconName = iconName;
        mSelectedIconName = selectedIconName;
        mDescriptionResId = descriptionResId;
        mTitle = title;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getDescriptionResId() {
        return mDescriptionResId;
    }

    public Drawable getIconDrawable() {
        return ResHelper.getIconDrawable(mIconName);
    }

    public Drawable getSelectedIconDrawable() {
        return ResHelper.getIconDrawable(mSelectedIconName);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isHighlighted() {
        return mHighlighted;
    }

    public void setHighlighted(boolean highlighted) {
        mHighlighted = highlighted;
    }

    public boolean isShowDot() {
        return mShowDot;
    }

    public void setShowDot(boolean showDot) {
        mShowDot = showDot;
    }
}
