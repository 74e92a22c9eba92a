package com.aliyun.tongyi.widget.img.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The image being edited: its bitmap, the frame it is shown in and the doodle strokes drawn on it
 * (in the bitmap's own coordinates), with undo and redo.
 */
public class IMGImage {

    public interface OnFrameChangedListener {
        void onFrameChanged(RectF frame);
    }

    private Bitmap bitmap;

    private final RectF frame = new RectF();

    private final List<IMGPath> doodles = new ArrayList<>();

    private final List<IMGPath> undone = new ArrayList<>();

    private final Set<IMGPath> erasers = Collections.newSetFromMap(new IdentityHashMap<>());

    private OnFrameChangedListener frameListener;

    public void setOnFrameChangedListener(OnFrameChangedListener listener) {
        frameListener = listener;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** A new bitmap starts with no strokes. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        doodles.clear();
        undone.clear();
        erasers.clear();
    }

    public RectF getFrame() {
        return new RectF(frame);
    }

    /** On-screen pixels per bitmap pixel. */
    public float getScale() {
        return bitmap == null || bitmap.getWidth() == 0 ? 1f : frame.width() / bitmap.getWidth();
    }

    /** Fits the bitmap, centred, into a view of the given size. */
    public void homing(int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        frame.set((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f);
        if (frameListener != null) {
            frameListener.onFrameChanged(getFrame());
        }
    }

    /** A finished stroke; a new stroke drops what was undone. */
    public void addDoodle(IMGPath path, boolean eraser) {
        doodles.add(path);
        if (eraser) {
            erasers.add(path);
        }
        undone.clear();
    }

    public boolean isUndoDoodle() {
        return !doodles.isEmpty();
    }

    public boolean isRedoDoodle() {
        return !undone.isEmpty();
    }

    public void undoDoodle() {
        if (!doodles.isEmpty()) {
            undone.add(doodles.remove(doodles.size() - 1));
        }
    }

    public void redoDoodle() {
        if (!undone.isEmpty()) {
            doodles.add(undone.remove(undone.size() - 1));
        }
    }

    /** Draws the strokes in bitmap coordinates, each in tintColor where given; eraser strokes clear. */
    public void drawDoodles(Canvas canvas, Integer tintColor) {
        for (IMGPath path : doodles) {
            drawDoodle(canvas, path, erasers.contains(path), tintColor);
        }
    }

    public static void drawDoodle(Canvas canvas, IMGPath path, boolean eraser, Integer tintColor) {
        Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeCap(Paint.Cap.ROUND);
        pen.setStrokeJoin(Paint.Join.ROUND);
        if (eraser) {
            pen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            path.drawStroke(canvas, pen);
        } else {
            path.drawDoodle(canvas, pen, tintColor);
        }
    }
}
