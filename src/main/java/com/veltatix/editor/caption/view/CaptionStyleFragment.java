/*
 * Shows the caption text-style controls (bold, italic, underline and spelling toggles, plus a
 * colour strip and a colour panel that opens in a bottom dialog) and forwards each user change to
 * one host listener. getLayoutId reads the watermark flag from the arguments and picks the layout,
 * initView binds the views and wires the click and colour listeners, and initData then either
 * loads the toggles and text colour from the presenter or resets and disables them. The host
 * pushes state in through setEditable or setHasEffect, selectColorPickerView and
 * updatePickerColor. The colour panel is built once and reused, and its events reach the host
 * through ColorEventChangedListener.
 */
package com.veltatix.editor.caption.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatix.editor.caption.intef.CaptionStyleContract;
import com.veltatix.editor.caption.presenter.CaptionStylePresenter;
import com.veltatix.editor.common.mvp.BaseMvpFragment;
import com.veltatix.editor.common.view.colorpick.ColorMultiSelectLayout;
import com.veltatix.editor.common.view.colorpick.ColorPanelLayout;
import com.veltatix.engine.bean.EffectColor;
import com.bririlin.browser.R;

public class CaptionStyleFragment extends BaseMvpFragment<CaptionStylePresenter>
        implements CaptionStyleContract.CaptionView, View.OnClickListener {

    /**
     * Bundle key that newInstance writes and getLayoutId reads.
     */
    private static final String ARG_IS_WATER_CAPTION = "is_water_caption";
    /**
     * Read only in initData, so a change through setEditable shows on the next initData call.
     */
    private boolean isEditable = true;
    /**
     * Created on the first panel request and kept, so a later dialog shows the same panel with its
     * state.
     */
    private ColorPanelLayout colorPanelLayout;
    /**
     * Set only in getLayoutId from the arguments; it picks the layout, hides the spelling tab and
     * picks the presenter's watermark getters in initData.
     */
    private boolean isWaterCaption;
    private ColorEventChangedListener colorEventChangedListener;
    /**
     * Set at the end of initView; until then initData returns without touching any view.
     */
    private boolean isViewCreated = false;

    /*
     * 颜色选择器
     */
    private ColorMultiSelectLayout colorSelectLayout;
    // 四个文本状态
    private TextView tvBold, tvSpell, tvItalic, tvUnderline;
    /**
     * Each container's selected state is its toggle's on/off value, which onClick reports after
     * toggleTab flips it.
     */
    private View clBold, clSpell, clItalic, clUnderline;
    private ImageView ivBold, ivSpell, ivItalic, ivUnderline;
    /**
     * Host callback; every outgoing call checks it for null, so events are dropped while it is
     * unset.
     */
    private OnEventChangedListener eventChangedListener;

    /**
     * Acts only if the strip's picker is selected: it deselects the picker and then calls
     * onColorPicked(true) on the listener, if one is set.
     */
    private void resetColorPicker() {
        if (colorSelectLayout.colorPickerViewSelected()) {
            colorSelectLayout.selectColorPickerView(false);
            if (null != eventChangedListener) {
                eventChangedListener.onColorPicked(true);
            }
        }
    }

    /**
     * 初始化
     *
     * @param isWaterCaption 是否是水印字幕
     * @return CaptionStyleFragment
     */
    public static CaptionStyleFragment newInstance(boolean isWaterCaption) {
        // The flag goes in the arguments Bundle, which Android restores when the fragment is
        // recreated, rather than in a field.
        CaptionStyleFragment captionStyleFragment = new CaptionStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_WATER_CAPTION, isWaterCaption);
        captionStyleFragment.setArguments(bundle);
        return captionStyleFragment;
    }

    private void initListeners(View view) {
        clBold.setOnClickListener(this);
        clSpell.setOnClickListener(this);
        clItalic.setOnClickListener(this);
        clUnderline.setOnClickListener(this);

        // The strip reports colours in a, r, g, b order, and the calls below reorder them to the
        // listener's r, g, b, a order.
        colorSelectLayout.setOnEventChangedListener(new ColorMultiSelectLayout.OnEventChangedListener() {
            @Override
            public void onPickerSelected(boolean selected) {
                if (null != eventChangedListener) {
                    eventChangedListener.onColorPicked(selected);
                }
            }

            @Override
            public void onColorSelected(float a, float r, float g, float b, boolean callBack) {
                if (null != eventChangedListener) {
                    eventChangedListener.onColorChange(r, g, b, a);
                }
            }

            @Override
            public void onColorPanelSelected() {
                // The panel and its listener are built once, and later requests reuse them.
                if (colorPanelLayout == null) {
                    colorPanelLayout = new ColorPanelLayout(getContext());
                    if (colorEventChangedListener == null) {
                        colorEventChangedListener = new ColorEventChangedListener();
                    }
                    colorPanelLayout.setOnEventChangedListener(colorEventChangedListener);
                }
                // The picker is cleared before the panel opens, so both are not active at once.
                resetColorPicker();
                // A new AlertDialog is made for each request, but it holds the same panel view,
                // which the dismiss handler in showColorPanelDialog frees for reuse.
                showColorPanelDialog(new AlertDialog.Builder(getContext()).create(), colorPanelLayout);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // With no arguments the flag keeps its default false, so the normal caption layout is
        // used.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isWaterCaption = arguments.getBoolean(ARG_IS_WATER_CAPTION);
        }
        if (isWaterCaption) {
            return R.layout.fragment_watermark_caption_style;
        }
        return R.layout.fragment_caption_style;
    }

    @Override
    protected void initView(View view) {
        colorSelectLayout = view.findViewById(R.id.color_select_layout);
        tvBold = view.findViewById(R.id.tv_bold);
        tvSpell = view.findViewById(R.id.tv_spell);
        tvItalic = view.findViewById(R.id.tv_italic);
        tvUnderline = view.findViewById(R.id.tv_underline);
        ivBold = view.findViewById(R.id.iv_bold);
        ivSpell = view.findViewById(R.id.iv_spell);
        ivItalic = view.findViewById(R.id.iv_italic);
        ivUnderline = view.findViewById(R.id.iv_underline);
        clBold = view.findViewById(R.id.cl_bold);
        clSpell = view.findViewById(R.id.cl_spell);
        clItalic = view.findViewById(R.id.cl_italic);
        clUnderline = view.findViewById(R.id.cl_underline);
        initListeners(view);
        isViewCreated = true;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        // Guards against running before initView has bound the views or while the fragment is
        // detached.
        if (!isAdded() || !isViewCreated) return;

        // The spelling tab is hidden for watermark captions; the null checks allow a layout that
        // has no cl_spell view.
        if (clSpell != null) {
            if (isWaterCaption) {
                clSpell.setVisibility(View.GONE);
            } else {
                clSpell.setVisibility(View.VISIBLE);
            }
        }


        if (isEditable) {
            clBold.setClickable(true);
            clItalic.setClickable(true);
            clUnderline.setClickable(true);
            if (clSpell != null) {
                clSpell.setClickable(true);
                resetTab(clSpell, tvSpell, ivSpell);
            }
            colorSelectLayout.setEditAble(true);
            //设置文字选中状态
            resetTab(clBold, tvBold, ivBold);
            resetTab(clItalic, tvItalic, ivItalic);
            resetTab(clUnderline, tvUnderline, ivUnderline);

            if (presenter.isBold(isWaterCaption)) {
                toggleTab(clBold, tvBold, ivBold);
            }
            if (presenter.isItalic(isWaterCaption)) {
                toggleTab(clItalic, tvItalic, ivItalic);
            }
            if (presenter.isUnderline(isWaterCaption)) {
                toggleTab(clUnderline, tvUnderline, ivUnderline);
            }
            // Unlike the other three getters, isSpelled takes no watermark flag.
            if (presenter.isSpelled()) {
                if (clSpell != null) {
                    toggleTab(clSpell, tvSpell, ivSpell);
                }
            }

            EffectColor textColor;
            if (isWaterCaption) {
                textColor = presenter.getWorkMarkTextColor();
            } else {
                textColor = presenter.getTextColor();
            }
            // Clearing first means that a null colour from the presenter leaves no swatch selected
            // instead of a stale one.
            colorSelectLayout.setSelect(null);
            if (textColor != null) {
                colorSelectLayout.setSelect(textColor);
            }
        } else {
            // When not editable, every tab is shown as off and made unclickable, and the colour
            // strip is set to not editable.
            colorSelectLayout.setEditAble(false);

            clBold.setClickable(false);
            clItalic.setClickable(false);
            clUnderline.setClickable(false);
            if (clSpell != null) {
                clSpell.setClickable(false);
                resetTab(clSpell, tvSpell, ivSpell);
            }
            resetTab(clBold, tvBold, ivBold);
            resetTab(clItalic, tvItalic, ivItalic);
            resetTab(clUnderline, tvUnderline, ivUnderline);
        }
    }

    @Override
    public void onClick(View v) {
        // The tab is flipped first, so isSelected() then gives the new state sent to the listener;
        // clicking bold while it is off sends changBold(true).
        int id = v.getId();
        if (id == R.id.cl_bold) {
            toggleTab(clBold, tvBold, ivBold);
            if (null != eventChangedListener) {
                eventChangedListener.changBold(clBold.isSelected());
            }
        } else if (id == R.id.cl_spell) {
            toggleTab(clSpell, tvSpell, ivSpell);
            if (null != eventChangedListener) {
                eventChangedListener.spell(clSpell.isSelected());
            }
        } else if (id == R.id.cl_italic) {
            toggleTab(clItalic, tvItalic, ivItalic);
            if (null != eventChangedListener) {
                eventChangedListener.changItalic(clItalic.isSelected());
            }
        } else if (id == R.id.cl_underline) {
            toggleTab(clUnderline, tvUnderline, ivUnderline);
            if (null != eventChangedListener) {
                eventChangedListener.changUnderline(clUnderline.isSelected());
            }
        }
    }

    /**
     * The null check lets the host call this before initView has run; such a call is then ignored.
     */
    public void selectColorPickerView(boolean selected) {
        if (colorSelectLayout != null) {
            colorSelectLayout.selectColorPickerView(selected);
        }
    }

    /**
     * Only stores the flag; the views change on the next initData.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public void setOnEventChangedListener(OnEventChangedListener eventChangedListener) {
        this.eventChangedListener = eventChangedListener;
    }

    /**
     * Opens the given dialog at the bottom of the screen with contentView as its content. The
     * content and window attributes are applied after show().
     */
    protected void showColorPanelDialog(final AlertDialog dialog, View contentView) {
        //设置进场动画
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);//分别是x轴的开始位置、结束位置、y轴的开始位置、结束位置
        in.setDuration(300);
        in.setFillAfter(false);

        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Replacing the content on dismiss takes the shared panel out of this dialog's
                // window, so the next dialog can set it as its content.
                dialog.setContentView(new View(getContext()));
            }
        });
        // The window spans the full width, wraps its height and sits at the bottom. Assigning
        // flags replaces all other flags with FLAG_DIM_BEHIND, and dimAmount 0 keeps the content
        // behind undimmed.
        WindowManager.LayoutParams dictloglp = dialog.getWindow().getAttributes();
        dictloglp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dictloglp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dictloglp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dictloglp.dimAmount = 0f;
        dialog.getWindow().setAttributes(dictloglp);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);
        dialog.getWindow().setWindowAnimations(R.style.fx_dlg_style);
    }

    /**
     * Forces the off look whatever the current state: not selected, the 1affffff background and
     * full alpha.
     */
    protected void resetTab(View container, TextView textView, ImageView selectImage) {
        container.setSelected(false);
        container.setBackgroundResource(R.drawable.bg_rectangle_round_1affffff_d8);
        textView.setAlpha(1f);
        selectImage.setAlpha(1f);
    }

    /**
     * Flips the tab. On means selected with the 4dffffff background and 0.6 alpha on the text and
     * icon; off is the same look that resetTab sets.
     */
    protected void toggleTab(View container, TextView textView, ImageView selectImage) {
        if (container.isSelected()) {
            container.setSelected(false);
            container.setBackgroundResource(R.drawable.bg_rectangle_round_1affffff_d8);
            textView.setAlpha(1f);
            selectImage.setAlpha(1f);
        } else {
            container.setSelected(true);
            container.setBackgroundResource(R.drawable.bg_rectangle_round_4dffffff_d8);
            textView.setAlpha(0.6f);
            selectImage.setAlpha(0.6f);
        }
    }

    /**
     * Ignored before initView has bound the colour strip.
     */
    public void updatePickerColor(EffectColor effectColor) {
        if (colorSelectLayout != null) {
            colorSelectLayout.updatePickerColor(effectColor);
        }
    }

    /**
     * Relays colour panel events to the host in r, g, b, a order. Each colour change also clears
     * the strip's swatch selection so that the strip does not show a different colour from the
     * panel.
     */
    public class ColorEventChangedListener implements ColorPanelLayout.OnEventChangedListener {

        ColorEventChangedListener() {
        }

        @Override
        public void onAddColor(float a, float r, float g, float b) {
            // A colour added in the panel is marked as selected in the panel and then shown in the
            // strip's picker view, with the swatch selection cleared.
            EffectColor color = new EffectColor(r, g, b, a);
            colorPanelLayout.selectColor(color);
            if (eventChangedListener != null) {
                eventChangedListener.onColorChange(r, g, b, a);
            }
            colorSelectLayout.showPickerColorView();
            colorSelectLayout.setSelect(null);
            updatePickerColor(color);
        }

        @Override
        public void onColorChanged(float a, float r, float g, float b) {
            if (null != eventChangedListener) {
                eventChangedListener.onColorChange(r, g, b, a);
            }
            // Unlike onAddColor, this does not update the picker view; it only clears the strip's
            // swatch selection.
            colorSelectLayout.setSelect(null);
        }

        @Override
        public void onColorPanelChanged(float a, float r, float g, float b) {
            if (null != eventChangedListener) {
                eventChangedListener.onColorPanelChanged(r, g, b, a);
            }
            colorSelectLayout.setSelect(null);
        }

        @Override
        public void onColorPanelChangedFinish() {
            // Only forwarded; the strip is not changed when the panel finishes.
            if (null != eventChangedListener) {
                eventChangedListener.onColorPanelChangedFinish();
            }
        }
    }

    /**
     * Host side of every style change. The colour callbacks take channels in r, g, b, a order, and
     * the toggle callbacks get the tab's new selected state.
     */
    public interface OnEventChangedListener {
        /**
         * 字幕颜色选择回调
         *
         * @param r 红色值
         * @param g 绿色
         * @param b 蓝色
         * @param a 百分比
         */
        void onColorChange(float r, float g, float b, float a);

        /**
         * 字幕颜色板，颜色添加回调
         *
         * @param r 红色值
         * @param g 绿色
         * @param b 蓝色
         * @param a 百分比
         */
        void onColorPanelChanged(float r, float g, float b, float a);

        /**
         * 色值选择完成回调
         */
        void onColorPanelChangedFinish();

        /**
         * 文字加粗
         *
         * @param isBold 是否加粗
         */
        void changBold(boolean isBold);

        /**
         * 文字倾斜
         *
         * @param isItalic 是否倾斜
         */
        void changItalic(boolean isItalic);

        /**
         * 文字下划线
         *
         * @param isUnderline 是否下划线
         */
        void changUnderline(boolean isUnderline);

        /**
         * 拼音
         *
         * @param isSpell 是否拼音
         */
        void spell(boolean isSpell);

        /**
         * 色值拾取回调
         *
         * @param isTop 是否置顶
         */
        void onColorPicked(boolean isTop);
    }



    // The caption menu's calls, in its form.

    /** The style can be edited only while there is a caption to apply it to. */
    public void setHasEffect(boolean hasEffect) {
        // Only stores the flag through setEditable, so the views change on the next initData.
        setEditable(hasEffect);
    }

    /** Back to the default state: the colour picker not selected (selected with true). */
    public void setDefaultState(boolean selected) {
        // True selects the colour picker and false deselects it; the call is ignored before the
        // views exist.
        selectColorPickerView(selected);
    }

    /**
     * Updates only the strip's picker colour, not the selected swatch, and is ignored before
     * initView.
     */
    public void setTextColor(EffectColor effectColor) {
        updatePickerColor(effectColor);
    }
}
