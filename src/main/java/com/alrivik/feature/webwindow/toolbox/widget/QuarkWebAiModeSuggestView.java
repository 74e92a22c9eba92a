/*
 * Builds a horizontal suggestion card in code: a bold title over a grey subtitle on the left and a
 * fixed-size blue button on the right, all on a rounded background. The three strings are read
 * from SmartToolsSuggestCmsModel once, in the constructor, and nothing here refreshes them
 * afterwards. A button tap passes through NoDoubleClickListener and is forwarded to whatever
 * listener setOnAiModeClickListener stored, so the listener can be attached after the view is
 * built.
 */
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

public class QuarkWebAiModeSuggestView extends LinearLayout {

    /**
     * Read at tap time rather than bound to the button, so replacing or clearing it takes effect
     * on the next tap; while null a tap does nothing.
     */
    private View.OnClickListener mOnAiModeClick;

    public QuarkWebAiModeSuggestView(@NonNull Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only horizontal padding is set, so the card's height comes from its tallest child, the
        // 30dp button or the two-line text column.
        setBackground(ResHelper.createRoundDrawable(ResHelper.dpToPxF(12), ResHelper.getColorWithAlpha("toolbox_icon_bg_color", 1.0f)));
        setPadding(ResHelper.dpToPxI(16), 0, ResHelper.dpToPxI(16), 0);

        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        TextView mainText = new TextView(context);
        mainText.setText(SmartToolsSuggestCmsModel.getInstance().getTitle());
        mainText.setTextColor(ResHelper.getColor("Text_Black"));
        // The size is handed over in pixels already converted by ResHelper, so TextView applies no
        // unit conversion of its own.
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(13f));
        mainText.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textContainer.addView(mainText, textParams);
        TextView subText = new TextView(context);
        subText.setText(SmartToolsSuggestCmsModel.getInstance().getSubtitle());
        subText.setTextColor(ResHelper.getColor("Text_Grey2"));
        subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(12f));
        LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams2.topMargin = ResHelper.dpToPxI(3);
        textContainer.addView(subText, textParams2);
        // Zero width with weight 1 gives the text column all width left after the 64dp button and
        // this 8dp margin, so a long title wraps instead of pushing the button off the card.
        LinearLayout.LayoutParams leftLinearParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        leftLinearParams.rightMargin = ResHelper.dpToPxI(8);
        addView(textContainer, leftLinearParams);

        TextView rightButton = new TextView(context);
        rightButton.setText(SmartToolsSuggestCmsModel.getInstance().getButtonText());
        rightButton.setTextColor(ResHelper.getColor("White_Constant"));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(13f));
        rightButton.setGravity(Gravity.CENTER);
        Drawable rightButtonBg = ResHelper.createRoundDrawable(ResHelper.dpToPxF(6),
                ResHelper.getColorWithAlpha("Button_Blue", 1.0f));
        rightButton.setBackground(rightButtonBg);
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(
                ResHelper.dpToPxI(64), ResHelper.dpToPxI(30));
        addView(rightButton, rightButtonParams);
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
     * Returns this so the call can be chained right after construction.
     */
    public QuarkWebAiModeSuggestView setOnAiModeClickListener(OnClickListener l) {
        mOnAiModeClick = l;
        return this;
    }

}
