/*
 * Draws a rounded speech bubble that holds an icon and the config's subtitle, with a small arrow
 * below it. The constructor builds the view tree and then applies the theme, and bind only sets
 * the subtitle text. setSpeakerLocation slides the whole bubble so it centres on the anchor while
 * staying 5dp inside the parent's edges. It then slides the arrow back the other way so the arrow
 * stays under the anchor's centre. The display control and listener setters store nothing, so this
 * style reports no open or close actions.
 */
package com.alrivik.feature.homepage.toolbartips.view.style;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrivik.feature.homepage.toolbartips.data.ToolbarTipsConfig;
import com.alrivik.feature.homepage.toolbartips.view.TipsDisplayControl;
import com.alrivik.feature.homepage.toolbartips.view.TipsView;
import com.alrivik.ui.resource.ResHelper;

public class BubbleTextTipsView extends FrameLayout implements TipsView {

    private final LinearLayout mTextContainer;
    private final TextView mTextView;
    private final ImageView mIcon;
    private final ImageView mArrow;
    private ToolbarTipsConfig mConfig;

    public BubbleTextTipsView(@NonNull Context context) {
        super(context);
        mTextContainer = new LinearLayout(context);
        LayoutParams containerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 4dp bottom margin leaves a strip exactly as tall as the 4dp arrow, which is pinned
        // to the bottom, so the arrow sits just under the rounded container.
        containerLp.bottomMargin = ResHelper.dpToPx(4);
        containerLp.leftMargin = ResHelper.dpToPx(20);
        containerLp.rightMargin = ResHelper.dpToPx(20);
        mTextContainer.setPadding(0, ResHelper.dpToPx(8), 0, ResHelper.dpToPx(8));
        addView(mTextContainer, containerLp);

        mIcon = new ImageView(context);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ResHelper.dpToPx(22), ResHelper.dpToPx(22));
        iconLp.leftMargin = ResHelper.dpToPx(8);
        iconLp.gravity = Gravity.CENTER_VERTICAL;
        mTextContainer.addView(mIcon, iconLp);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mTextView.setTextSize(13);
        mTextView.setSingleLine();
        LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLp.rightMargin = ResHelper.dpToPx(10);
        textViewLp.gravity = Gravity.CENTER_VERTICAL;
        mTextContainer.addView(mTextView, textViewLp);

        LayoutParams arrowLp = new LayoutParams(ResHelper.dpToPx(16), ResHelper.dpToPx(4));
        arrowLp.gravity = Gravity.BOTTOM;
        mArrow = new ImageView(context);
        mArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mArrow, arrowLp);
        // Runs after every child exists, because it sets colours and drawables on all of them.
        onThemeChange();
        // A clickable view consumes touches, so taps on the bubble do not reach views underneath.
        setClickable(true);
    }

    @Override
    public void bind(@NonNull ToolbarTipsConfig config) {
        mConfig = config;
        // Only the subtitle is shown; title, open text and highlight words are ignored by this
        // style.
        mTextView.setText(config.getSubtitle());
    }

    @NonNull
    @Override
    public ToolbarTipsConfig getConfig() {
        return mConfig;
    }

    @Override
    public void onThemeChange() {
        mTextView.setTextColor(ResHelper.getColor("home_page_toolbar_bubble_tips_text_color"));
        mIcon.setImageDrawable(ResHelper.getDrawable("home_tool_tips_style_bubble_icon.png"));
        mTextContainer.setBackgroundDrawable(ResHelper.getRoundRectDrawable(ResHelper.dpToPx(10),
                ResHelper.getColor("home_page_toolbar_bubble_tips_bg_color")));
        mArrow.setImageDrawable(ResHelper.getDrawable("home_tool_tips_bottom_arrow.png"));
    }

    @Override
    public void setSpeakerLocation(int anchorLeft, int anchorTop, int anchorWidth, int anchorHeight, int parentWidth, int parentHeight) {
        // Uses getMeasuredWidth, so the view must already be measured, otherwise widths read as 0.
        // Example with a 200px bubble, 15px padding and a 1080px parent: an anchor at left 100,
        // width 40 gives centre 120, and x = 20 passes the clamps. An anchor at left 1040 gives
        // centre 1060 and x = 960. Then 960 + 200 exceeds 1065, so x is clamped to 865.
        float left = anchorLeft + anchorWidth / 2f;
        int x = (int) (left - getMeasuredWidth() / 2f);
        int padding = ResHelper.dpToPx(5);
        if (x < padding) {
            x = padding;
        } else if (x + getMeasuredWidth() > parentWidth - padding) {
            x = parentWidth - getMeasuredWidth() - padding;
        }
        setTranslationX(x);
        // The arrow's translation is relative to the bubble, so x is subtracted first. For centre
        // 120, x 20 and a 48px arrow: -20 + 96 = 76, which puts the arrow's centre at 20 + 76 + 24
        // = 120.
        mArrow.setTranslationX(-x + (left - mArrow.getMeasuredWidth() / 2f));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public LayoutParams getViewLayoutParam() {
        return null;
    }

    @Override
    public void setDisplayControl(TipsDisplayControl control) {

    }

    @Override
    public void setListener(TipsView.TipsActionListener listener) {

    }
}
