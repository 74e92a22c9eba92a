/*
 * Horizontally scrolling row of fixed-size text tabs on a rounded grey background, with at most
 * one tab highlighted at a time. setTabs rebuilds the row from a list of labels and selects the
 * first one. A click on a tab marks it selected, reports its index to the registered listener and
 * scrolls it toward the middle. The selected index lives in one field, which setSelectedPosition
 * reads to unstyle the previously selected child before it styles the new one.
 */
package com.talvovex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class CustomTabBar extends HorizontalScrollView {
    private LinearLayout tabContainer;
    /**
     * Read by setSelectedPosition to find the tab to unstyle, so it must change only there;
     * setTabs does not reset it before rebuilding.
     */
    private int selectedPosition = 0;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private OnTabSelectedListener listener;

    public CustomTabBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomTabBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        // 设置背景

        GradientDrawable background = new GradientDrawable();
        background.setColor(ResHelper.getColor("OnPage_Bg_Grey"));
        background.setCornerRadius(dpToPx(14));

        setBackground(background);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));

        addView(tabContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setTabs(List<String> tabs) {
        // Dropping the old children also drops their click handlers, so no stale index can fire
        // after a rebuild.
        tabContainer.removeAllViews();

        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tabView = createTabView(tabs.get(i));
            // The listener field is read when the click happens, so it may be registered after
            // setTabs. Highlight and callback run only while a listener is set, but scrolling
            // always runs.
            tabView.setOnClickListener(v -> {
                if(listener!=null){
                    setSelectedPosition(index);
                    listener.onTabSelected(index);
                }
                scrollToTab(index);
            });
            tabContainer.addView(tabView, createLayoutParams());
        }

        // An empty list leaves the row empty and the stored index unchanged.
        if (!tabs.isEmpty()) {
            setSelectedPosition(0);
        }
    }

    private TextView createTabView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16f);
        textView.setTypeface(Typeface.create("PingFangSC-Medium", Typeface.NORMAL));
        textView.setTextColor(ResHelper.getColor("Text_Grey2"));
        textView.setBackground(null); // 初始无背景
        return textView;
    }

    /**
     * Every tab is 89 by 40 dp, so the row widens with each label and scrolls once it is wider
     * than the bar.
     */
    private LinearLayout.LayoutParams createLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dpToPx(89), dpToPx(40));
        params.setMargins(0, 0, 0, 0);
        return params;
    }

    /**
     * getChildAt returns null for an index outside the children, so an out-of-range old or new
     * index skips that restyle. The new index is stored either way.
     */
    public void setSelectedPosition(int position) {
        // 重置之前的选中状态
        TextView prevTab = (TextView) tabContainer.getChildAt(selectedPosition);
        if (prevTab != null) {
            prevTab.setTypeface(Typeface.create("PingFangSC-Medium", Typeface.NORMAL));
            prevTab.setTextColor(ResHelper.getColor("Text_Grey2"));
            prevTab.setBackground(null);
        }

        // 设置新的选中状态
        TextView currentTab = (TextView) tabContainer.getChildAt(position);
        if (currentTab != null) {
            currentTab.setTypeface(Typeface.create("PingFangSC-Semibold", Typeface.BOLD));
            currentTab.setTextColor(ResHelper.getColor("Text_Black"));

            GradientDrawable selectedBg = new GradientDrawable();
            selectedBg.setColor(ResHelper.getColor("Icon_White"));
            selectedBg.setStroke(dpToPx(1), ResHelper.getColor("Line"));
            selectedBg.setCornerRadius(dpToPx(10));
            currentTab.setBackground(selectedBg);
        }

        selectedPosition = position;
    }

    private void scrollToTab(int position) {
        View tab = tabContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab. For example, with a tab at left 178 px and 89 px wide in a 400 px
            // bar, scrollX = 178 - (400 - 89) / 2 = 178 - 155 = 23, using integer division.
            int scrollX = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
            smoothScrollTo(scrollX, 0);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    /**
     * The result is truncated, not rounded: 5 dp at density 2.75 gives 13.75, which becomes 13 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
