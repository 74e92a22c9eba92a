/*
 * Builds a vertical long-press menu with one 50dp row per string resource id, in the order given,
 * on a nine-patch background. Each row stores its id as its tag, so a tap reads the tag back and
 * reports that id to the Listener; with no listener, taps are ignored.
 */
package com.alrivik.feature.quarkchoice.follow.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;

/**
 * 长按menu布局
 */
public class ItemContextMenu extends LinearLayout implements View.OnClickListener {

    public static final float ITEM_HEIGHT_DP = 50;
    private static final float TEXTSIZE_SP = 12;

    private Listener mListener;

    public interface Listener {
        void onItemClick(int textId);
    }

    public ItemContextMenu(Context context, int[] textIds) {
        super(context);
        initView(textIds);
    }

    private void initView(int[] textIds) {
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = null;
        final int itemHeight = ResHelper.convertDipToPixels(getContext(), ITEM_HEIGHT_DP);

        // An empty array yields a menu with the background and no rows.
        for (int textId : textIds) {
            TextView textView = new TextView(getContext());
            textView.setText(textId);
            textView.setSingleLine();
            textView.setTextColor(ResHelper.getColor("default_maintext_gray"));
            textView.setGravity(Gravity.CENTER);
            // The one-argument setTextSize uses sp, so this size follows the user's font scale,
            // unlike the dp-to-pixel sizes in the other views.
            textView.setTextSize(TEXTSIZE_SP);
            textView.setTag(textId);
            textView.setOnClickListener(this);
            params = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
            addView(textView, params);
        }
        setBackgroundDrawable(ResHelper.getDrawable("context_menu_bg.9.png"));
    }

    @Override
    public void onClick(View view) {
        // Every row's tag is the Integer boxed from its text id, so this cast holds for each row
        // built here.
        final int textId = (Integer) view.getTag();
        if (mListener != null) {
            mListener.onItemClick(textId);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
