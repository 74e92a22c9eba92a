/*
 * Builds, in code, a horizontal bar of three text views (a main tip, a sub tip and an action) and,
 * when asked, a close mark. configTips fills the texts, and onThemeChanged paints the bar in fixed
 * warm colors, with the action drawn by VipThemeHelper's gold gradient button.
 */
package com.alrivik.feature.clouddrive.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;

/**
 * The member's benefits bar at the top of a cloud drive dialog: its tip, a smaller tip, the action
 * (a tap on the bar takes it) and, where asked, a close button.
 */
public class CloudVipHeaderView extends LinearLayout implements IThemeChangeable {
    private final TextView mMainTip;
    private final TextView mSubTip;
    private final TextView mAction;
    /**
     * Not final because it is made only when showClose is true; otherwise it stays null, so
     * onThemeChanged must check it.
     */
    private TextView mClose;

    public CloudVipHeaderView(Context context, boolean showClose, View.OnClickListener closeListener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ResHelper.dpToPxI(16f);
        setPadding(padding, 0, padding, 0);
        mMainTip = new TextView(context);
        mMainTip.setTextSize(13);
        addView(mMainTip);
        mSubTip = new TextView(context);
        mSubTip.setTextSize(11);
        // Zero width with weight 1 gives the sub tip all the room the main tip and action leave;
        // single line with end ellipsis cuts a long sub tip instead of pushing the action off the
        // bar.
        LayoutParams subParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        subParams.leftMargin = ResHelper.dpToPxI(6f);
        mSubTip.setSingleLine(true);
        mSubTip.setEllipsize(TextUtils.TruncateAt.END);
        addView(mSubTip, subParams);
        mAction = new TextView(context);
        mAction.setTextSize(12);
        int actionPadding = ResHelper.dpToPxI(8f);
        // Vertical padding is half the horizontal: with 8 dp, the action gets 8 dp left and right
        // and 4 dp top and bottom.
        mAction.setPadding(actionPadding, actionPadding / 2, actionPadding, actionPadding / 2);
        addView(mAction);
        if (showClose) {
            mClose = new TextView(context);
            mClose.setText("×");
            mClose.setTextSize(16);
            mClose.setPadding(actionPadding, 0, 0, 0);
            mClose.setOnClickListener(closeListener);
            addView(mClose);
        }
        // Called last, after every child view exists, so the first colors reach all of them.
        onThemeChanged();
    }

    public void configTips(String mainTip, String subTip, String actionText) {
        mMainTip.setText(mainTip);
        mSubTip.setText(subTip);
        mAction.setText(actionText);
        // An empty or null action text hides the action with GONE, so it takes no width and the
        // weighted sub tip widens into its space.
        mAction.setVisibility(TextUtils.isEmpty(actionText) ? GONE : VISIBLE);
    }

    @Override
    public void onThemeChanged() {
        setBackgroundColor(0xFFFFF6E5);
        mMainTip.setTextColor(0xFF5A3B0E);
        mSubTip.setTextColor(0xFF8C6A3A);
        mAction.setTextColor(VipThemeHelper.getButtonTextColor());
        mAction.setBackground(VipThemeHelper.createButtonDrawable(ResHelper.dpToPxI(12f)));
        if (mClose != null) {
            mClose.setTextColor(0xFF8C6A3A);
        }
    }
}
