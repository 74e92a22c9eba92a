/*
 * Draws the folded shortcut menu as a fixed-size circle. The constructor sets a 36 dp minimum on
 * both sides, onThemeChanged paints an oval in the theme's white background color, and onMeasure
 * forces that size on every measure pass.
 */
package com.alrivik.feature.shortcutmenu.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.alrivik.ui.resource.ResHelper;

/**
 * The shortcut menu folded to a small round tab on the right edge of a page.
 */
public class ShortcutMenuMinView extends FrameLayout {
    public ShortcutMenuMinView(Context context) {
        super(context);
        // 36 dp is turned into pixels by the display density, then truncated; on a 3.0 density
        // screen it gives 108 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        setMinimumWidth(size);
        setMinimumHeight(size);
        onThemeChanged();
    }

    /**
     * A new drawable is built on each call, so calling this after a theme switch picks up whatever
     * color ResHelper gives at that moment.
     */
    public void onThemeChanged() {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(ResHelper.getColor("default_background_white"));
        setBackground(background);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: both sides are measured EXACTLY at the minimum width, so
        // the tab stays square and the oval a circle whatever room the layout offers.
        int size = getMinimumWidth();
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }
}
