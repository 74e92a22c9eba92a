/*
 * Builds on NavigationWidget by adding two children: an icon view that draws the given drawables
 * and a text bubble that starts hidden. onMeasure first lets the parent measure, then sizes the
 * icon as a square of sIconViewWidthPortrait and the bubble to at most the widget's width.
 * onLayout uses those sizes to centre the icon and pin the bubble to the widget's top edge. Theme
 * colours are set in onThemeChange, and setBubbleText asks for a new layout because the bubble's
 * position depends on its width.
 */
package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;

import java.util.List;

/**
 * The navigation's widget of recent sites (type 4) and of the AI entry (type 5): the icons of
 * several sites drawn together as one icon, with a small text bubble above it that the
 * navigation's bubble manager shows and hides.
 */
public class RecentWidget extends NavigationWidget {

    private RecentIconView mRecentIconView;
    private TextView mBubbleView;

    public RecentWidget(Context context, AbstractWidgetCallbacks callbacks, WidgetInfo widgetInfo) {
        super(context, callbacks, widgetInfo);
        mRecentIconView = new RecentIconView(context);
        // Below the last child, as the folder's icon, so that child still draws on top.
        addView(mRecentIconView, getChildCount() - 1);
        mBubbleView = new TextView(context);
        mBubbleView.setSingleLine();
        mBubbleView.setGravity(Gravity.CENTER);
        mBubbleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        int padding = ResHelper.dpToPxI(4);
        mBubbleView.setPadding(padding, 0, padding, 0);
        mBubbleView.setVisibility(View.GONE);
        addView(mBubbleView);
        // Runs after both children exist so the bubble gets its background and text colour at
        // once; the null checks in onThemeChange skip the fields if it is reached before they are
        // assigned.
        onThemeChange();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int iconSpec = MeasureSpec.makeMeasureSpec(sIconViewWidthPortrait, MeasureSpec.EXACTLY);
        mRecentIconView.measure(iconSpec, iconSpec);
        // Must come after super.onMeasure, since getMeasuredWidth is read here: the bubble may
        // shrink to its text but never gets wider than the widget, and its height is fixed at
        // 16dp.
        mBubbleView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(ResHelper.dpToPxI(16), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int iconLeft = (getWidth() - mRecentIconView.getMeasuredWidth()) / 2;
        // The icon is laid out at sIconMarginTopPortrait from the top, which leaves room above it
        // for the bubble laid out at top 0.
        mRecentIconView.layout(iconLeft, sIconMarginTopPortrait, iconLeft + mRecentIconView.getMeasuredWidth(),
                sIconMarginTopPortrait + mRecentIconView.getMeasuredHeight());
        // The bubble sits on the icon's top right corner.
        int bubbleRight = Math.min(getWidth(), iconLeft + mRecentIconView.getMeasuredWidth() + mBubbleView.getMeasuredWidth() / 2);
        // Example: widget 100 wide, icon 48 so iconLeft 26; a bubble 30 wide gives right min(100,
        // 26+48+15)=89 and left 59; a bubble 80 wide gives right min(100, 114)=100 and left 20.
        int bubbleLeft = Math.max(0, bubbleRight - mBubbleView.getMeasuredWidth());
        mBubbleView.layout(bubbleLeft, 0, bubbleLeft + mBubbleView.getMeasuredWidth(), mBubbleView.getMeasuredHeight());
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        if (mRecentIconView != null) {
            mRecentIconView.onThemeChanged();
        }
        if (mBubbleView != null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(ResHelper.dpToPxI(8));
            bg.setColor(ResHelper.getColor("default_warning"));
            mBubbleView.setBackground(bg);
            mBubbleView.setTextColor(ResHelper.getColor("default_white"));
        }
    }

    public void setIconDrawables(List<Drawable> drawables) {
        mRecentIconView.setIconDrawables(drawables);
    }

    public void setBubbleText(String text) {
        mBubbleView.setText(text);
        // The width of the new text moves the bubble's left edge, so measure and layout must run
        // again.
        requestLayout();
    }

    public void setBubbleVisibility(int visibility) {
        mBubbleView.setVisibility(visibility);
    }

    public boolean isBubbleVisibility() {
        return mBubbleView.getVisibility() == View.VISIBLE;
    }

    @Override
    public RecentIconView getFolderIconView() {
        return mRecentIconView;
    }

    @Override
    public View getAnimView() {
        return mRecentIconView;
    }
}
