/*
 * Renders a square bitmap ICON_SIZE_DP dp on each side. drawBackground paints first, and
 * createIcon then draws up to MAX_CHARS leading characters of the text on top in white bold,
 * centred. The background is either a named drawable stretched over the whole square, or a filled
 * circle in a parsed "#" colour or the default colour.
 */
package com.alrivik.feature.navigation.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alrivik.ui.resource.ResHelper;

/**
 * Draws a navigation icon that has no picture of its own: the chosen background (a background
 * drawable by name, or a colour as "#RRGGBB") with the first characters of the given text on it.
 */
public class NavigationBackupIconCreator {

    private static final int ICON_SIZE_DP = 46;
    private static final int MAX_CHARS = 2;

    public static Bitmap createIcon(Context context, String text, String background) {
        int size = ResHelper.dpToPxI(ICON_SIZE_DP);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawBackground(canvas, size, background);
        if (!TextUtils.isEmpty(text)) {
            String shown = text.length() > MAX_CHARS ? text.substring(0, MAX_CHARS) : text;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
            // Two characters get a smaller size so that both fit across the circle. For a size of
            // 100 px, one character is 50 px high and two are 36 px.
            paint.setTextSize(size * (shown.length() > 1 ? 0.36f : 0.5f));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centres the glyphs vertically. Ascent is negative and descent positive, so
            // subtracting their mean from the midpoint lowers the baseline by half the text's
            // height.
            float baseline = size / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(shown, size / 2f, baseline, paint);
        }
        return bitmap;
    }

    private static void drawBackground(Canvas canvas, int size, String background) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default colour is set before anything is parsed, so an empty background, a text that
        // fails to parse as a colour or a name with no drawable all end in the default circle.
        paint.setColor(ResHelper.getColor("default_purpleblue"));
        if (!TextUtils.isEmpty(background)) {
            if (background.startsWith("#")) {
                try {
                    paint.setColor(Color.parseColor(background));
                } catch (IllegalArgumentException e) {
                    // not a colour: the default background stays
                }
            } else {
                Drawable drawable = ResHelper.getDrawable(background);
                if (drawable != null) {
                    drawable.setBounds(new Rect(0, 0, size, size));
                    drawable.draw(canvas);
                    // A found drawable covers the whole square and replaces the circle, so the
                    // method returns before drawCircle.
                    return;
                }
            }
        }
        // The radius is half the size, so the circle touches all four edges of the bitmap.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
    }
}
