/*
 * Builds one 74dp-high list row in code, with a 36dp icon pinned to the right edge and a bold
 * title stacked over a smaller grey subtitle on the left. The three setters only swap the drawable
 * or the text; layout and styling are fixed in the constructor.
 */
package com.alrivik.feature.navigation.intelligence;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrivik.ui.resource.ResHelper;

public class ItemView extends FrameLayout {
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mSubtitleView;

    public ItemView(@NonNull Context context) {
        super(context);
        ViewGroup layout = new RelativeLayout(context);

        mIconView = new ImageView(context);
        // A generated id is needed because the text block's LEFT_OF rule below refers to the icon
        // by id.
        mIconView.setId(View.generateViewId());
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                ResHelper.convertDpToPixel(36.0f), ResHelper.convertDpToPixel(36.0f));
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The 14dp right margin keeps the icon off the row's edge; the 36dp square size is
        // converted to pixels by ResHelper.
        iconLayoutParams.rightMargin = ResHelper.convertDpToPixel(14.0f);
        layout.addView(mIconView, iconLayoutParams);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(context);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        // ResHelper already returns pixels, so the size is set in COMPLEX_UNIT_PX to keep Android
        // from scaling it a second time.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(14.0f));
        mTitleView.setTextColor(ResHelper.getColor("Text_Black"));
        mTitleView.setSingleLine();
        contentLayout.addView(mTitleView);
        mSubtitleView = new TextView(context);
        mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(11.0f));
        mSubtitleView.setTextColor(ResHelper.getColor("Text_Grey2"));
        mSubtitleView.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the subtitle gets this 2dp top margin, leaving a small gap under the title.
        params.setMargins(0, ResHelper.convertDpToPixel(2.0f), 0, 0);
        contentLayout.addView(mSubtitleView, params);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Combined with ALIGN_PARENT_LEFT, this limits the text block to the space between the
        // left edge and the icon, so long single-line text cannot run under the icon.
        contentLayoutParams.addRule(RelativeLayout.LEFT_OF, mIconView.getId());
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentLayoutParams.leftMargin = ResHelper.convertDpToPixel(16.0f);
        layout.addView(contentLayout, contentLayoutParams);


        // The row height is fixed at 74dp regardless of content, while the width fills the parent.
        addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResHelper.convertDpToPixel(74.0f)));
    }

    public void setIconView(Drawable drawable) {
        mIconView.setImageDrawable(drawable);
    }

    public void setSubtitleView(String sub) {
        mSubtitleView.setText(sub);
    }

    public void setTitleView(String title) {
        mTitleView.setText(title);
    }

}
