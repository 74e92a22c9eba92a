/*
 * Builds a horizontal color chooser: a picker toggle button, a palette button, a custom-color
 * swatch and a scrolling row of preset colors read from a JSON asset. Clicks are reported through
 * OnEventChangedListener, with colors as 0..1 floats and a flag telling the swatch apart from a
 * preset. A preset highlight and a swatch selection are kept apart: choosing one clears the other,
 * and adapter position -1 means no preset is highlighted. mEditAble gates every click handler,
 * while setSelect and updatePickerColor let the host push an outside color back into the strip.
 */
package com.veltatix.editor.common.view.colorpick;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.editor.common.adapter.ColorViewAdapter;
import com.veltatix.editor.common.view.CircleColorImageView;
import com.veltatix.engine.bean.EffectColor;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.List;

public class ColorMultiSelectLayout extends LinearLayout {

    /**
     * Command tag given to every preset built by getColorList; the item click handler matches on
     * it.
     */
    private static final String CMD_SELECT_COLOR = "select_color";
    /**
     * Asset holding a JSON array of ColorInfo objects, one per preset.
     */
    private static final String COLOR_ASSETS_PATH = "color/colorAxis.json";

    private CircleColorImageView mPickerColorView;
    private ImageView mIvColorPicker;
    private View mColorPickerLayout;
    private ImageView mIvColorPalette;
    private ColorViewAdapter mColorAdapter;

    /**
     * Toggle state of the picker button, flipped on each click of its layout and also set by
     * selectColorPickerView.
     */
    private boolean mSelectedColorPicker;
    /**
     * When false, every click handler returns at once without changing selection or notifying the
     * listener.
     */
    private boolean mEditAble = true;

    private OnEventChangedListener mOnEventChangedListener;

    public ColorMultiSelectLayout(@NonNull Context context) {
        this(context,null);
    }

