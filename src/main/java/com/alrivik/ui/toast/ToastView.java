/*
 * Builds a toast row in code: a white title, then an action label that stays hidden until it has
 * text, both on one rounded GradientDrawable. setType recolours that shared back, setActionText
 * shows or hides the action, and setActionListener handles taps on the action label only. Sizes go
 * through dp, so they scale with the screen density.
 */
package com.alrivik.ui.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A toast's view: its text and an optional action, on a rounded back whose colour tells the kind
 * (1 a notice, 3 an error).
 */
public class ToastView extends LinearLayout {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_ERROR = 3;

    private final TextView titleView;
    private final TextView actionView;
    /**
     * Kept as a field so setType can recolour the same back after construction.
     */
    private final GradientDrawable background = new GradientDrawable();

    public ToastView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, dp(8), padding, dp(8));
        background.setCornerRadius(dp(8));
        setBackground(background);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleView);
        actionView = new TextView(context);
        actionView.setTextColor(Color.parseColor("#FFD54F"));
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionView.setPadding(dp(12), 0, 0, 0);
        actionView.setVisibility(GONE);
        addView(actionView);
        // Gives the back its notice colour before any caller picks a type.
        setType(TYPE_NORMAL);
    }

    public void setType(int type) {
        // Any type other than TYPE_ERROR, such as 2, gets the notice colour.
        background.setColor(type == TYPE_ERROR ? Color.parseColor("#E0C62828") : Color.parseColor("#E0333333"));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setActionText(CharSequence text) {
        actionView.setText(text);
        // Null or empty text hides the action with GONE, so it takes no room beside the title.
        actionView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setActionListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 8 dp at density 1.33 gives 10.64
        // + 0.5, which casts to 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
