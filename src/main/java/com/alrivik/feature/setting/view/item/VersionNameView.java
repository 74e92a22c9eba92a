/*
 * Builds one row of a settings screen that shows an icon and a version string on top of a
 * pill-shaped colored background. The frame holds two horizontal layers: a full-size background
 * made of a left half circle, a stretching middle view and a right half circle, and a content
 * layer with the icon and the text. The constructor stores the key, text, icon name and status
 * before building the views, because the build step reads them. Colors and the icon drawable are
 * looked up by resource name, so a theme change re-applies them, and a click reports the key and
 * icon name to the registered callback.
 */
package com.alrivik.feature.setting.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririlin.browser.R;
import com.alrivik.feature.setting.model.SettingItemData;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.HalfCircleView;
import com.alrivik.ui.widget.TextView;

/**
 * 版本号
 */
public class VersionNameView extends FrameLayout implements ISettingItemView {

    /**
     * Holds the icon and the version text, sized to its content between the left and right
     * margins. It is created and added to the frame on the first call to its getter.
     */
    private LinearLayout mContainerLayer;

    /**
     * Full-size layer that holds the three background pieces. Like the content layer, it is added
     * to the frame only when its getter is first called.
     */
    private LinearLayout mBackgroundLayer;

    /**
     * Lazily creates the content layer and adds it to this frame. Views added later are drawn
     * above earlier ones, so the order of the first getter calls decides which layer is on top.
     */
    private LinearLayout getContainerLayer() {
        if (mContainerLayer == null) {
            mContainerLayer = new LinearLayout(getContext());
            mContainerLayer.setOrientation(LinearLayout.HORIZONTAL);

            LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            containerParams.setMargins(ResHelper.getDimenPixelSize(R.dimen.version_name_view_left_margin), 0, ResHelper.getDimenPixelSize(R.dimen.version_name_view_right_margin), 0);
            containerParams.gravity = Gravity.CENTER_VERTICAL;

            addView(mContainerLayer, containerParams);

        }

        return mContainerLayer;
    }

    private LinearLayout getBackgroundLayer() {
        if (mBackgroundLayer == null) {
            mBackgroundLayer = new LinearLayout(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            mBackgroundLayer.setOrientation(LinearLayout.HORIZONTAL);
            addView(mBackgroundLayer, layoutParams);
        }

        return mBackgroundLayer;
    }

    private int mKey;


    /**
     * Only stored and returned here; nothing in this view changes with it.
     */
    private boolean mEnableStatus;

    private TextView mVersionView;

    /**
     * Copied into the text view once in init, so changing it later does not change what is shown.
     */
    private String mVersionText;

    private ImageView mIcon;

    private String mIconDrawableName;

    /**
     * The setters run before init because init reads the version text and initResources reads the
     * icon name.
     */
    public VersionNameView(Context context, int key, String title, String value, boolean status) {
        super(context);
        setOnClickListener(this);
        setKey(key);
        setTitle(title);
        setValue(value);
        setStatus(status);
        init();
    }

    private void init() {

        mVersionView = new TextView(getContext());
        mVersionView.setText(getVersionText());
        mVersionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimension(R.dimen.about_setting_view_version_name_text_size));
        mVersionView.setPadding(ResHelper.getDimenPixelSize(R.dimen.version_name_view_version_text_left_padding), 0, 0, 0);
        mVersionView.setGravity(Gravity.CENTER_VERTICAL);

        initLayout();
        initResources();
    }

    private HalfCircleView mLeftBgView;

    private View mBgView;

    private HalfCircleView mRightBgView;

