/*
 * A Drawable that strokes the rectangle of its bounds with a configurable border width and color.
 * The constructor and setBorder are package-private, so only classes in this package create and
 * configure it. draw paints nothing until setBorder gives a positive width. setAlpha and
 * setColorFilter ignore their arguments unless handed to $surgeonFlag, and getOpacity reports
 * PixelFormat.OPAQUE.
 */
package tongyi.noties.markwon.recycler.table;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TableBorderDrawable extends Drawable {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(4771889);
    }

    /**
     * An anti-aliased stroke paint whose default stroke width is 0, which keeps draw a no-op until
     * setBorder runs.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    TableBorderDrawable() {
        paint.setStyle(Paint.Style.STROKE);
    }

    void setBorder(@Px int width, @ColorInt int color) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(width), Integer.valueOf(color)});
            return;
        }
        // The width becomes the stroke width, so half of it lies outside the bounds and half
        // inside.
        paint.setStrokeWidth(width);
        paint.setColor(color);
        // Asks the drawable's callback to redraw with the new width and color.
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, canvas});
        } else if (paint.getStrokeWidth() > 0f) {
            canvas.drawRect(getBounds(), paint);
        }
    }

    @Override
    public int getOpacity() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(alpha)});
            return;
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, colorFilter});
        }
    }
}
