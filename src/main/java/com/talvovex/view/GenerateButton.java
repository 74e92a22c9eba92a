/*
 * Builds a rounded black button in code, with a 24 dp icon slot followed by white 16 sp text, both
 * centred in a horizontal row. Every constructor runs the same setup, and callers fill in the icon
 * and text afterwards.
 */
package com.talvovex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarel.utils.ResTools;
import com.alrivik.ui.resource.ResHelper;

public class GenerateButton extends LinearLayout {
    private View iconView;
    private TextView textView;

    public GenerateButton(Context context) {
        super(context);
        init();
    }

    public GenerateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenerateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(ResHelper.getColor("Icon_Black"));
        backgroundDrawable.setCornerRadius(ResTools.dpToPx(12f));
        setBackground(backgroundDrawable);

        // A plain View shows the icon as its background, so the drawable is stretched to the fixed
        // 24 by 24 dp slot. The slot keeps its space even when there is no icon.
        iconView = new View(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ResTools.dpToPx(24F), ResTools.dpToPx(24F));
        addView(iconView, iconParams);

        textView = new TextView(getContext());
        textView.setTextColor(ResHelper.getColor("Icon_White"));
        textView.setTextSize(16f);
        textView.setAllCaps(false);
        addView(textView);
    }

    public void setIcon(Drawable icon) {
        // A 2 dp left padding separates the text from an icon when one is present. A null icon
        // clears both the background and that gap.
        if(icon != null) {
            iconView.setBackground(icon);
            textView.setPadding(ResTools.dpToPx(2F), 0, 0, 0);
        }else {
            iconView.setBackground(null);
            textView.setPadding(0, 0, 0, 0);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Replaces the white text color set in init.
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
