/*
 * Builds toast content views in code rather than from layout XML. The clickable variant puts a
 * single-line message, a thin divider and a tappable action text side by side inside a padded
 * wrapper. The action text's color comes from a named resource and is turned into a state list
 * that dims it when pressed or focused. The text-only variant reuses the same size, color, padding
 * and background with no divider or action. Every method first offers its arguments to the surgeon
 * hook and returns that result instead when the hook accepts the method's key.
 */
package com.alrivik.ui.toast;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextView;

public final class ClickableToast {
    /**
     * When InstrumentAPI.support accepts this object for a method's key, that method hands its
     * arguments to surgeon$dispatch and returns the dispatched result, skipping the body below.
     */
    private static transient ISurgeon $surgeonFlag;
    LinearLayout mLayout = null;

    static {
        ReportUtil.addClassCallTime(1528189929);
    }

    /**
     * Private so the class is used only through its static builders.
     */
    private ClickableToast() {
    }

    /**
     * Uses "clickable_toast_right_text_color" as the action text's color name.
     */
    public static View buildClickToastView(Context context, final String l, String r, View.OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{context, l, r, listener});
        }
        return buildClickToastView(context, l, r, listener, "clickable_toast_right_text_color");
    }

    /**
     * rightTextColor is a name that ResHelper.getColor turns into an int color, not a color value. A null
     * listener leaves the right text with no click handler.
     */
    public static View buildClickToastView(Context context, final String l, String r, View.OnClickListener listener, String rightTextColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{context, l, r, listener, rightTextColor});
        }

        // The outer wrapper only adds horizontal padding, so the inner pill sits inset from
        // whatever holds the view.
        LinearLayout main = new LinearLayout(context);
        int hitPadding = (int) ResHelper.getDimension(R.dimen.clickable_toast_horizontal_margin);
        main.setPadding(hitPadding, 0, hitPadding, 0);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        float height = ResHelper.getDimension(R.dimen.clickable_toast_height);
        TextView left = new TextView(context);
        // Weight 1 lets the message take all leftover width while the action keeps its natural
        // width, so a long message is shortened rather than pushing the action out.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        leftParams.leftMargin = (int) ResHelper.getDimension(R.dimen.clickable_toast_margin);
        leftParams.rightMargin = (int) ResHelper.getDimension(R.dimen.clickable_toast_left_gap);
        left.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimension(R.dimen.clickable_toast_text_size));
        left.setTextColor(ResHelper.getColor("clickable_toast_left_text_color"));
        left.setText(l);
        int padding = (int) ResHelper.getDimension(R.dimen.clickable_toast_padding);
        left.setPadding(0, padding, 0, padding);
        left.setSingleLine(true);
        // With a single line, an over-long message loses its middle, keeping both the start and
        // the end visible.
        left.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        left.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(left, leftParams);
        View divider = new View(context);
        int width = (int) ResHelper.getDimension(R.dimen.clickable_toast_divider_width);
        height = ResHelper.getDimension(R.dimen.clickable_toast_divider_height);
        // The divider has a fixed size from dimension resources, independent of the text heights.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(width, (int) height);
        divider.setBackgroundColor(ResHelper.getColor("clickable_toast_middle_divider_color"));
        layout.addView(divider, dividerParams);
        TextView right = new TextView(context);
        height = ResHelper.getDimension(R.dimen.clickable_toast_height);
        // The action is as tall as the toast, which makes its whole height a tap target.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) height);
        rightParams.leftMargin = (int) ResHelper.getDimension(R.dimen.clickable_toast_left_gap);
        rightParams.rightMargin = (int) ResHelper.getDimension(R.dimen.clickable_toast_margin);
        // The resolved int becomes a state list in which pressed and focused states show the same
        // color at half alpha.
        right.setTextColor(getColorStateList(ResHelper.getColor(rightTextColor)));
        right.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimension(R.dimen.clickable_toast_text_size));
        right.setText(r);
        right.setGravity(Gravity.CENTER_VERTICAL);
        // Set explicitly so the action still enters the pressed state, and so shows the dimmed
        // color, even when no listener is attached.
        right.setClickable(true);
        right.setSingleLine(true);
        if (listener != null) {
            right.setOnClickListener(listener);
        }
        layout.addView(right, rightParams);
        layout.setBackgroundDrawable(ResHelper.getDrawable("prompt_tip_bg.9.png"));
        // The pill fills the wrapper in both directions, inside the wrapper's padding.
        main.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return main;
    }


    public static View buildTextToastView(Context context, String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{context, text});
        }
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimension(R.dimen.clickable_toast_text_size));
        view.setTextColor(ResHelper.getColor("clickable_toast_left_text_color"));
        view.setText(text);
        int padding = (int) ResHelper.getDimension(R.dimen.clickable_toast_padding);
        view.setPadding(0, padding, 0, padding);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundDrawable(ResHelper.getDrawable("prompt_tip_bg.9.png"));
        return view;
    }

    /**
     * Keeps the color's RGB and replaces its alpha with 128 for pressed and focused, e.g.
     * 0xff40be00 becomes 0x8040be00; a color whose alpha is below 128, such as 0x50625c73, ends up
     * more opaque when pressed.
     */
    public static ColorStateList getColorStateList(int colorNormal) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ColorStateList) surgeon.surgeon$dispatch("4", new Object[]{colorNormal});
        }
        int alpha = 128;

        int colorPressed = Color.argb(alpha, Color.red(colorNormal), Color.green(colorNormal),
                Color.blue(colorNormal));
        int colorFocused = Color.argb(alpha, Color.red(colorNormal), Color.green(colorNormal),
                Color.blue(colorNormal));
        int colorEnabled = colorNormal;
        // Disabled text keeps the normal color, so this list never greys out the action.
        int colorDisabled = colorNormal;

        int colors[] = new int[]{colorPressed, colorFocused, colorEnabled, colorDisabled};

        // ColorStateList takes the first row that matches, so pressed wins over focused, and
        // focused over plain enabled; -state_enabled matches only when the view is not enabled.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled},};

        ColorStateList colorList = new ColorStateList(states, colors);

        return colorList;
    }

}
