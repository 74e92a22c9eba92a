/*
 * Shows a setting item that is just an image, loading it by treating the item's value as a
 * drawable name. The constructor stores key, title, value and status, then loads the image, so the
 * value must be set first. A theme change reloads the drawable, and a click reports key and value
 * to the registered callback. The data, update and visibility methods do nothing, and
 * getSettingItemData returns null.
 */
package com.alrivik.feature.setting.view.item;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.alrivik.feature.setting.model.SettingItemData;
import com.alrivik.ui.resource.ResHelper;

public class ImageSettingItemView extends AppCompatImageView implements ISettingItemView {

    private static final String TAG = "ImageSettingItemView";

    private static final byte SETTING_TIEM_TYPE = 4;
    /**
     * 设置项的id
     */
    private int mKey;
    /**
     * 设置项的展示内容
     */
    private String mTitle;
    /**
     * 图片drawable的名字
     */
    private String mImageDrawableName;
    /**
     * 当前Item是否可用。False：此项为不可用状态，暂时不能点击/修改；True：此项为可用状态，随时可点击/修改
     */
    private boolean mEnableStatus;

    public ImageSettingItemView(Context context, int key, String title, String value, boolean initEnable) {
        super(context);

        setKey(key);
        setTitle(title);
        setValue(value);
        setStatus(initEnable);
        // The view registers itself, so every tap goes to onClick below.
        setOnClickListener(this);

        init();
        // 初始化资源
        initResources();
    }

    private void init() {
    }

    /**
     * 初始化各成员的资源
     */
    private void initResources() {
        // The stored value is used as a resource name, so a changed value shows only after the
        // next theme change reloads it.
        setImageDrawable(ResHelper.transformDrawable(ResHelper.getDrawable(getValue())));
    }

    @Override
    public void onThemeChanged() {
        initResources();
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
        return mEnableStatus;
    }

    @Override
    public void setStatus(boolean status) {
        // Only records the flag; onClick does not read it, so a disabled item still reports
        // clicks.
        mEnableStatus = status;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void setValue(String value) {
        // value属性在这里存储的是图片drawable的名字
        mImageDrawableName = value;
    }

    @Override
    public String getValue() {
        return mImageDrawableName;
    }

    private SettingItemView.ISettingItemViewCallback mSettingItemViewCallback;

    @Override
    public void setSettingItemViewCallback(SettingItemView.ISettingItemViewCallback viewCallback) {
        mSettingItemViewCallback = viewCallback;
    }

    @Override
    public void onClick(View v) {
        // With no callback registered, a click is ignored.
        if (null != mSettingItemViewCallback) {
            mSettingItemViewCallback.onSettingItemViewClick(this, getKey(), getValue());
        }
    }

    @Override
    public byte getSettingItemViewType() {
        return SETTING_TIEM_TYPE;
    }

    @Override
    public SettingItemData getSettingItemData() {
        return null;
    }

    @Override
    public void setSettingItemData(SettingItemData data) {
    }

    @Override
    public void updateValue(String value) {
    }

    @Override
    public void updateStatus(boolean status) {
    }

    @Override
    public View getSettingItemView() {
        return this;
    }

    @Override
    public void setViewVisibility(int visibility) {
    }
}
