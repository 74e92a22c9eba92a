/*
 * Shows one toolbar item as a 24dp icon with an optional small title beneath it. The icon file is
 * chosen from a day name and a night name, and onThemeChanged reloads it and applies the theme's
 * icon colour. Callers that change either name must call onThemeChanged afterwards for the icon to
 * update.
 */
package com.alrivik.feature.webwindow;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;

/**
 * One item of a toolbar: its icon, centred, in the day theme's icon or the night theme's one
 * (the same unless a dark icon is given); with a title, the icon stands over it.
 */
public class ToolbarItemView extends FrameLayout {
    private final ImageView mIcon;
    private String mIconName;
    private String mDarkIconName;
    private TextView mTitle;

    public ToolbarItemView(Context context, String iconName) {
        // The same name serves both themes, so the icon changes only in colour.
        this(context, iconName, iconName);
    }

    public ToolbarItemView(Context context, String iconName, String darkIconName) {
        super(context);
        mIconName = iconName;
        mDarkIconName = darkIconName;
        mIcon = new ImageView(context);
        int size = ResHelper.dpToPx(24);
        addView(mIcon, new LayoutParams(size, size, Gravity.CENTER));
        onThemeChanged();
    }

    /** The item's word under its icon. */
    public void setTitle(CharSequence title) {
        // The first title creates the text view and moves the icon from the centre to the top,
        // leaving a 6dp margin at the top and bottom. Later calls only replace the text.
        if (mTitle == null) {
            mTitle = new TextView(getContext());
            mTitle.setTextSize(10);
            addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            LayoutParams iconParams = (LayoutParams) mIcon.getLayoutParams();
            iconParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            iconParams.topMargin = ResHelper.dpToPx(6);
            ((LayoutParams) mTitle.getLayoutParams()).bottomMargin = ResHelper.dpToPx(6);
            // This colours the title that was just created, since the constructor's call ran
            // before the title existed.
            onThemeChanged();
        }
        mTitle.setText(title);
    }

    /**
     * This only stores the name; the drawable stays the same until onThemeChanged runs.
     */
    public void setIconName(String iconName) {
        mIconName = iconName;
    }

    public void setDarkIconName(String darkIconName) {
        mDarkIconName = darkIconName;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public void onThemeChanged() {
        // The dark name is used only in the night theme and only when it is non-null; otherwise
        // the day name is used. If that name is null too, the icon is cleared.
        String name = ResHelper.isNightTheme() && mDarkIconName != null ? mDarkIconName : mIconName;
        mIcon.setImageDrawable(name == null ? null : ResHelper.getDrawable(name));
        mIcon.setColorFilter(ResHelper.getColor("default_iconcolor", 1.0f));
        if (mTitle != null) {
            mTitle.setTextColor(ResHelper.getColor("default_iconcolor", 1.0f));
        }
    }
}
