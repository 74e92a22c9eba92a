/*
 * Shows a centered tip text with 10dp vertical padding and a 10dp text size applied in pixels,
 * colored from the theme.
 */
package com.alrivik.feature.quarkchoice.follow.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextView;

public class FeedListTailTipView extends TextView implements IThemeChangeable {

    private static final float TEXTSIZE = 10;

    private static final float PADDING_Y_DP = 10;

    public FeedListTailTipView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDipToPixels(context, TEXTSIZE));
        int paddingY = ResHelper.convertDipToPixels(context, PADDING_Y_DP);
        setPadding(0, paddingY, 0, paddingY);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // Called once from the constructor so the tip starts in the current theme color.
        onThemeChanged();
    }

    /**
     * Unlike the account rows, the color is reapplied on every call with no change check.
     */
    @Override
    public void onThemeChanged() {
        setTextColor(ResHelper.getColor("quark_read_feed_tail_tip_text_color"));
    }
}
