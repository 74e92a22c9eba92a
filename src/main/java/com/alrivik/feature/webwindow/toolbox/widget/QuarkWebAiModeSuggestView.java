package com.alrivik.feature.webwindow.toolbox.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrivik.feature.study.main.paint.widget.paint.helper.NoDoubleClickListener;
import com.alrivik.feature.webwindow.toolbox.model.SmartToolsSuggestCmsModel;
import com.alrivik.ui.resource.ResHelper;

/**
 * Horizontal row with a text column that takes the leftover width and a fixed-size action button
 * on the right.
 */
public class QuarkWebAiModeSuggestView extends LinearLayout {

    private View.OnClickListener mOnAiModeClick;

    public QuarkWebAiModeSuggestView(@NonNull Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(ResHelper.l0(ResHelper.j(12), ResHelper.v("toolbox_icon_bg_color", 1.0f)));
        setPadding(ResHelper.j(16), 0, ResHelper.j(16), 0);

        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        TextView mainText = new TextView(context);
        mainText.setText(SmartToolsSuggestCmsModel.j().n());
        mainText.setTextColor(ResHelper.u("Text_Black"));
        // COMPLEX_UNIT_PX makes setTextSize use the value as raw pixels without scaling it again;
        // the other text sizes below work the same way.
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.g(13f));
        mainText.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textContainer.addView(mainText, textParams);
        TextView subText = new TextView(context);
        subText.setText(SmartToolsSuggestCmsModel.j().m());
        subText.setTextColor(ResHelper.u("Text_Grey2"));
        subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.g(12f));
        LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams2.topMargin = ResHelper.j(3);
        textContainer.addView(subText, textParams2);
        // Width 0 with weight 1 gives the text column all the width the fixed button leaves, so
        // long text wraps instead of pushing the button out; the right margin keeps it off the
        // button.
        LinearLayout.LayoutParams leftLinearParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        leftLinearParams.rightMargin = ResHelper.j(8);
        addView(textContainer, leftLinearParams);

        TextView rightButton = new TextView(context);
        rightButton.setText(SmartToolsSuggestCmsModel.j().k());
        rightButton.setTextColor(ResHelper.u("White_Constant"));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.g(13f));
        rightButton.setGravity(Gravity.CENTER);
        Drawable rightButtonBg = ResHelper.l0(ResHelper.j(6),
                ResHelper.v("Button_Blue", 1.0f));
        rightButton.setBackground(rightButtonBg);
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(
                ResHelper.j(64), ResHelper.j(30));
        addView(rightButton, rightButtonParams);
        // Repeated taps are filtered before the handler runs. The handler is read at tap time, so
        // a listener set after construction still applies, and with none set a tap does nothing.
        rightButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mOnAiModeClick != null) {
                    mOnAiModeClick.onClick(v);
                }
            }
        });
    }

    /**
     * Returns this so it can be chained after construction; passing null makes the button inert.
     */
    public QuarkWebAiModeSuggestView setOnAiModeClickListener(OnClickListener l) {
        mOnAiModeClick = l;
        return this;
    }

}
