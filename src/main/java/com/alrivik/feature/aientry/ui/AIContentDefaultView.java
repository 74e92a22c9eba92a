/*
 * A dialog content view that inflates its layout once, fills its text from an AIDialogData, and
 * styles colors, icons and background from the current theme. Styling reads icon paths from the
 * stored data, so it does nothing until bindData has run. Taps on the action areas, close, sample
 * and title go to the listener from setListener. That listener is read only when a tap happens, so
 * it must be set before any tap reaches these views.
 */
package com.alrivik.feature.aientry.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.feature.aientry.AIDialog;
import com.alrivik.feature.aientry.model.AIDialogData;
import com.alrivik.ui.resource.ResHelper;

public class AIContentDefaultView extends FrameLayout implements AIContentView {

    private final ImageView mLeftIcon;
    private final ImageView mLeftActionIcon;
    private final TextView mLeftActionText;
    private final ImageView mRightActionIcon;
    private final TextView mRightActionText;
    private final TextView mTitleView;
    private final TextView mSubTitle;
    private final TextView mSampleText;
    private final ImageView mSampleArrow;
    private final View mLeftAction;
    private final View mRightAction;
    private final ImageView mCloseButton;
    private final TextView mBottomText;
    private final ImageView mTitleMoreArrow;
    /**
     * Receives each tap as a string action key; it is read only inside the click handlers.
     */
    private AIDialog.DialogInnerListener mListener;
    /**
     * Last bound data; it stays null until bindData runs, and while it is null the styling step
     * returns early.
     */
    private AIDialogData mData;

    public AIContentDefaultView(@NonNull Context context) {
        super(context);
        // Inflating with this view as root attaches the layout directly, so the lookups below
        // search the inflated tree.
        LayoutInflater.from(context).inflate(R.layout.ai_biz_entry_dialog, this);
        mLeftIcon = findViewById(R.id.title_left_icon);
        mLeftActionIcon = findViewById(R.id.left_action_icon);
        mLeftActionText = findViewById(R.id.left_action_text);
        mRightActionIcon = findViewById(R.id.right_action_icon);
        mRightActionText = findViewById(R.id.right_action_text);
        mTitleView = findViewById(R.id.title);
        mSubTitle = findViewById(R.id.sub_title);
        mSampleText = findViewById(R.id.sample_text);
        mSampleArrow = findViewById(R.id.sample_arrow);
        mLeftAction = findViewById(R.id.left_action);
        mRightAction = findViewById(R.id.right_action);
        mCloseButton = findViewById(R.id.close_icon);
        mTitleMoreArrow = findViewById(R.id.title_more_arrow);
        mBottomText = findViewById(R.id.bottom_text);

        // Each tap reports a fixed key ("left_action", "right_action", "close", "sample" or
        // "title") with no payload; the listener is looked up at tap time, not here.
        mLeftAction.setOnClickListener(v -> mListener.onAction("left_action", null));
        mRightAction.setOnClickListener(v -> mListener.onAction("right_action", null));
        findViewById(R.id.close).setOnClickListener(v -> mListener.onAction("close", null));
        findViewById(R.id.sample).setOnClickListener(v -> mListener.onAction("sample", null));
        findViewById(R.id.title_action).setOnClickListener(v -> mListener.onAction("title", null));
        setOnClickListener(v -> {
            // 拦截点击，避免传递到下层
        });
    }

    /**
     * Applies theme-dependent colors, drawables and background. In this class only bindData calls
     * it, so styling is refreshed only by binding data again.
     */
    private void onThemeChange() {
        if (mData == null) {
            return;
        }
        // Both action buttons get the same rounded outline: a 1dp stroke and a 12dp corner radius,
        // with the same color passed for both fill arguments.
        mLeftAction.setBackgroundDrawable(ResHelper.getStrokeRoundRectDrawable(
                ResHelper.getColor("ai_biz_entry_button_stroke_color"), ResHelper.convertDipToPixels(1.0f),
                ResHelper.getColor("OnPage_Bg_White1"), ResHelper.getColor("OnPage_Bg_White1"), ResHelper.convertDipToPixels(12.0f)));
        mRightAction.setBackgroundDrawable(ResHelper.getStrokeRoundRectDrawable(
                ResHelper.getColor("ai_biz_entry_button_stroke_color"), ResHelper.convertDipToPixels(1.0f),
                ResHelper.getColor("OnPage_Bg_White1"), ResHelper.getColor("OnPage_Bg_White1"), ResHelper.convertDipToPixels(12.0f)));
        mTitleView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        mSubTitle.setTextColor(ResHelper.getColor("ai_biz_entry_sub_title_text_color"));
        // The title icon is loaded unthemed. The button icons go through getIconDrawable, which
        // themes them and, in night mode, transforms images loaded from files.
        mLeftIcon.setImageDrawable(AIDrawableUtils.loadDrawable(mData.getTitle_left_icon(), ResHelper.convertDipToPixels(16.0f), false));
        mLeftActionText.setTextColor(ResHelper.getColor("Text_Black"));
        mRightActionText.setTextColor(ResHelper.getColor("Text_Black"));
        mLeftActionIcon.setImageDrawable(AIDrawableUtils.getIconDrawable(mData.getLeft_button_icon(), ResHelper.convertDipToPixels(24.0f)));
        mRightActionIcon.setImageDrawable(AIDrawableUtils.getIconDrawable(mData.getRight_button_icon(), ResHelper.convertDipToPixels(24.0f)));
        mCloseButton.setImageDrawable(ResHelper.getDrawable("ai_biz_entry_close.png"));
        mSampleArrow.setImageDrawable(ResHelper.getTintedDrawable("ai_biz_entry_sample_arrow.png", "ai_biz_entry_sample_text_color"));
        mTitleMoreArrow.setImageDrawable(ResHelper.getThemedDrawable("ai_biz_entry_title_more.png"));
        mSampleText.setTextColor(ResHelper.getColor("ai_biz_entry_sample_text_color"));
        mBottomText.setTextColor(ResHelper.getColor("ai_biz_entry_bottom_text_color"));

        // The first two corner radii are 16dp and the last two are zero, drawn in the page
        // background color.
        setBackgroundDrawable(ResHelper.getRoundCornerDrawable(ResHelper.convertDipToPixels(16.0f), ResHelper.convertDipToPixels(16.0f),
                0, 0, ResHelper.getColor("page_bg_white")));
    }

    @Override
    public void bindData(@NonNull AIDialogData data) {
        mData = data;
        mTitleView.setText(data.getTitle());
        mSubTitle.setText(data.getSub_title());
        mSampleText.setText(data.getSample_text());
        mLeftActionText.setText(data.getLeft_button_text());
        mRightActionText.setText(data.getRight_button_text());
        mBottomText.setText(data.getBottom_text());
        // INVISIBLE rather than GONE keeps the arrow's space, so the title row lays out the same
        // whether or not a title URL is present.
        if (TextUtils.isEmpty(data.getTitle_url())) {
            mTitleMoreArrow.setVisibility(INVISIBLE);
        } else {
            mTitleMoreArrow.setVisibility(VISIBLE);
        }
        onThemeChange();
    }

    @Override
    public void setListener(AIDialog.DialogInnerListener listener) {
        mListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onShow() {

    }
}