    /**
     * The background pieces are built first, so the background layer is added to the frame before
     * the content layer and is drawn beneath the icon and text.
     */
    private void initLayout() {
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ResHelper.getDimenPixelSize(R.dimen.version_name_view_bg_circle_width), LayoutParams.MATCH_PARENT);
            mLeftBgView = new HalfCircleView(getContext());
            getBackgroundLayer().addView(mLeftBgView, params);
        }

        {
            LinearLayout.LayoutParams bgViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mBgView = new View(getContext());
            // Weight 1 lets the middle piece take the width left between the two fixed-width half
            // circles, so the background stretches with the row.
            bgViewParams.weight = 1f;
            getBackgroundLayer().addView(mBgView, bgViewParams);
        }

        {
            mRightBgView = new HalfCircleView(getContext());
            // right-hand half circle
            mRightBgView.setType(1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ResHelper.getDimenPixelSize(R.dimen.version_name_view_bg_circle_width), LayoutParams.MATCH_PARENT);
            getBackgroundLayer().addView(mRightBgView, params);
        }

        {
            mIcon = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ResHelper.getDimenPixelSize(R.dimen.version_name_view_icon_size), LayoutParams.MATCH_PARENT);
            // Fixed width from the icon-size dimension, with the full height of the content layer.
            getContainerLayer().addView(mIcon,  params);
        }

        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            getContainerLayer().addView(mVersionView, params);
        }
    }

    /**
     * The null checks let this run safely at any time, and the colors are read again on each call
     * so a theme change picks up new values. Both half circles and the middle piece use the same
     * color to form one continuous pill shape.
     */
    private void initResources() {
        final int bgColor = ResHelper.getColor("about_setting_view_version_name_background_color");


        if (mVersionView != null) {
            mVersionView.setTextColor(ResHelper.getColor("about_setting_view_version_name_text_color"));
        }

        if (mLeftBgView != null) {
            mLeftBgView.setColor(bgColor);
        }

        if (mRightBgView != null) {
            mRightBgView.setColor(bgColor);
        }

        if (mBgView != null) {
            mBgView.setBackgroundColor(bgColor);
        }

        // With an empty or null name the icon keeps whatever drawable it had before.
        if (mIcon != null && !TextUtils.isEmpty(mIconDrawableName)) {
            mIcon.setImageDrawable(ResHelper.getDrawable(mIconDrawableName));
        }
    }

    @Override
    public int getKey() {
        return mKey;
    }

    @Override
    public boolean getStatus() {
        return mEnableStatus;
    }

    /**
     * The title of this item is the version text.
     */
    @Override
    public String getTitle() {
        return mVersionText;
    }

    @Override
    public String getValue() {
        // The value of this item is the icon drawable name, and this is what onClick passes to the
        // callback.
        return mIconDrawableName;
    }

    public String getVersionText() {
        return mVersionText;
    }

    @Override
    public void setKey(int key) {
        mKey = key;
    }

    @Override
    public void setTitle(String title) {
        setVersionText(title);
    }

    @Override
    public void setValue(String value) {
        setIconDrawableName(value);
    }

    public void setIconDrawableName(String iconDrawableName) {
        mIconDrawableName = iconDrawableName;
    }

    public void setVersionText(String versionText) {
        mVersionText = versionText;
    }

    @Override
    public void setStatus(boolean status) {
        mEnableStatus = status;
    }

    /**
     * Only stores the name. The icon picks it up the next time initResources runs, for example on
     * a theme change.
     */
    @Override
    public void updateValue(String value) {
        setIconDrawableName(value);
    }

    @Override
    public void updateStatus(boolean status) {
        setStatus(status);
    }

    @Override
    public void onThemeChanged() {
        initResources();
    }

    private SettingItemView.ISettingItemViewCallback mSettingItemViewCallback;

    @Override
    public void setSettingItemViewCallback(SettingItemView.ISettingItemViewCallback callback) {
        mSettingItemViewCallback = callback;
    }

    /**
     * Clicks are dropped while no callback is set. Otherwise the callback gets this view, the key
     * and the icon drawable name.
     */
    @Override
    public void onClick(View v) {
        if (mSettingItemViewCallback != null) {
            mSettingItemViewCallback.onSettingItemViewClick(this, getKey(), getValue());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mContainerLayer.getMeasuredWidth();
        super.onMeasure(width, heightMeasureSpec);
    }

    @Override
    public View getSettingItemView() {
        return this;
    }

    @Override
    public SettingItemData getSettingItemData() {
        return null;
    }

    @Override
    public void setSettingItemData(SettingItemData data) {

    }

    @Override
    public void setViewVisibility(int visibility) {

    }

    @Override
    public byte getSettingItemViewType() {
        return 0;
    }
}
