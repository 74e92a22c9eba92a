/*
 * A horizontal bar of two equal-width text tabs, one for each follow page type; tapping a tab
 * sends its type to the listener unless it is already current. Only switchTab changes which tab is
 * current, sets the selected state and sets the text colours, so the owner must call it, including
 * for the first tab shown. setEnableText changes only the text size, which addTab first sets to 15
 * dip.
 */
package com.alrivik.feature.quarkchoice.follow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;

/**
 * The follow window's two tabs, my follows (FollowPageContract.MY_FOLLOW_PAGE) and recommended
 * accounts (RECOMMEND_FOLLOW_PAGE); a tap on the tab not selected tells the listener.
 */
public class TabBar extends LinearLayout {

    public interface Listener {
        void onTabChanged(int newTab);
    }

    private final TextView mMyFollowTab;
    private final TextView mRecommendTab;
    private Listener mListener;
    /**
     * The value -1 matches neither page type, so before the first switchTab both tabs report taps
     * and neither is marked selected.
     */
    private int mCurrentTab = -1;

    public TabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mMyFollowTab = addTab(context, R.string.quark_read_my_follow, FollowPageContract.MY_FOLLOW_PAGE);
        mRecommendTab = addTab(context, R.string.quark_read_recommend_follow, FollowPageContract.RECOMMEND_FOLLOW_PAGE);
        setBackgroundColor(ResHelper.getColor("default_background_white"));
    }

    private TextView addTab(Context context, int textRes, int type) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tab.setText(textRes);
        // A tap does not move mCurrentTab; the listener must call switchTab for the tab to count
        // as current, or repeated taps keep reporting.
        tab.setOnClickListener(v -> {
            if (mCurrentTab != type && mListener != null) {
                mListener.onTabChanged(type);
            }
        });
        // A width of 0 with weight 1 splits the bar's width equally between the two tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return tab;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Marks the tab shown; the other is drawn unselected. */
    public void switchTab(int type) {
        mCurrentTab = type;
        mMyFollowTab.setSelected(type == FollowPageContract.MY_FOLLOW_PAGE);
        mRecommendTab.setSelected(type == FollowPageContract.RECOMMEND_FOLLOW_PAGE);
        // The colours are looked up again on each call, not cached.
        int selected = ResHelper.getColor("default_maintext_gray");
        int normal = ResHelper.getColor("default_commentstext_gray");
        mMyFollowTab.setTextColor(mMyFollowTab.isSelected() ? selected : normal);
        mRecommendTab.setTextColor(mRecommendTab.isSelected() ? selected : normal);
    }

    /** Whether the tabs show their names in full size (the first times the window opens) or small. */
    public void setEnableText(boolean enabled) {
        // Both sizes are in dip: 15 matches the size addTab sets.
        float size = enabled ? 15 : 12;
        mMyFollowTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        mRecommendTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
