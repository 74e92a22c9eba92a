/*
 * Builds a small callout: a blue rounded bar holding left text, a 14dp toolbox icon and right
 * text, with an arrow image below it near the right edge. All children are created and styled once
 * in the constructor and kept in final fields. Nothing in the class updates them later, so the
 * text, colours and images stay as they were when the view was built.
 */
package com.alrivik.feature.mainmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextView;

public class MenuBubbleView extends LinearLayout {
    private final TextView mLeftTextView;
    private final TextView mRightTextView;
    private final ImageView mToolboxView;
    private final ImageView mArrowView;
    private final LinearLayout mBubbleBgView;

    public MenuBubbleView(Context context) {
        super(context);
        // Vertical orientation stacks the bar above the arrow, in the order they are added.
        setOrientation(VERTICAL);
        mBubbleBgView = new LinearLayout(context);
        // The corner radius is 6dp and the fill is the button_blue colour, read once here, so a
        // later theme change does not recolour the bar.
        mBubbleBgView.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(6.0f), ResHelper.getColor("button_blue")));
        mBubbleBgView.setOrientation(HORIZONTAL);
        // The height is fixed at 30dp, while the width wraps the three children.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.dpToPxI(30.0f));
        addView(mBubbleBgView, lp);

        mLeftTextView = new TextView(getContext());
        mLeftTextView.setTextSize(11.0f);
        mLeftTextView.setTextColor(Color.WHITE);
        mLeftTextView.setGravity(Gravity.CENTER);
        mLeftTextView.setText(ResHelper.getString(R.string.menu_bubble_left_text));
        // This gives 10dp on the outer side and 6dp toward the icon; the right text uses 4dp
        // toward the icon and 10dp outside, so the icon sits slightly right of centre between the
        // texts.
        mLeftTextView.setPadding(ResHelper.dpToPxI(10f), ResHelper.dpToPxI(7f), ResHelper.dpToPxI(6f), ResHelper.dpToPxI(7f));
        LayoutParams leftTextlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inside the horizontal bar, this gravity centres the child vertically.
        leftTextlp.gravity = Gravity.CENTER;
        mBubbleBgView.addView(mLeftTextView, leftTextlp);

        mToolboxView = new ImageView(context);
        mToolboxView.setImageDrawable(ResHelper.getDrawable("menu_toolbox_small.png"));
        LayoutParams toolboxLayoutParams = new LayoutParams(ResHelper.dpToPxI(14f), ResHelper.dpToPxI(14f));
        toolboxLayoutParams.gravity = Gravity.CENTER;
        mBubbleBgView.addView(mToolboxView, toolboxLayoutParams);

        mRightTextView = new TextView(getContext());
        mRightTextView.setTextSize(11.0f);
        mRightTextView.setTextColor(Color.WHITE);
        mRightTextView.setGravity(Gravity.CENTER);
        mRightTextView.setText(ResHelper.getString(R.string.menu_bubble_right_text));
        mRightTextView.setPadding(ResHelper.dpToPxI(4f), ResHelper.dpToPxI(7f), ResHelper.dpToPxI(10f), ResHelper.dpToPxI(7f));
        LayoutParams rightTextlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightTextlp.gravity = Gravity.CENTER;
        mBubbleBgView.addView(mRightTextView, rightTextlp);

        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(ResHelper.getDrawable("popups_arrow.png"));
        LayoutParams arrowLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The arrow aligns to this layout's right edge, inset by 30dp.
        arrowLayoutParams.gravity = Gravity.RIGHT;
        arrowLayoutParams.rightMargin = ResHelper.dpToPxI(30f);
        addView(mArrowView, arrowLayoutParams);
    }
}
