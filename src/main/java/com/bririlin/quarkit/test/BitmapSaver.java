/*
 * Renders a copy of a bitmap with a label and red rectangle outlines, then writes it to a path as
 * a JPEG. save scales normalized rectangles to pixel coordinates, draws them on an ARGB_8888 copy,
 * writes that copy through saveBitmap2LocalAsTempFile at quality 0.8, and recycles it. clamp is a
 * standalone helper for limiting a float to a range.
 */
package com.bririlin.quarkit.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.FloatRange;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class BitmapSaver {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(357953430);
    }

    BitmapSaver() {
    }

    public static void save(String file, Bitmap bitmap, List<RectF> rects, String predName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{file, bitmap, rects, predName});
            return;
        }
        // Label paint: red fill, 10 px text.
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(10);

        // Drawing happens on a new mutable copy, so the caller's bitmap is never changed.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // (30, 30) is the text baseline in pixels, measured from the top-left corner.
        canvas.drawText(predName, 30, 30, paint);

        Paint redPen = new Paint();
        redPen.setColor(Color.RED);
        redPen.setStrokeWidth(2);
        redPen.setStyle(Paint.Style.STROKE);
        if (rects != null) {
            // Rects are normalized; scale them to bitmap pixels
            for (RectF rectNor : rects) {
                // Example: left 0.25 on a 400-px-wide bitmap gives 100; top 0.5 on a 300-px-high
                // bitmap gives 150.
                RectF rect = new RectF();
                rect.left = rectNor.left * bitmap.getWidth();
                rect.right = rectNor.right * bitmap.getWidth();
                rect.top = rectNor.top * bitmap.getHeight();
                rect.bottom = rectNor.bottom * bitmap.getHeight();
                Log.e("TopicDebugMonitor", "draw " + rect);
                canvas.drawRect(rect, redPen);
            }
        }

        // Any file already at the path is removed before the new image is written.
        File f = new File(file);
        if (f.exists()) {
            f.delete();
        }
        // Quality 0.8 becomes JPEG quality 80; the returned File is discarded, so a failed write
        // is not reported.
        BitmapSaver.saveBitmap2LocalAsTempFile(newBitmap, file, 0.8f);
        // Frees only the temporary copy's pixels; the input bitmap stays usable.
        newBitmap.recycle();
    }

    /**
     * Returns the File once compress returns; returns null if bmp is null or any exception is
     * thrown while opening or writing.
     */
    public static File saveBitmap2LocalAsTempFile(Bitmap bmp, String fileName, @FloatRange(from = 0.0, to = 1.0) float quality) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (File) surgeon.surgeon$dispatch("3", new Object[]{bmp, fileName, quality});
        }
        if (bmp == null) {
            return null;
        }
        FileOutputStream outputStream = null;
        try {
            File file = new File(fileName);
            outputStream = new FileOutputStream(file);
            // The cast truncates, so quality 0.555 gives 55, and 1.0 gives 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, (int) (100f * quality), outputStream);
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path, and any error from close is ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Expects low <= high; for example, clamp(5, 0, 3) returns 3 and clamp(-1, 0, 3) returns 0.
     */
    public static float clamp(float val, float low, float high) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Float) surgeon.surgeon$dispatch("2", new Object[]{val, low, high});
        }
        if (val < low) {
            return low;
        } else if (val > high) {
            return high;
        }
        return val;
    }
}
