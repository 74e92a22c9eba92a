/*
 * The view owns one IMGImage that holds the bitmap, its on-screen frame and the committed strokes.
 * Touches are mapped from view coordinates into bitmap coordinates through the frame and scale,
 * build a stroke in current, and are committed on lift. Drawing scales the bitmap into the frame,
 * then draws the strokes in a separate layer transformed back from bitmap space. The change
 * listener gets the undo and redo availability after a load, a commit, an undo or a redo.
 */
package com.aliyun.tongyi.widget.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.tongyi.widget.img.image.IMGImage;
import com.aliyun.tongyi.widget.img.image.IMGMode;
import com.aliyun.tongyi.widget.img.image.IMGPath;

/**
 * Shows an image fitted into the view and, in DOODLE mode, lets the finger draw strokes (or erase
 * them) on it, with undo and redo.
 */
public class IMGView extends View {

    public interface OnIMGChangeListener {
        void onChange(IMGView view, boolean isUndo, boolean isRedo);
    }

    /**
     * getImage returns this same instance, so callers edit the state this view draws.
     */
    private final IMGImage image = new IMGImage();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    private IMGMode mode = IMGMode.NONE;

    private int penColor = IMGPath.BASE_DOODLE_COLOR;

    /**
     * Width in screen pixels. It is divided by the scale when a stroke starts, so it looks the
     * same on screen at any fit.
     */
    private float penWidth = IMGPath.BASE_DOODLE_WIDTH;

    private boolean eraser;

    private boolean touchable = true;

    private int roundedCorners;

    private OnIMGChangeListener changeListener;

    /**
     * The stroke being drawn, null between gestures. onDraw draws it separately until it is
     * committed.
     */
    private IMGPath current;

    public IMGView(Context context) {
        super(context);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IMGImage getImage() {
        return image;
    }

    public void initImageBitmap(Bitmap bitmap) {
        image.setBitmap(bitmap);
        // Before layout the size is 0 and homing does nothing; onSizeChanged fits the image later.
        onHoming();
        notifyChange();
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        this.mode = mode;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setPenWidth(int width) {
        penWidth = width;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public boolean getTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public int getRoundedCorners() {
        return roundedCorners;
    }

    public void setRoundedCorners(int roundedCorners) {
        this.roundedCorners = roundedCorners;
        // Only this setter redraws; the pen and mode setters take effect on the next stroke.
        invalidate();
    }

    public void setOnIMGChangeListener(OnIMGChangeListener listener) {
        changeListener = listener;
    }

    public boolean isUndoDoodle() {
        return image.isUndoDoodle();
    }

    public boolean isRedoDoodle() {
        return image.isRedoDoodle();
    }

    public void undoDoodle() {
        image.undoDoodle();
        notifyChange();
        invalidate();
    }

    public void redoDoodle() {
        image.redoDoodle();
        notifyChange();
        invalidate();
    }

    /** Fits the image into the view again. */
    public void onHoming() {
        image.homing(getWidth(), getHeight());
        invalidate();
    }

    /** The strokes alone, in color, on a transparent bitmap of the image's size. */
    public Bitmap drawDoodlePath(int color) {
        Bitmap source = image.getBitmap();
        // Without a bitmap the result is 1x1. ARGB_8888 keeps the untouched pixels transparent.
        Bitmap out = Bitmap.createBitmap(source == null ? 1 : source.getWidth(),
                source == null ? 1 : source.getHeight(), Bitmap.Config.ARGB_8888);
        // The canvas is untransformed, so strokes land at bitmap scale, all in color; eraser
        // strokes still clear.
        image.drawDoodles(new Canvas(out), color);
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onHoming();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || mode != IMGMode.DOODLE || image.getBitmap() == null) {
            // Returning false leaves the events unconsumed for the parent.
            return false;
        }
        RectF frame = image.getFrame();
        float scale = image.getScale();
        // Example: frame left 100 and scale 0.5 map a touch at x = 300 to bitmap x = (300 - 100) /
        // 0.5 = 400.
        float x = (event.getX() - frame.left) / scale;
        float y = (event.getY() - frame.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(x, y);
                // Pen width 20 at scale 0.5 becomes 40 bitmap pixels, which is 20 on screen.
                // Whether a stroke erases is decided at commit, from the current eraser flag.
                current = new IMGPath(path, IMGMode.DOODLE, penColor, penWidth / scale);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.getPath().lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    // A cancel also commits the stroke, including its last point.
                    current.getPath().lineTo(x, y);
                    // addDoodle clears the redo list.
                    image.addDoodle(current, eraser);
                    current = null;
                    notifyChange();
                }
                break;
            default:
                break;
        }
        // Redrawing after each event lets the stroke follow the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = image.getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF frame = image.getFrame();
        canvas.save();
        if (roundedCorners > 0) {
            Path clip = new Path();
            clip.addRoundRect(frame, roundedCorners, roundedCorners, Path.Direction.CW);
            // The clip covers both the bitmap and the stroke layer.
            canvas.clipPath(clip);
        }
        canvas.drawBitmap(bitmap, null, frame, bitmapPaint);
        // The strokes get their own layer, so an eraser's CLEAR removes only strokes and the photo
        // below still shows.
        canvas.saveLayer(frame, null);
        canvas.translate(frame.left, frame.top);
        // Translate, then scale: bitmap x = 400 is drawn at 400 × 0.5 + 100 = 300, where the touch
        // was.
        canvas.scale(image.getScale(), image.getScale());
        image.drawDoodles(canvas, null);
        if (current != null) {
            IMGImage.drawDoodle(canvas, current, eraser, null);
        }
        // The two restores undo saveLayer and then save.
        canvas.restore();
        canvas.restore();
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.onChange(this, image.isUndoDoodle(), image.isRedoDoodle());
        }
    }
}
