/*
 * Renders a boolean setting row with a bold title and a smaller gray subtitle stacked on the left
 * and a checkbox on the right, keeping the item's string value ("true"/"false") in step with the
 * checkbox. A click on the row toggles the checkbox, the checked-change listener writes the new
 * value through setValue, and setValue forwards a click to the parent class only when the value
 * really changed. When mProhibitToggleNowWhenClick is set, clicks are forwarded without toggling
 * and checkbox changes are not stored. updateValue pushes external values in without the listener
 * re-entering setValue.
 */
package com.alrivik.feature.setting.view.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.BooleanSettingItemViewCheckBox;
import com.alrivik.ui.widget.TextView;

/**
 * Boolean型的两行标题的选择框View
 *
 * <pre>
 *     +----------------------------------------+
 *     |  Title                                +|
 *     |  Sub Title                            +|
 *     +----------------------------------------+
 * </pre>
 */

public class BooleanWithTwoTitleSettingItemView extends SettingItemView implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "BooleanTwoItemView";
    private static final byte SETTING_ITME_TYPE = 12;

    private TextView mTitleView;
    private TextView mSubTitleView;

    private BooleanSettingItemViewCheckBox mCheckBox;
    private boolean mProhibitToggleNowWhenClick;

    // 点击item的冷却时间，如果正在冷却中，则点击item不响应
    private static final long ITEM_CLICK_COOLING_TIME_IN_MS = 300;

    /**
     * setSubTitle dereferences mSubTitleView without a null check, so init() must already have
     * created the views by the time the parent constructor returns.
     */
    public BooleanWithTwoTitleSettingItemView(@NonNull Context context, int key, String title, String subTitle, String value, boolean initEnable) {
        super(context, key, title, value, initEnable);
        setSubTitle(subTitle);
    }

    @Override
    public byte getSettingItemViewType() {
        return SETTING_ITME_TYPE;
    }

    private int getSubTitleTextColor() {
        return ResHelper.getColor("default_commentstext_gray");
    }

    private float getSubTitleTextSize() {
        // Converted to pixels here and applied with COMPLEX_UNIT_PX, so the 11dp is not scaled a
        // second time.
        return ResHelper.dpToPxF(11);
    }

    @Override
    public void init() {
        super.init();
        mTitleView = new TextView(getContext());
        mTitleView.setTypeface(null, Typeface.BOLD);
        mTitleView.setTag(R.id.ui_auto, getUiAutoTag());
        initTitleView(mTitleView);

        mSubTitleView = new TextView(getContext());
        // 设置子标题的文案和字号
        mSubTitleView.setText(getSubTitle());
        mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSubTitleTextSize());
        initTitleView(mSubTitleView);

        mCheckBox = new BooleanSettingItemViewCheckBox(getContext());
        // The listener is attached before the initial setChecked, so a true initial value goes
        // through onCheckedChanged and setValue; a click fires then only if the normalized string
        // differs, for example "TRUE" becoming "true".
        mCheckBox.setOnCheckedChangeListener(this);
        // Boolean.valueOf(String) is true only for "true" in any letter case, so null, empty or
        // any other text leaves the box unchecked.
        mCheckBox.setChecked(Boolean.valueOf(getValue()));

        // 初始化资源
        initResources();
        // 初始化布局
        initLayout();
    }

    @Override
    void enable(boolean status) {
        // Does nothing before init() has built the views; when disabled, the row stops taking
        // clicks and the title turns the same gray as the subtitle.
        if (null != mTitleView) {
            if (status) {
                mTitleView.setTextColor(getTitleTextColor());
                setOnClickListener(this);
            } else {
                mTitleView.setTextColor(ResHelper.getColor("default_commentstext_gray"));
                setOnClickListener(null);
            }
            mCheckBox.setEnabled(status);
        }
    }

    /**
     * 初始化标题
     */
    private void initTitleView(TextView titleView) {
        if (null != titleView) {
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the text column take the width left over beside the
        // checkbox, which is added after it with a 24dp right margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(linearLayout, layoutParams);
        // 标题
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.bottomMargin = ResHelper.dpToPxI(2.0f);
        mTitleView.setPadding(getItemLeftPadding(), 0, 0, 0);
        linearLayout.addView(mTitleView, titleLayoutParams);
        // 子标题
        LinearLayout.LayoutParams subTitleTextLinerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSubTitleView.setPadding(getItemLeftPadding(), 0, 0, 0);
        linearLayout.addView(mSubTitleView, subTitleTextLinerLayoutParams);
        // 开关
        LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkBoxLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        checkBoxLayoutParams.rightMargin = ResHelper.dpToPxI(24.0f);
        addView(mCheckBox, checkBoxLayoutParams);
    }

    /**
     * 初始化各成员的资源
     */
    private void initResources() {
        mTitleView.setText(getTitle());
        mTitleView.setTextColor(getTitleTextColor());
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleTextSize());
        if (null != mSubTitleView) {
            mSubTitleView.setTextColor(getSubTitleTextColor());
        }
    }

    @Override
    public void onThemeChanged() {
        // Re-applies title text, colors and size so they follow the new theme; the subtitle text
        // is left as it was.
        initResources();
    }

    public void toggle() {
        if (null != mCheckBox) {
            mCheckBox.toggle();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When the flag is set, a checkbox change is shown on screen but not stored as the value.
        if (!mProhibitToggleNowWhenClick) {
            setValue(String.valueOf(isChecked));
        }
    }

    public void setProhibitToggleNowWhenClick(boolean prohibitToggleNowWhenClick) {
        mProhibitToggleNowWhenClick = prohibitToggleNowWhenClick;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive during the 300 ms cooling window are dropped.
        if (!overCoolingTime()) {
            return;
        }

        // The toggle reaches the parent click through onCheckedChanged and setValue, so calling
        // super.onClick here as well would report the click twice.
        if (null != mCheckBox && !mProhibitToggleNowWhenClick) {
            mCheckBox.toggle();
        } else {
            super.onClick(this);
        }
    }

    @Override
    public void setValue(String value) {
        final String oldValue = getValue();
        super.setValue(value);

        // Empty or unchanged values fire nothing; for example, old "false" and new "true" fires
        // one click.
        if (!TextUtils.isEmpty(value) && !value.equals(oldValue)) {
            // 当value有变化时，通过父类的onClick发出点击事件
            super.onClick(this);
        }
    }

    @Override
    public void updateValue(String value) {
        // Goes through setValue, so an external change also fires the click event. The checkbox
        // is then synced without going through onCheckedChanged.
        setValue(value);
        if (null != mCheckBox) {
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(Boolean.valueOf(value));
            mCheckBox.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void updateStatus(boolean status) {
    }

    public TextView getSubTitleView() {
        return mSubTitleView;
    }

    @Override
    public void setSubTitle(String subTitle) {
        super.setSubTitle(subTitle);
        mSubTitleView.setText(subTitle);
    }

    @Override
    public long getClickCoolingTime() {
        return ITEM_CLICK_COOLING_TIME_IN_MS;
    }
}
