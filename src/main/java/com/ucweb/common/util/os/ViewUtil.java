package com.ucweb.common.util.os;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewParent;

/** Text widths at a size, and a view's nearest parent of a type. */
public class ViewUtil {
    /** The width in pixels of the text drawn at the size (pixels). */
    public static float measureTextWidth(float textSizePx, String text) {
        if (text == null) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }

    public static int getTextWidth(float textSizePx, String text) {
        return (int) Math.ceil(measureTextWidth(textSizePx, text));
    }

    /** The width in pixels of the text drawn in the text view's paint (0 without a view). */
    public static int getTextWidth(android.widget.TextView view, CharSequence text) {
        if (view == null || text == null) {
            return 0;
        }
        return (int) Math.ceil(view.getPaint().measureText(text, 0, text.length()));
    }

    /** The nearest parent of the view that is of the type, null when none is. */
    public static <T> T queryParentView(View view, Class<T> type) {
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null && !type.isInstance(parent)) {
            parent = parent.getParent();
        }
        return type.cast(parent);
    }
}
