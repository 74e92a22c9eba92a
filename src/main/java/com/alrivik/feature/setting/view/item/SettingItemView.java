/*
 * Holds the state shared by every settings row (key, title, subtitle, value, status, data and
 * callback) and lays the row out as a horizontal strip with a minimum height, into which a
 * subclass's init() adds its views. Construction stores the fields, calls init() and then
 * enable(). A click passes the row, its key and its current value to the callback the page set.
 */
package com.alrivik.feature.setting.view.item;

import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bririlin.browser.R;
import com.alrivik.feature.setting.model.SettingItemData;
import com.alrivik.ui.resource.ResHelper;

/**
 * The base of the settings rows: a horizontal row of fixed height holding what a subclass's
 * init() adds. A click (after the row's cooling time) goes to the row's callback with its key and
 * value; while disabled the row takes no clicks.
 */
public abstract class SettingItemView extends LinearLayout implements ISettingItemView, View.OnClickListener {

    /** Where a row's clicks go: its settings page, which hands them to the setting controller. */
    public interface ISettingItemViewCallback {
        void onSettingItemViewClick(ISettingItemView view, int key, Object value);
    }

    private int mKey;
    private String mTitle;
    private String mSubTitle;
    private String mValue;
    private boolean mStatus;
    private SettingItemData mSettingItemData;
    private ISettingItemViewCallback mCallback;
    /**
     * Uptime of the last click accepted by overCoolingTime; zero means none yet, so the first
     * click always passes.
     */
    private long mLastClickTime;

    public SettingItemView(Context context, int key, String title, String value, boolean initEnable) {
        super(context);
        mKey = key;
        mTitle = title;
        mValue = value;
        // The fields are stored before init() so an overriding init(), and anything it calls, can
        // already read the title and value.
        mStatus = initEnable;
        init();
        // Must come after init(), which always registers the click listener; for a disabled row
        // this removes it again. mStatus starts with the same flag, but later setStatus calls
        // leave the listener as it is.
        enable(initEnable);
    }

    public void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ResHelper.dpToPxI(56));
        setBackgroundDrawable(getItemBackground());
        setOnClickListener(this);
    }

    void enable(boolean status) {
        // Enabling only swaps the click listener; the row keeps its look and mStatus is unchanged.
        setOnClickListener(status ? this : null);
    }

    public android.graphics.drawable.Drawable getItemBackground() {
        return ResHelper.getRoundRectDrawable(0, ResHelper.getColor("default_background_white"));
    }

    public int getTitleTextColor() {
        return ResHelper.getColor("default_maintext_gray");
    }

    public float getTitleTextSize() {
        return ResHelper.dpToPxF(15);
    }

    public int getItemLeftPadding() {
        return ResHelper.dpToPxI(24);
    }

    /** The tag that UI automation finds the row by. */
    public String getUiAutoTag() {
        // With key 7 the tag is setting_item_7.
        return "setting_item_" + mKey;
    }

    public long getClickCoolingTime() {
        // With zero cooling, overCoolingTime accepts every click.
        return 0;
    }

    /** True when the cooling time has passed since the last accepted click (and records this one). */
    public boolean overCoolingTime() {
        long now = SystemClock.uptimeMillis();
        // Example with a 500 ms cooling time: last accepted click at 1000, a click at 1300 gives
        // 300 < 500 and is refused without updating the time; a click at 1600 gives 600 and is
        // accepted and recorded.
        if (mLastClickTime != 0 && now - mLastClickTime < getClickCoolingTime()) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            // Passes mValue as it is now, so the page receives whatever setValue or updateValue
            // last stored; without a callback the click does nothing.
            mCallback.onSettingItemViewClick(this, mKey, mValue);
        }
    }

    @Override
    public int getKey() {
        return mKey;
    }

    @Override
    public void setKey(int key) {
        mKey = key;
    }

    @Override
    public boolean getStatus() {
        return mStatus;
    }

    @Override
    public void setStatus(boolean status) {
        mStatus = status;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public void setSettingItemViewCallback(ISettingItemViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public SettingItemData getSettingItemData() {
        return mSettingItemData;
    }

    @Override
    public void setSettingItemData(SettingItemData data) {
        mSettingItemData = data;
    }

    @Override
    public void updateValue(String value) {
        // Goes through setValue so a subclass override, such as the arrow row also updating its
        // right text, runs too.
        setValue(value);
    }

    @Override
    public void updateStatus(boolean status) {
        setStatus(status);
    }

    @Override
    public View getSettingItemView() {
        return this;
    }

    @Override
    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void onThemeChanged() {
        // Rebuilds the background so it takes the current theme's colour.
        setBackgroundDrawable(getItemBackground());
    }
}
