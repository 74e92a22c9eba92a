/*
 * Builds the tips style of bubble in code: a vertical panel holding the tip text and, below it, a
 * right-aligned row with the no and yes buttons. bind hands the resolved SimpleUIData to bindData,
 * which stores it and fills the texts. A button tap then reads the stored data's listener and
 * passes it the button's id and the configuration's raw JSON. It then asks the handler to close
 * the bubble with action 3.
 */
package com.alrivik.ui.bubble.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.bubble.BubbleConfig;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

/**
 * A bubble with a tip and two buttons under it; each button tells the data's listener which one was
 * clicked (no or yes) and closes the bubble.
 */
public class TipsBubbleView extends IBubbleContentView<BubbleConfig.SimpleUIData> {
    private final LinearLayout mRoot;
    private final TextView mTipsView;
    private final TextView mNoButton;
    private final TextView mYesButton;
    /**
     * The data last bound, read by the buttons at tap time; when it came from JSON, bind has
     * copied the code-set listener into it.
     */
    private BubbleConfig.SimpleUIData mData;

    public TipsBubbleView(Context context, IBubbleHandler handler) {
        super(context, handler);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        int pad = ResHelper.dpToPxI(14f);
        mRoot.setPadding(pad, pad, pad, pad);
        mTipsView = new TextView(context);
        mTipsView.setTextSize(14);
        mRoot.addView(mTipsView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsLp.topMargin = ResHelper.dpToPxI(10f);
        mRoot.addView(buttons, buttonsLp);
        // Each button keeps its id in its tap handler, 0 for no and 1 for yes, so the listener can
        // tell them apart.
        mNoButton = makeButton(context, BubbleConfig.IBubbleOnClickListener.ID_NO_BUTTON);
        mYesButton = makeButton(context, BubbleConfig.IBubbleOnClickListener.ID_YES_BUTTON);
        buttons.addView(mNoButton);
        // Added after the no button with a gap on its left, so under END gravity the pair sits at
        // the right edge with yes last.
        LinearLayout.LayoutParams yesLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        yesLp.leftMargin = ResHelper.dpToPxI(10f);
        buttons.addView(mYesButton, yesLp);
        // Runs last because it colours the panel and all three text views, which must exist by
        // then.
        applyStyle();
    }

    private TextView makeButton(Context context, int buttonId) {
        TextView button = new TextView(context);
        int padH = ResHelper.dpToPxI(12f);
        int padV = ResHelper.dpToPxI(6f);
        button.setPadding(padH, padV, padH, padV);
        button.setTextSize(13);
        button.setOnClickListener(v -> {
            BubbleConfig.SimpleUIData data = mData;
            BubbleConfig<?> config = getBubbleConfig();
            // With no data or no listener the tap still closes the bubble; the scene JSON is null
            // when no config is bound, and dismiss then does nothing.
            if (data != null && data.getOnClickListener() != null) {
                data.getOnClickListener().onClick(buttonId, config == null ? null : config.getData().getUIData());
            }
            mHandler.dismiss(config, true, 3);
        });
        return button;
    }

    @Override
    public View getContentView() {
        return mRoot;
    }

    @Override
    public Class<BubbleConfig.SimpleUIData> getDataClass() {
        return BubbleConfig.SimpleUIData.class;
    }

    @Override
    public void bindData(BubbleConfig.SimpleUIData data) {
        mData = data;
        mTipsView.setText(data == null ? null : data.getTips());
        String no = data == null ? null : data.getLeftButtonText();
        String yes = data == null ? null : data.getRightButtonText();
        // A null or empty text from the data falls back to the app's default no and yes strings.
        mNoButton.setText(TextUtils.isEmpty(no) ? ResHelper.getString(R.string.pro_dialog_no) : no);
        mYesButton.setText(TextUtils.isEmpty(yes) ? ResHelper.getString(R.string.pro_dialog_yes) : yes);
    }

    @Override
    public void onDynamicUIDataUpdate(BubbleConfig.DynamicUIData data) {
        // Only the tip text changes and the buttons keep theirs; a null update is ignored, where
        // the text style clears its text.
        if (data != null) {
            mTipsView.setText(data.getText());
        }
    }

    @Override
    public void applyStyle() {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ResHelper.dpToPxI(12f));
        bg.setColor(ResHelper.getColor("default_background_white"));
        mRoot.setBackground(bg);
        mTipsView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        mNoButton.setTextColor(ResHelper.getColor("default_maintext_gray"));
        GradientDrawable yesBg = new GradientDrawable();
        yesBg.setCornerRadius(ResHelper.dpToPxI(6f));
        yesBg.setColor(ResHelper.getColor("default_purpleblue"));
        mYesButton.setBackground(yesBg);
        mYesButton.setTextColor(ResHelper.getColor("default_background_white"));
    }
}
