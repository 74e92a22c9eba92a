package com.alrivik.ui.prodialog;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.alrivik.ui.resource.ResHelper;

/** A dialog's button: its text centred on a rounded background, another colour while pressed. */
public class DialogButton extends android.widget.TextView {
    public DialogButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    /** The background's colour, and its colour while pressed. */
    public void setBackgroundColor(int normalColor, int pressedColor) {
        float radius = ResHelper.dpToPxF(12f);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, ResHelper.getRoundRectDrawable(radius, pressedColor));
        drawable.addState(new int[0], ResHelper.getRoundRectDrawable(radius, normalColor));
        setBackground(drawable);
    }
}