    public ColorMultiSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ColorMultiSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first: the listeners are attached to views and to the adapter that it
        // creates.
        initView(context, attrs);
        initListener();
    }

    /**
     * Reads the asset text and wraps each parsed color in a ColorItem with resId 0, the select
     * command and padding 0; empty or missing text gives an empty list, so the strip shows no
     * presets.
     */
    private List<ColorItem> getColorList() {
        List<ColorItem> mColorList = new ArrayList<>();
        String json = ResourceUtils.readAssetText(COLOR_ASSETS_PATH, "UTF-8");
        ColorItem item;
        List<ColorItem.ColorInfo> colorList;
        if (!TextUtils.isEmpty(json)) {
            colorList = GsonUtils.fromJson(json, new TypeToken<List<ColorItem.ColorInfo>>(){}.getType());
            for (ColorItem.ColorInfo colorInfo : colorList) {
                item = new ColorItem(colorInfo, 0, CMD_SELECT_COLOR, 0);
                mColorList.add(item);
            }
        }
        return mColorList;
    }

    private void initListener() {
        mColorPickerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mEditAble) {
                    return;
                }
                // The assignment flips the stored state and passes the new value on, so icon and
                // background change with it.
                selectColorPickerView(mSelectedColorPicker = !mSelectedColorPicker);
                showPickerColorView();
                if (mOnEventChangedListener != null) {
                    mOnEventChangedListener.onPickerSelected(!mSelectedColorPicker);
                }
            }
        });
        mIvColorPalette.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!mEditAble) {
                    return;
                }
                if (mOnEventChangedListener != null) {
                    mOnEventChangedListener.onColorPanelSelected();
                }
            }
        });
        mPickerColorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mEditAble) {
                    return;
                }
                // Position -1 removes the preset highlight, so only the swatch shows as chosen.
                mColorAdapter.setSelectedPosition(-1);
                mPickerColorView.selected(true);
                if (mOnEventChangedListener != null) {
                    int color = mPickerColorView.getColor();
                    // Scales each 0..255 channel into the 0..1 range ColorInfo uses; for example,
                    // alpha 255 becomes 1.0 and red 128 becomes about 0.502.
                    float a = Color.alpha(color) / 255f;
                    float r = Color.red(color) / 255f;
                    float g = Color.green(color) / 255f;
                    float b = Color.blue(color) / 255f;
                    mOnEventChangedListener.onColorSelected(a, r, g, b, true);
                }
            }
        });
        mColorAdapter.setOnItemClickListener(new ColorViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(ColorItem item, int position) {
                if(!mEditAble) {
                    return;
                }
                String cmd = item.cmd;
                // Highlights the tapped preset and deselects the swatch, keeping only one
                // selection.
                mColorAdapter.setSelectedPosition(position);
                mPickerColorView.selected(false);
                if (mOnEventChangedListener != null) {
                    // Preset items carry this command and are reported directly; an item with
                    // another command is reported only if it has a color.
                    if (CMD_SELECT_COLOR.equals(cmd)) {
                        mOnEventChangedListener.onColorSelected(item.colorInfo.a, item.colorInfo.r, item.colorInfo.g, item.colorInfo.b, false);
                    } else {
                        if (item.colorInfo != null) {
                            mOnEventChangedListener.onColorSelected(item.colorInfo.a, item.colorInfo.r, item.colorInfo.g, item.colorInfo.b, false);
                        }
                    }
                }
            }
        });
    }

    private void initView(final Context context,  @Nullable AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        View view = View.inflate(context, R.layout.layout_multi_selected_color, this);
        mIvColorPicker = view.findViewById(R.id.iv_color_picker);
        mColorPickerLayout = view.findViewById(R.id.fl_color_picker);
        mIvColorPalette = view.findViewById(R.id.iv_color_palette);
        mPickerColorView = view.findViewById(R.id.picker_color);
        RecyclerView colorListView = view.findViewById(R.id.rv_color_list);
        colorListView.setLayoutManager(new LinearLayoutManagerWrapper(context, HORIZONTAL, false));
        // Pixel sizes for the item decoration are taken from density-independent values so spacing
        // stays the same across screens.
        int dp8 = SizeUtils.dp2px(8);
        int dp4 = SizeUtils.dp2px(4);
        colorListView.addItemDecoration(new PaddingItemDecoration(dp4, dp4, dp8, dp8));
        mColorAdapter = new ColorViewAdapter(SizeUtils.dp2px(34));
        // Presets are loaded from assets on the constructing thread, during construction.
        mColorAdapter.setData(getColorList());
        colorListView.setAdapter(mColorAdapter);
    }

    public boolean colorPickerViewSelected() {
        return mSelectedColorPicker;
    }

    /**
     * Updates the stored state and the visuals together: the selected icon on a white background
     * when on, the plain icon on the other background when off.
     */
    public void selectColorPickerView(boolean selected) {
        mSelectedColorPicker = selected;
        if (selected) {
            mIvColorPicker.setImageResource(R.mipmap.ic_editor_pick_color_selected);
            mColorPickerLayout.setBackgroundResource(R.drawable.bg_round_solid_white);
        } else {
            mIvColorPicker.setImageResource(R.mipmap.ic_editor_pick_color);
            mColorPickerLayout.setBackgroundResource(R.drawable.bg_round_solid_393939);
        }
    }

    public void setEditAble(boolean bEdit) {
        mEditAble = bEdit;
        // Also passes null to the adapter's setSelectedColor.
        mColorAdapter.setSelectedColor(null);
    }

    public void setOnEventChangedListener(OnEventChangedListener listener) {
        this.mOnEventChangedListener = listener;
    }

    /**
     * Turns the picker toggle off, then asks the adapter to match the color to a preset. If no
     * preset matches (position below 0) and the color is not null, the swatch is made visible and
     * takes that color; otherwise the swatch is deselected, which also happens for a null color.
     */
    public void setSelect(EffectColor color) {
        selectColorPickerView(false);
        if (mColorAdapter != null) {
            mColorAdapter.setSelectedColor(color);
            if (mColorAdapter.getSelectedPosition() < 0 && color != null) {
                showPickerColorView();
                // setColor takes the channels in r, g, b, a order, unlike ColorInfo's a, r, g, b
                // constructor.
                mPickerColorView.setColor(color.r, color.g, color.b, color.a, true);
            } else {
                mPickerColorView.selected(false);
            }
        }
    }

    public void setSelectPicker(boolean select) {
        mPickerColorView.selected(select);
    }

    public void showPickerColorView() {
        // Checking first skips a visibility change when the swatch is already shown.
        if (mPickerColorView.getVisibility() != VISIBLE) {
            mPickerColorView.setVisibility(VISIBLE);
        }
    }

    /**
     * Puts an outside color on the swatch and clears any preset highlight; a null color leaves
     * everything unchanged. It does not show the swatch or mark it selected.
     */
    public void updatePickerColor(EffectColor color) {
        if (color != null) {
            mPickerColorView.setColor(color.r, color.g, color.b, color.a, true);
            if (mColorAdapter.getSelectedPosition() >= 0) {
                mColorAdapter.setSelectedPosition(-1);
            }
        }
    }

    public interface OnEventChangedListener {
        /**
         * fromPicker is true when the color came from the swatch and false when it came from a
         * preset.
         */
        void onColorSelected(float a, float r, float g, float b, boolean fromPicker);
        void onColorPanelSelected();
        void onPickerSelected(boolean selected);
    }
}
