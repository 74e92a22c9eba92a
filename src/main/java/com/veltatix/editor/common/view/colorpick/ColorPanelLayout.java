/*
 * Inflates a picker made of a color seek bar, a ColorPanel and a color selection list, and relays
 * their events to one outer listener. A seek bar color becomes the panel's base color, which makes
 * the panel report the pixel under its hand; that pixel is split into alpha, red, green and blue
 * floats from 0 to 1 and sent as onColorPanelChanged. Selections from the list pass straight
 * through as onColorChanged, and an add request from the list stores the current panel color in
 * the list and reports onAddColor.
 */
package com.veltatix.editor.common.view.colorpick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltatix.engine.bean.EffectColor;
import com.bririlin.browser.R;

/**
 * 颜色拾取器
 */
public class ColorPanelLayout extends ConstraintLayout {

    /**
     * findViewById returns null for an id absent from view_color_panel, and initListener calls
     * into all three views without checks.
     */
    private ColorSeekBar mColorSeekbar;
    private ColorPanel mColorPanel;
    private ColorSelectLayout mColorSelectList;

    private OnEventChangedListener mOnEventChangedListener;

    public ColorPanelLayout(Context context) {
        this(context, null);
    }

    public ColorPanelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPanelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With this as root the layout is attached here and the returned view is this layout
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_color_panel, this);
        mColorSeekbar = view.findViewById(R.id.color_seek_bar);
        mColorPanel = view.findViewById(R.id.color_panel);
        mColorSelectList = view.findViewById(R.id.color_select_list);
        initListener();
    }

    private void initListener() {
        mColorPanel.setOnColorChangedListener(new ColorPanel.OnColorChangedListener() {

            @Override
            public void onColorChanged() {
                // Each 0-255 channel of the sampled pixel is scaled to 0..1: 255 gives 1.0 and 128
                // about 0.502.
                int color = mColorPanel.getColor();
                float a = Color.alpha(color) / 255f;
                float r = Color.red(color) / 255f;
                float g = Color.green(color) / 255f;
                float b = Color.blue(color) / 255f;

                if (mOnEventChangedListener != null) {
                    mOnEventChangedListener.onColorPanelChanged(a, r ,g ,b);
                }
            }

            @Override
            public void onColorChangedFinish() {
                if (mOnEventChangedListener != null) {
                    mOnEventChangedListener.onColorPanelChangedFinish();
                }
            }
        });

        mColorSelectList.setOnEventChangedListener(new ColorSelectLayout.OnEventChangedListener() {
            @Override
            public void onColorSelected(float a, float r, float g, float b) {
                if (mOnEventChangedListener != null) {
                    mOnEventChangedListener.onColorChanged(a, r, g, b);
                }
            }

            @Override
            public void onColorAdded() {
                // Adds whatever color currently sits under the panel's hand.
                notifyColorChanged(true);
            }
        });

        mColorSeekbar.setOnStateChangeListener(new ColorSeekBar.OnStateChangeListener() {
            @Override
            public void onProgressChanged(float progress) {

            }

            @Override
            public void onColorChanged(int color) {
            // setColor rebuilds the panel gradient and triggers the panel listener above, so the
            // outer listener gets onColorPanelChanged with the pixel under the hand, not this
            // color.
            mColorPanel.setColor(color);

            }
        });
    }

    /**
     * 颜色改变，通知颜色改变
     *
     * @param isAdd 是否添加到颜色列表
     */
    private void notifyColorChanged(boolean isAdd) {
        // Same channel scaling as the panel listener; with isAdd true the color goes into the list
        // before onAddColor, which fires either way.
        int color = mColorPanel.getColor();
        float a = Color.alpha(color) / 255f;
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        if (isAdd) {
            mColorSelectList.addColor(a, r, g, b);
        }
        if (mOnEventChangedListener != null) {
            mOnEventChangedListener.onAddColor(a, r, g, b);
        }
    }

    public void selectColor(EffectColor effectColor) {
        // Guarded because selectColor can be reached while the list reference is still null.
        if (mColorSelectList != null) {
            mColorSelectList.setSelect(effectColor);
        }
    }

    public void setOnEventChangedListener(OnEventChangedListener onEventChangedListener) {
        this.mOnEventChangedListener = onEventChangedListener;
    }


    /**
     * onColorPanelChanged and onColorPanelChangedFinish come from the panel, onColorChanged from
     * list selections and onAddColor from list add requests.
     */
    public interface OnEventChangedListener {
        void onAddColor(float a, float r, float g, float b);
        void onColorChanged(float a, float r, float g, float b);
        void onColorPanelChanged(float a, float r, float g, float b);
        void onColorPanelChangedFinish();
    }
}
