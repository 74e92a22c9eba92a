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
    private String mIconName;
    private final String mSelectedIconName;
    private final int mDescriptionResId;
    private String mTitle;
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

    /** A title that follows the page (the report item's wording). */
    public void setTitle(String title) {
        mTitle = title;
    }

    /** An icon that follows the item's state (fit screen on or off), by resource name. */
    public void setIconName(String iconName) {
        mIconName = iconName;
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

    // what the main menu's panel shows of an item

    private com.alrivik.feature.mainmenu.model.MenuBannerData mBanner;
    private String mImageUrl;
    private String mLabel;
    private String mSubLabel;
    private int mStyle = MenuItemView.STYLE_DEFAULT;

    /** The banner (its picture) that a banner item shows over the panel; null for other items. */
    public com.alrivik.feature.mainmenu.model.MenuBannerData getBanner() {
        return mBanner;
    }

    public void setBanner(com.alrivik.feature.mainmenu.model.MenuBannerData banner) {
        mBanner = banner;
    }

    /** The picture of the panel's left item (the account's avatar): a web address, else none. */
    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /** The left item's picture when it has no web address: its icon. */
    public Drawable getImageDrawable() {
        return getIconDrawable();
    }

    public String getLabel() {
        return mLabel;
    }

    public String getSubLabel() {
        return mSubLabel;
    }

    /** The left item's two lines (the account's name and its line under it). */
    public void setLabels(String label, String subLabel) {
        mLabel = label;
        mSubLabel = subLabel;
    }

    /** How the item's cell draws it (MenuItemView's styles). */
    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    // when the user last used the item's tool (the sniffer's recent tools)

    private long mLastUseTime;

    public long getLastUseTime() {
        return mLastUseTime;
    }

    public void setLastUseTime(long lastUseTime) {
        mLastUseTime = lastUseTime;
    }
}
