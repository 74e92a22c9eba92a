/*
 * Builds the home page's bottom toolbar as a horizontal row of item views, one per requested type.
 * The constructor adds items in the order given, records each by type in a map, and then applies
 * the theme to the background and to every item. getItemView hands items to callers by type, and
 * onThemeChanged walks the items in their row order.
 */
package com.alrivik.feature.webwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StringDef;

import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The home page's bottom toolbar: its items in a row of equal widths, each found by its type (the
 * names that the toolbar tips and the operation lotties name their target item by).
 */
public class HomeToolbar extends LinearLayout implements IHomeToolbar {

    public static final String ITEM_HOME = "home";
    public static final String ITEM_CHOICE = "choice";
    public static final String ITEM_CLOUD_DRIVE = "clouddrive";
    public static final String ITEM_MULTI_WINDOW = "multiwindow";
    public static final String ITEM_USER_CENTER = "usercenter";

    @StringDef({ITEM_HOME, ITEM_CHOICE, ITEM_CLOUD_DRIVE, ITEM_MULTI_WINDOW, ITEM_USER_CENTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    /** The cloud drive item's own icon, which its CMS data may replace for a while. */
    public static final String ICON_CLOUD_DRIVE = "home_toolbar_clouddrive.svg";

    private final Map<String, ToolbarItemView> mItems = new LinkedHashMap<>();

    public HomeToolbar(Context context) {
        // The full toolbar has all five items; SimplifiedHomeToolbar passes a shorter list through
        // the other constructor.
        this(context, ITEM_HOME, ITEM_CHOICE, ITEM_CLOUD_DRIVE, ITEM_MULTI_WINDOW, ITEM_USER_CENTER);
    }

    /** A toolbar of the given items, in this order. */
    protected HomeToolbar(Context context, @ItemType String... items) {
        super(context);
        setOrientation(HORIZONTAL);
        setMinimumHeight(ResHelper.getDimenInt(R.dimen.bottom_bar_height));
        // A type matching none of the five constants is skipped without an item. A repeated type
        // adds a second view, and the map keeps only the last one.
        for (String item : items) {
            if (ITEM_HOME.equals(item)) {
                addItem(ITEM_HOME, "home_toolbar_home.svg", R.string.home_toolbar_home);
            } else if (ITEM_CHOICE.equals(item)) {
                addItem(ITEM_CHOICE, "home_toolbar_choice.svg", R.string.home_toolbar_choice);
            } else if (ITEM_CLOUD_DRIVE.equals(item)) {
                addItem(ITEM_CLOUD_DRIVE, ICON_CLOUD_DRIVE, R.string.home_toolbar_clouddrive);
            } else if (ITEM_MULTI_WINDOW.equals(item)) {
                addItem(ITEM_MULTI_WINDOW, "home_toolbar_multiwindow1.svg", R.string.home_toolbar_multiwindow);
            } else if (ITEM_USER_CENTER.equals(item)) {
                addItem(ITEM_USER_CENTER, "home_toolbar_usercenter.svg", R.string.home_toolbar_usercenter);
            }
        }
        // This runs after every item is added, so the new row takes the current theme's background
        // and icon colour at once.
        onThemeChanged();
    }

    private void addItem(@ItemType String type, String iconName, int descriptionId) {
        ToolbarItemView item = new ToolbarItemView(getContext(), iconName);
        item.setTitle(getResources().getString(descriptionId));
        mItems.put(type, item);
        // A zero width with weight 1 gives every item an equal share of the row, for example 216px
        // each for five items across 1080px, or 360px each for three.
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    @Override
    public View getItemView(@ItemType String itemType) {
        // A type this toolbar was not built with gives null, so the simplified toolbar returns
        // null for the choice and cloud drive items.
        return itemType == null ? null : mItems.get(itemType);
    }

    @Override
    public void onThemeChanged() {
        setBackgroundColor(ResHelper.getColor("default_background_white", 1.0f));
        // The LinkedHashMap keeps insertion order, so the items are refreshed in the same
        // left-to-right order they appear.
        for (ToolbarItemView item : mItems.values()) {
            item.onThemeChanged();
        }
    }
}
