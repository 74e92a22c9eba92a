/*
 * Shows a two-button action sheet, "open with another app" and "details", plus a cancel row.
 * init() builds each button with createActionItem, an icon in a rounded square above a small bold
 * label. It wires clicks to private handlers that forward them to the single
 * OnActionItemClickListener. The listener is set separately through setActionItemClickListener,
 * and clicks before then, or after it is set to null, do nothing. As in the other dialogs, each
 * hooked method first hands off to the static ISurgeon hook when it supports that method's key.
 */
package com.alrivik.feature.m3u8tomp4.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.widget.TextView;

public class FileMoreInfoDialog extends BaseProDialog {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Both button fields are filled by init() and keep their click handlers for the dialog's
     * lifetime.
     */
    private View openAppButton;
    private View detailButton;
    /**
     * Receiver of both button clicks; null until setActionItemClickListener is called, and it can
     * be replaced at any time.
     */
    private OnActionItemClickListener listener;

    static {
        ReportUtil.addClassCallTime(972811425);
    }

    public FileMoreInfoDialog(Context context) {
        super(context);
        init();
    }

    /**
     * Returns a vertical column: a 44dp rounded gray square with a 24dp tinted icon centred in it,
     * and the text 8dp below. The caller sets the click handler and the layout params.
     */
    private View createActionItem(String text, String iconName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, text, iconName});
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        FrameLayout iconWrapper = new FrameLayout(mContext);
        {
            // A 12dp corner radius on the gray background gives the icon its rounded-square tile.
            Drawable drawable = ResHelper.getRoundRectDrawable(ResHelper.dpToPx(12.0f), ResHelper.getColor("default_button_gray"));
            iconWrapper.setBackground(drawable);
        }

        ImageView iconImageView = new ImageView(mContext);
        iconImageView.setImageDrawable(ResHelper.getTintedDrawable(iconName, "default_maintext_gray"));
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(
                ResHelper.dpToPx(24), ResHelper.dpToPx(24)
        );
        iconLayoutParams.gravity = Gravity.CENTER;
        iconWrapper.addView(iconImageView, iconLayoutParams);
        // The 24dp icon centred in a 44dp square leaves (44 - 24) / 2 = 10dp of background on
        // every side.
        LinearLayout.LayoutParams iconWrapperLayoutParams = new LinearLayout.LayoutParams(ResHelper.dpToPx(44), ResHelper.dpToPx(44));
        layout.addView(iconWrapper, iconWrapperLayoutParams);

        TextView textView = new TextView(mContext);
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxFloat(10));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(ResHelper.getColor("default_maintext_gray"));
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
        }

        LinearLayout.LayoutParams textLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.topMargin = ResHelper.dpToPx(8);
        layout.addView(textView, textLayoutParams);

        return layout;
    }

    /**
     * The null check drops clicks that arrive before a listener is set instead of failing.
     */
    private void onOpenByOtherAppClick(View v) {
        if (listener != null) {
            listener.onClickOpenFileByOtherApp();
        }
    }

    private void onDetailClick(View v) {
        if (listener != null) {
            listener.onClickShowFileDetail();
        }
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // A horizontal strip holding both buttons, padded 30dp left, top and right, with no bottom
        // padding so the cancel row follows directly.
        LinearLayout wrapper = new LinearLayout(mContext);
        {
            wrapper.setOrientation(LinearLayout.HORIZONTAL);
            int padding = ResHelper.dpToPx(30);
            wrapper.setPadding(padding, padding, padding, ResHelper.dpToPx(0));
        }

        // Width 0 with weight 1 gives each button an equal share of the strip's width. The 4dp
        // margins on each side put 8dp between the two buttons, and both buttons share this one
        // params object.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        buttonLayoutParams.leftMargin = buttonLayoutParams.rightMargin = ResHelper.dpToPx(4);
        buttonLayoutParams.gravity = Gravity.CENTER;

        openAppButton = createActionItem(ResHelper.getString(R.string.open_file_by_other_app), "wpi_android.svg");
        // Method references route the click to handlers that check the listener at click time, so
        // a listener set after init() still receives clicks.
        openAppButton.setOnClickListener(this::onOpenByOtherAppClick);
        wrapper.addView(openAppButton, buttonLayoutParams);

        detailButton = createActionItem(ResHelper.getString(R.string.file_tool_detail), "icon_about.png");
        detailButton.setOnClickListener(this::onDetailClick);
        wrapper.addView(detailButton, buttonLayoutParams);

        addNewRow()
                .addView(wrapper);

        addNewRow()
                .addNoButton(ResHelper.getString(R.string.m3u8_cancel_select));

        // Called after every row is added, so the base dialog's theme handling sees the complete
        // layout.
        onThemeChange();
    }

    public void setActionItemClickListener(OnActionItemClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public void showToast(String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, content});
            return;
        }
        ToastManager.getInstance().showToast(content, (byte) 0);
    }

    @Override
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onThemeChange();
    }

    @Override
    protected boolean cancelable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return true;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return true;
    }

    /**
     * One callback per action button. Implementations get no argument and must work out which file
     * is meant from their own state.
     */
    public interface OnActionItemClickListener {
        void onClickOpenFileByOtherApp();

        void onClickShowFileDetail();
    }
}
