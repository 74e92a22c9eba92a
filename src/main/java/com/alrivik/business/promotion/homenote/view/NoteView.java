package com.alrivik.business.promotion.homenote.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;

/**
 * The note card that the home page places at its top right corner (the home note's controller
 * makes it and fills it with its content). Its card background, and the content that follows the
 * theme, are redrawn when the theme changes.
 */
public class NoteView extends FrameLayout {

    public NoteView(Context context) {
        super(context);
        onThemeChange();
    }

    public void onThemeChange() {
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadius(ResHelper.dpToPxI(12f));
        card.setColor(ResHelper.getColor("default_background_white"));
        setBackground(card);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IThemeChangeable) {
                ((IThemeChangeable) getChildAt(i)).onThemeChanged();
            }
        }
    }
}
