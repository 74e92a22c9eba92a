/*
 * Draws the text style of bubble as a single TextView. bind fills it from the resolved
 * DynamicUIData. A tap reports position 0 with no click data to the configuration's listener, then
 * asks the handler to close the bubble with action 3.
 */
package com.alrivik.ui.bubble.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.alrivik.ui.bubble.BubbleConfig;
import com.alrivik.ui.resource.ResHelper;

/** A bubble of one line of text; a touch on it is the click at position 0 and closes it. */
public class TextBubbleView extends IBubbleContentView<BubbleConfig.DynamicUIData> {
    private final TextView mTextView;

    public TextBubbleView(Context context, IBubbleHandler handler) {
        super(context, handler);
        mTextView = new TextView(context);
        int padH = ResHelper.dpToPxI(14f);
        int padV = ResHelper.dpToPxI(10f);
        mTextView.setPadding(padH, padV, padH, padV);
        mTextView.setTextSize(14);
        // The config is read at tap time and its listener hears the tap first; dismiss ignores a
        // null or replaced config, so a stale tap closes nothing.
        mTextView.setOnClickListener(v -> {
            BubbleConfig<?> config = getBubbleConfig();
            if (config != null && config.getData().getClickListener() != null) {
                config.getData().getClickListener().onClick(0, null);
            }
            mHandler.dismiss(config, true, 3);
        });
        applyStyle();
    }

    @Override
    public View getContentView() {
        return mTextView;
    }

    @Override
    public Class<BubbleConfig.DynamicUIData> getDataClass() {
        return BubbleConfig.DynamicUIData.class;
    }

    @Override
    public void bindData(BubbleConfig.DynamicUIData data) {
        // Data is null when the JSON fails and the config's own data is of another type; the text
        // is then cleared.
        mTextView.setText(data == null ? null : data.getText());
    }

    @Override
    public void onDynamicUIDataUpdate(BubbleConfig.DynamicUIData data) {
        bindData(data);
    }

    @Override
    public void applyStyle() {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ResHelper.dpToPxI(12f));
        bg.setColor(ResHelper.getColor("default_background_white"));
        mTextView.setBackground(bg);
        mTextView.setTextColor(ResHelper.getColor("default_maintext_gray"));
    }
}
