package com.veltatix.editor.virtual.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.meicam.effect.sdk.NvsVideoResolution;
import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;
import com.veltatix.engine.core.data.maskRegionInfo.Transform;

/**
 * The blur tool's mask over the picture: a circle (mask type 3) or a band across the picture
 * (type 2) around the mask's centre. A drag moves the centre, the seek bar's size sets its
 * feather; each change goes to the listener, which lays the mask on the picture.
 */
public class MaskZoomView extends View {

    public interface MaskOperateListener {
        void onOperate(NvMaskModel nvMaskModel, boolean isMidPointDrag);

        void onOperateStart(NvMaskModel nvMaskModel);

        void onOperateEnd(NvMaskModel nvMaskModel);

        void onFingerTouched();

        void onFingerTouchEnd();
    }

    private static final int MASK_TYPE_LINE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MaskOperateListener listener;
    private NvMaskModel maskModel;
    /** The picture's size in this view, before the render view's scale. */
    private int pictureWidth;
    private int pictureHeight;
    private float scale = 1f;
    private boolean frameShown;
    private float lastX;
    private float lastY;

    public MaskZoomView(Context context) {
        this(context, null);
    }

    public MaskZoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3f);
    }

    public void setMaskOperateListener(MaskOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the mask to show over a picture of width x height in the view (the render view's
     * scale in transform); notify lays the new mask on the picture at once.
     */
    public void loadMaskModel(View renderView, NvMaskModel model, int width, int height,
                              NvsVideoResolution rendererRes, NvsVideoResolution editRes,
                              Transform transform, boolean notify) {
        maskModel = model;
        pictureWidth = width;
        pictureHeight = height;
        scale = transform == null ? 1f : transform.scaleX;
        invalidate();
        if (notify && listener != null && model != null) {
            listener.onOperateEnd(model);
        }
    }

    /** Shows the mask's outline. */
    public void show(boolean animate) {
        frameShown = true;
        invalidate();
    }

    public void hide() {
        frameShown = false;
        invalidate();
    }

    /** The seek bar moved: its proportion (0..1) sets the mask's feather. */
    public void changeSize(float proportion) {
        if (maskModel == null) {
            return;
        }
        maskModel.feather = NvMaskModel.FEATHER_START + proportion * NvMaskModel.FEATHER_LENGTH;
        if (listener != null) {
            listener.onOperate(maskModel, true);
        }
    }

    public void changeSizeFinish() {
        if (maskModel != null && listener != null) {
            listener.onOperateEnd(maskModel);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maskModel == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.onFingerTouched();
                    listener.onOperateStart(maskModel);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                maskModel.transform.transformX += (event.getX() - lastX) / scale;
                maskModel.transform.transformY += (event.getY() - lastY) / scale;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                if (listener != null) {
                    listener.onOperate(maskModel, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onFingerTouchEnd();
                    listener.onOperateEnd(maskModel);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!frameShown || maskModel == null || pictureWidth <= 0 || pictureHeight <= 0) {
            return;
        }
        float cx = getWidth() / 2f + maskModel.transform.transformX * scale;
        float cy = getHeight() / 2f + maskModel.transform.transformY * scale;
        float side = Math.min(pictureWidth, pictureHeight) * scale;
        if (maskModel.maskType == MASK_TYPE_LINE) {
            float half = side * maskModel.heightRateOfWidth / 2f;
            canvas.drawLine(0, cy - half, getWidth(), cy - half, paint);
            canvas.drawLine(0, cy + half, getWidth(), cy + half, paint);
        } else {
            canvas.drawCircle(cx, cy, side * maskModel.circleRate / 2f, paint);
        }
    }
}
