/*
 * Shows a bitmap drawn through one Matrix that the user can pan with one finger and pinch to
 * scale, and that code can rotate, with snapping to the view's centre lines and edges. Measuring
 * takes the width from the parent and derives the height from aspectRatio. Every layout pass with
 * a bitmap rebuilds the matrix in resetMatrix, which fits and centres the image. Each drag step
 * goes through checkAndAdjustTranslation, which may swap the finger delta for a snap correction
 * and bounds the move. checkReferenceLines then picks the guide lines onDraw paints and vibrates
 * on a new alignment. Rotation is posted as a change from mCurrentRotation around the image's
 * current centre.
 */
package com.talvovex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alrivik.base.system.SystemInfo;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.math.MathUtil;

public class CustomImageView extends AppCompatImageView {
    private static final String TAG = "CustomImageView";
    /**
     * The bitmap drawn in onDraw; setImageBitmap keeps it here and does not hand it to the
     * superclass.
     */
    private Bitmap bitmap;
    /**
     * Maps bitmap pixels to view coordinates; fitting, panning, pinching and rotating are all
     * posted onto it, and calcRect reads it back to get the image bounds.
     */
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Finger position at the previous move event, so each drag step moves by the distance since
     * that event.
     */
    private float lastTouchX;
    private float lastTouchY;
    private Paint referenceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Total pinch scale on top of the fitted scale, kept between 0.1 and 5.0 by ScaleListener and
     * reset to 1 by resetMatrix.
     */
    private float scaleFactor = 1.0f;
    /**
     * Set by any pinch step and cleared only on finger up or cancel, so one-finger panning stays
     * off for the rest of that gesture.
     */
    private boolean isScaling = false;
    /**
     * Width divided by height; onMeasure divides by it, so it must be set before the view is
     * measured.
     */
    private double aspectRatio;
    /**
     * Guide flags, set from the image position by checkReferenceLines during a drag and all
     * cleared when the finger lifts.
     */
    private boolean showVerticalLine = false;
    private boolean showHorizontalLine = false;
    private boolean showLeftEdgeLine = false;
    private boolean showRightEdgeLine = false;
    private boolean showTopEdgeLine = false;
    private boolean showBottomEdgeLine = false;
    /**
     * Created lazily by getRotateAnimator and reused for every animated rotation.
     */
    private ValueAnimator mRotateAnimator;
    /**
     * The matrix is always turned by the difference from this angle, so it must match the rotation
     * the matrix already holds.
     */
    private float mCurrentRotation = 0f; // 缓存当前旋转角度

    // 旋转状态标记，防止连续点击造成的冲突
    private boolean mIsRotating = false;

    // 初始变换相关变量
    private float initialTranslateX = 0f;
    private float initialTranslateY = 0f;
    private float initialScaleX = 1f;
    private float initialScaleY = 1f;
    private float userTranslateX = 0f;
    private float userTranslateY = 0f;

    // 吸附状态相关变量
    private static final float SNAP_THRESHOLD = ResHelper.dpToPx(5.0f); // 吸附阈值
    /**
     * Tighter than SNAP_THRESHOLD; used to decide whether the image already sits on an edge or
     * centre line.
     */
    private static final float ALIGN_THRESHOLD = ResHelper.dpToPx(2.0f);// 边界对齐阈值
    /**
     * Stays set after the finger lifts, so the next drag starts in the snapped state.
     */
    private boolean isSnapped = false; // 是否处于吸附状态
    /**
     * Image centre the snap aims for; the snap is left once the real centre drifts more than
     * SNAP_THRESHOLD from it.
     */
    private float lastSnapCenterX = 0f; // 上次吸附的中心X坐标
    private float lastSnapCenterY = 0f; // 上次吸附的中心Y坐标
    private Vibrator vibrator;

    private ScaleGestureDetector scaleGestureDetector;
    int targetWidth;
    int targetHeight;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        referenceLinePaint.setColor(0xff0D53FF);
        referenceLinePaint.setStrokeWidth(2.0f);
        referenceLinePaint.setStyle(Paint.Style.STROKE);
        // The detector receives every touch event in onTouchEvent and drives ScaleListener.
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        // 初始化振动器
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float previousScaleFactor = scaleFactor;
            scaleFactor *= detector.getScaleFactor();
            // Clamped to 0.1 to 5.0 before the matrix is touched, so the matrix never exceeds that
            // range.
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
            // Only the ratio actually allowed is posted. Example: scaleFactor 4.0 and a step of
            // 1.5 gives 6.0, clamped to 5.0, so appliedScale is 5.0 / 4.0 = 1.25, not 1.5.
            float appliedScale = scaleFactor / previousScaleFactor;
            // Scaling about the focal point keeps the content between the fingers in place.
            matrix.postScale(appliedScale, appliedScale, detector.getFocusX(), detector.getFocusY());
            isScaling = true;
            invalidate();
            return true;
        }

        private ScaleListener() {}
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Only this field is set; onDraw paints it through matrix, and the layout request leads to
        // onLayout, where resetMatrix fits it.
        this.bitmap = bitmap;
        // Trigger re-layout so the matrix is reset for the new bitmap
        requestLayout();
        invalidate();
    }

    /**
     * Fits a box of the given ratio inside a frame as wide as the device and dpToPx(479) tall.
     * Example with a 1080 by 1400 frame: ratio 2.0 gives 1080 / 2 = 540, which fits, so 1080 by
     * 540; ratio 0.5 gives 2160, too tall, so width becomes 1400 x 0.5 = 700 and the size is 700
     * by 1400.
     */
    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;

        // The view must already have layout params, since params is used without a null check.
        ViewGroup.LayoutParams params = getLayoutParams();
        float width = SystemInfo.INSTANCE.getDeviceWidth();
        float height = ResHelper.dpToPx(479.0f);
        float tempWidth = (float) (width / aspectRatio);
        float tempHeight = (float) (height * aspectRatio);
        if (tempWidth <= height) {
            height = Math.round(tempWidth);
        } else {
            width = Math.round(tempHeight);
        }
        params.width = (int) width;
        params.height = (int) height;
        Log.d(TAG, "setAspectRatio size: Width=" + width + ", Height=" + height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度取测量宽度，高度按宽高比计算
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; height always follows from the measured width, so the height
        // written by setAspectRatio only matters through the width the parent passes.
        int desiredHeight = (int) (desiredWidth / aspectRatio);
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Any pan, pinch or rotation is discarded whenever the view is laid out again, because the
        // matrix is rebuilt here.
        if (bitmap != null) {
            resetMatrix();
        }
    }

    /**
     * Clears pinch and rotation, then scales the bitmap so the whole image fits with its limiting
     * side filling the view, and centres it.
     */
    private void resetMatrix() {
        matrix.reset();
        mCurrentRotation = 0f;
        scaleFactor = 1.0f;
        // The counters are reset before this check, so they match the empty matrix even with no
        // bitmap.
        if (bitmap == null) return;

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        float scale;

        // 原始宽高比
        float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        float viewRatio = (float) viewWidth / viewHeight;

        // Example: view 1000 by 500 (ratio 2) and bitmap 400 by 400 (ratio 1): the bitmap is
        // narrower, so scale is 500 / 400 = 1.25, giving a 500 by 500 image.
        if (bitmapRatio > viewRatio) {
            // Image is wider than view
            scale = (float) viewWidth / bitmap.getWidth();
        } else {
            // Image is taller than view
            scale = (float) viewHeight / bitmap.getHeight();
        }
        Log.d(TAG, "resetMatrix size: Width=" + viewWidth + ", Height=" + viewHeight);

        // 宽高比一致时缩小一些，留出边距
        if (MathUtil.round(bitmapRatio) == MathUtil.round(viewRatio)) {
            scale *= 0.9f;
        }

        matrix.postScale(scale, scale);
        // Half of the space left over on each axis, so the scaled image sits in the middle.
        float dx = (viewWidth - scale * bitmap.getWidth()) / 2;
        float dy = (viewHeight - scale * bitmap.getHeight()) / 2;
        matrix.postTranslate(dx, dy);

        // 记录初始变换值
        initialScaleX = scale;
        initialScaleY = scale;
        initialTranslateX = dx;
        initialTranslateY = dy;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // 绘制
            canvas.drawBitmap(bitmap, matrix, paint);
        }

        // Guides are drawn after the bitmap so they stay on top of it.
        if (showVerticalLine || showHorizontalLine) {
            float canvasCenterX = getWidth() / 2f;
            float canvasCenterY = getHeight() / 2f;

            if (showVerticalLine) {
                canvas.drawLine(canvasCenterX, 0, canvasCenterX, getHeight(), referenceLinePaint);
            }
            if (showHorizontalLine) {
                canvas.drawLine(0, canvasCenterY, getWidth(), canvasCenterY, referenceLinePaint);
            }
        }

        if (showLeftEdgeLine) {
            canvas.drawLine(0, 0, 0, getHeight(), referenceLinePaint); // 左边界线
        }
        if (showRightEdgeLine) {
            canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), referenceLinePaint); // 右边界线
        }
        if (showTopEdgeLine) {
            canvas.drawLine(0, 0, getWidth(), 0, referenceLinePaint); // 上边界线
        }
        if (showBottomEdgeLine) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), referenceLinePaint); // 下边界线
        }
    }

    /**
     * Holds placeholder values at first; setRotation replaces the values and listeners before each
     * start. Each run lasts 200 ms.
     */
    private ValueAnimator getRotateAnimator() {
        if (mRotateAnimator == null) {
            mRotateAnimator = ValueAnimator.ofFloat(0f, 0f);
            mRotateAnimator.setDuration(200);
        }
        return mRotateAnimator;
    }

    /**
     * Turns the image to an absolute angle in degrees, animated or at once. With no bitmap, or
     * while an animated turn runs, nothing changes and the listener gets onAnimationEnd(null) at
     * once, so listeners must accept a null animator.
     */
    public void setRotation(final float rotation, boolean animate, final Animator.AnimatorListener listener) {
        if (bitmap != null && !mIsRotating) {
            mIsRotating = true;
            getRotateAnimator().cancel();
            if (animate) {
                // 清除上一次旋转留下的监听器
                getRotateAnimator().removeAllUpdateListeners();
                getRotateAnimator().removeAllListeners();
                // Starts from the angle already applied, so asking for the current angle gives
                // zero deltas and no change until the end step.
                getRotateAnimator().setFloatValues(mCurrentRotation, rotation);
                getRotateAnimator().addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        // Each frame posts only the change since the last frame; values 0, 30, 90
                        // post turns of 30 then 60, which sum to 90.
                        float delta = animatedValue - mCurrentRotation;
                        if (delta != 0) {
                            float[] center = getBitmapCenter();
                            float cx = center[0];
                            float cy = center[1];
                            matrix.postRotate(delta, cx, cy);
                            invalidate();
                            // 更新缓存值
                            mCurrentRotation = animatedValue;
                        }
                    }
                });
                getRotateAnimator().addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The flag is cleared first so the end listener may start a new rotation;
                        // setRotationInner then normalises the angle and posts any remaining
                        // difference.
                        mIsRotating = false;
                        setRotationInner(rotation);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
                getRotateAnimator().start();
            } else {
                // Without animation the flag is set and cleared in the same call, so it never
                // blocks a later call.
                mIsRotating = false;
                setRotationInner(rotation);
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
            }
        } else {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
        }
    }

    private void setRotationInner(float rotation) {
        // Java's % keeps the sign, so 450 becomes 90 and -450 becomes -90. After an animated turn
        // to 450 the cache is 450, so this posts 90 - 450 = -360, a full turn that leaves the
        // image looking the same.
        rotation = rotation % 360;
        float delta = rotation - mCurrentRotation;
        mCurrentRotation = rotation; // 更新缓存
        float[] center = getBitmapCenter();
        float cx = center[0];
        float cy = center[1];
        matrix.postRotate(delta, cx, cy);
        // Called only to update the snap fields; the offsets it returns are not applied to the
        // matrix here.
        checkAndAdjustTranslation(0, 0, null);
        invalidate();
    }

    // 触摸交互相关变量
    private float lastX, lastY;
    /**
     * The raw drag delta of the current step, kept before a snap overwrites dx so it can be used
     * once the finger has moved far enough.
     */
    private float tempDx = 0;
    private float tempDy = 0;
    /**
     * Per-axis hold flags, set when that axis snaps and cleared when the snap is left.
     */
    boolean snappedAxisX = false;
    boolean snappedAxisY = false;
    boolean isCenterSnapped = false;
    /**
     * Which edge the last snap on each axis used: 1 for left or top, 2 for right or bottom; these
     * are never reset to 0 once set.
     */
    int snappedTypeX = 0;
    int snappedTypeY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the scale detector first, so pinches are tracked while this method
        // handles panning.
        scaleGestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped without a bitmap and after any pinch step in this gesture.
                if (!isScaling && bitmap != null) {
                    float dx = event.getX() - lastTouchX;
                    float dy = event.getY() - lastTouchY;

                    // 检查并调整平移，使图片中心不会超出画布并处理吸附效果
                    float[] adjustedTranslation = checkAndAdjustTranslation(dx, dy, event);
                    dx = adjustedTranslation[0];
                    dy = adjustedTranslation[1];

                    matrix.postTranslate(dx, dy);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();

                    // Guides are recomputed after the matrix moves so they match the new position.
                    checkReferenceLines();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the touch clears the pinch lock and hides every guide, but the snap
                // fields are kept.
                isScaling = false;
                showVerticalLine = false;
                showHorizontalLine = false;
                showLeftEdgeLine = false;
                showRightEdgeLine = false;
                showTopEdgeLine = false;
                showBottomEdgeLine = false;
                invalidate();
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Turns a raw drag delta into the delta actually applied. Steps: leave an active snap once the
     * centre has drifted past SNAP_THRESHOLD, try new snaps that replace the delta with an exact
     * correction, bound the move so the image centre stays in the view, then hold a snapped axis
     * still until the finger has moved more than three thresholds from where the snap began. With
     * a null event the break-out travel is zero.
     */
    private float[] checkAndAdjustTranslation(float dx, float dy, MotionEvent event) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float halfViewWidth = viewWidth / 2f;
        float halfViewHeight = viewHeight / 2f;

        // 获取当前图片的边界
        RectF rect = calcRect();
        float imageLeft = rect.left;
        float imageTop = rect.top;
        float imageWidth = rect.width();
        float imageHeight = rect.height();
        float currentImageCenterX = (rect.left + rect.right) / 2f;
        float currentImageCenterY = (rect.top + rect.bottom) / 2f;

        // 保存临时的dx和dy
        tempDx = dx;
        tempDy = dy;

        // 检查是否需要脱离吸附状态（基于位置变化）
        if (isSnapped) {
            // 如果中心位置变化超过阈值，则脱离吸附状态
            if (Math.abs(currentImageCenterX - lastSnapCenterX) > SNAP_THRESHOLD) {
                isSnapped = false;
                if (snappedAxisX) {
                    snappedAxisX = false;
                }
            } else if (Math.abs(currentImageCenterY - lastSnapCenterY) > SNAP_THRESHOLD) {
                isSnapped = false;
                if (snappedAxisY) {
                    snappedAxisY = false;
                }
            }
        }

        // 检查是否需要重新进入吸附状态
        if (!isSnapped) {
            // With no snap active every candidate is tested in turn, and later ones overwrite dx
            // or dy, so an edge snap wins over a centre snap on the same axis.
            isCenterSnapped = false;
            // 中心线吸附检查
            if (Math.abs(currentImageCenterX - halfViewWidth) < SNAP_THRESHOLD) {
                // 水平方向吸附到中心
                float correctionX = halfViewWidth - currentImageCenterX;
                dx = correctionX;
                isSnapped = true;
                lastSnapCenterX = halfViewWidth;
                lastSnapCenterY = currentImageCenterY;
                isCenterSnapped = true;
                snappedAxisX = true;
                if(event!=null){
                    lastX = event.getX();
                }
            }
            if (Math.abs(currentImageCenterY - halfViewHeight) < SNAP_THRESHOLD) {
                // 垂直方向吸附到中心
                float correctionY = halfViewHeight - currentImageCenterY;
                dy = correctionY;
                isSnapped = true;
                lastSnapCenterX = currentImageCenterX;
                lastSnapCenterY = halfViewHeight;
                isCenterSnapped = true;
                snappedAxisY = true;
                if(event!=null){
                    lastY = event.getY();
                }
            }

            // 边界对齐检查 - 左右边界
            if (Math.abs(imageLeft) < SNAP_THRESHOLD) {  // 左边界接近
                snappedTypeX = 1;
                // 左边界吸附
                float correctionX = -imageLeft;
                dx = correctionX;
                isSnapped = true;
                // The centre the image will have once its left edge sits on 0, which is half its
                // width.
                lastSnapCenterX = imageWidth / 2f;
                lastSnapCenterY = currentImageCenterY;
                snappedAxisX = true;
                if(event!=null){
                    lastX = event.getX();
                }
            } else if (Math.abs((imageLeft + imageWidth) - viewWidth) < SNAP_THRESHOLD) {  // 右边界接近
                // 右边界吸附
                snappedTypeX = 2;
                float correctionX = viewWidth - (imageLeft + imageWidth);
                dx = correctionX;
                isSnapped = true;
                lastSnapCenterX = viewWidth - imageWidth / 2f;
                lastSnapCenterY = currentImageCenterY;
                snappedAxisX = true;
                if(event!=null){
                    lastX = event.getX();
                }
            }

            // 边界对齐检查 - 上下边界
            if (Math.abs(imageTop) < SNAP_THRESHOLD && imageTop != 0) {  // 上边界接近
                snappedTypeY = 1;
                // 上边界吸附
                float correctionY = -imageTop;
                dy = correctionY;
                isSnapped = true;
                lastSnapCenterY = imageHeight / 2f;
                lastSnapCenterX = currentImageCenterX;
                snappedAxisY = true;
                if(event!=null){
                    lastY = event.getY();
                }
            } else if (Math.abs((imageTop + imageHeight) - viewHeight) < SNAP_THRESHOLD) {  // 下边界接近
                snappedTypeY = 2;
                // 下边界吸附
                float correctionY = viewHeight - (imageTop + imageHeight);
                dy = correctionY;
                isSnapped = true;
                lastSnapCenterY = viewHeight - imageHeight / 2f;
                lastSnapCenterX = currentImageCenterX;
                snappedAxisY = true;
                if(event!=null){
                    lastY = event.getY();
                }
            }
        }

        // 确保图片中心不会超出画布
        float newLeft = imageLeft + dx;
        float newTop = imageTop + dy;
        newLeft = MathUtil.clamp(newLeft, -imageWidth / 2f, viewWidth - imageWidth / 2f);
        newTop = MathUtil.clamp(newTop, -imageHeight / 2f, viewHeight - imageHeight / 2f);
        float newDx = newLeft - imageLeft;
        float newDy = newTop - imageTop;

        // 检查当前位置是否在边界线上
        boolean left = Math.abs(rect.left) <= ALIGN_THRESHOLD || Math.abs(rect.right - getWidth()) <= ALIGN_THRESHOLD;
        boolean top = Math.abs(rect.top) <= ALIGN_THRESHOLD || Math.abs(rect.bottom - getHeight()) <= ALIGN_THRESHOLD;
        // 检查当前位置是否在中心线上
        boolean center = Math.abs((rect.left + rect.right) / 2f - getWidth() / 2f) <= ALIGN_THRESHOLD;
        boolean middle = Math.abs((rect.top + rect.bottom) / 2f - getHeight() / 2f) <= ALIGN_THRESHOLD;
        float ddx = 0;
        float ddy = 0;
        // Distance the finger has travelled since the snap on each axis began.
        if (event!=null) {
            ddx = lastX - event.getX();
            ddy = lastY - event.getY();
        }
        // X轴吸附且位于边缘或中心线上时：拖动距离未超过阈值则不平移，保持X轴位置不变
        if (snappedAxisX && (left || center)) {
            newDx = 0;
            if (Math.abs(ddx) > SNAP_THRESHOLD*3) {
                newDx = tempDx;
            }
            // 计算额外不能动的距离
            if (left) {
                if(snappedTypeX==1){
                    newDx -= rect.left;
                }else if(snappedTypeX==2){
                    newDx += getWidth() - rect.right;
                }
            }
        }
        // Same hold rule for the vertical axis, using the top and bottom edges.
        if (snappedAxisY && (top || middle)) {
            newDy = 0;
            if (Math.abs(ddy) > SNAP_THRESHOLD*3) {
                newDy = tempDy;
            }
            // 计算额外不能动的距离
            if (top) {
                if(snappedTypeY==1){
                    newDy -= rect.top;
                }else if(snappedTypeY==2){
                    newDy += getHeight() - rect.bottom;
                }
            }
        }
        if (snappedAxisX || snappedAxisY) {
            return new float[]{newDx, newDy};
        }
        return new float[]{newDx, newDy};
    }

    /**
     * Centre guides show within ALIGN_THRESHOLD, but edge guides need an exact match, which a snap
     * correction aims to produce. Vibration fires only when a guide turns on that was off, and
     * only while isSnapped, so holding an alignment does not buzz on every move.
     */
    private void checkReferenceLines() {
        if (bitmap == null) return;

        RectF rect = calcRect();
        float rectCenterX = (rect.left + rect.right) / 2;
        float rectCenterY = (rect.top + rect.bottom) / 2;
        float canvasCenterX = getWidth() / 2f;
        float canvasCenterY = getHeight() / 2f;

        // 记录旧的显示状态，用于检测是否有新的对齐
        boolean oldShowVerticalLine = showVerticalLine;
        boolean oldShowHorizontalLine = showHorizontalLine;
        boolean oldShowLeftEdgeLine = showLeftEdgeLine;
        boolean oldShowRightEdgeLine = showRightEdgeLine;
        boolean oldShowTopEdgeLine = showTopEdgeLine;
        boolean oldShowBottomEdgeLine = showBottomEdgeLine;

        // 更新显示状态
        showVerticalLine = Math.abs(rectCenterX - canvasCenterX) <= ALIGN_THRESHOLD;
        showHorizontalLine = Math.abs(rectCenterY - canvasCenterY) <= ALIGN_THRESHOLD;
        showLeftEdgeLine = Math.abs(rect.left) == 0;
        showRightEdgeLine = Math.abs(rect.right - getWidth()) == 0;
        showTopEdgeLine = Math.abs(rect.top) == 0;
        showBottomEdgeLine = Math.abs(rect.bottom - getHeight()) == 0;

        // 检查是否有新的对齐发生
        boolean hasNewAlignment =
                (showVerticalLine && !oldShowVerticalLine) ||
                        (showHorizontalLine && !oldShowHorizontalLine) ||
                        (showLeftEdgeLine && !oldShowLeftEdgeLine) ||
                        (showRightEdgeLine && !oldShowRightEdgeLine) ||
                        (showTopEdgeLine && !oldShowTopEdgeLine) ||
                        (showBottomEdgeLine && !oldShowBottomEdgeLine);

        // 如果有新的对齐且当前处于吸附状态，则触发振动
        if (hasNewAlignment && isSnapped) {
            triggerVibration();
        }
    }

    /**
     * Maps the four bitmap corners through matrix and takes their extremes, giving the
     * axis-aligned bounds of the possibly rotated image; a 100 by 100 bitmap turned 45 degrees
     * gives bounds about 141 wide. Needs a non-null bitmap, which every caller checks first.
     */
    private RectF calcRect() {
        // Corner coordinates as x, y pairs: top-left, top-right, bottom-right, bottom-left.
        float[] points = new float[8];
        points[0] = 0;
        points[1] = 0;
        points[2] = bitmap.getWidth();
        points[3] = 0;
        points[4] = bitmap.getWidth();
        points[5] = bitmap.getHeight();
        points[6] = 0;
        points[7] = bitmap.getHeight();
        matrix.mapPoints(points);

        float minX = points[0];
        float maxX = points[0];
        float minY = points[1];
        float maxY = points[1];
        for (int i = 2; i < 8; i += 2) {
            minX = Math.min(minX, points[i]);
            maxX = Math.max(maxX, points[i]);
            minY = Math.min(minY, points[i + 1]);
            maxY = Math.max(maxY, points[i + 1]);
        }

        return new RectF(minX, minY, maxX, maxY);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Centre of the current bounds, used as the rotation pivot; gives 0, 0 when there is no
     * bitmap.
     */
    public float[] getBitmapCenter() {
        if (bitmap == null) return new float[]{0, 0};
        RectF rect = calcRect();
        float cx = (rect.left + rect.right) / 2;
        float cy = (rect.top + rect.bottom) / 2;
        return new float[]{cx, cy};
    }

    // Returns the canvas size
    public int[] getCanvasSize() {
        return new int[]{getWidth(), getHeight()};
    }

    // Returns the current rotation angle
    public float getCurrentRotation() {
        // After any rotation this is the %360 value, which can be negative, not the angle last
        // passed in.
        return mCurrentRotation;
    }

    // Returns the scaled size of the bitmap
    public float[] getScaledBitmapSize() {
        if (bitmap == null) return new float[]{0, 0};

        // For a rotated image this is the size of the bounding box, not the scaled bitmap's own
        // width and height.
        RectF rect = calcRect();
        return new float[]{rect.width(), rect.height()};
    }

    /**
     * A 50 ms pulse, using VibrationEffect from API 26 and the millisecond call before that; does
     * nothing without a vibrator.
     */
    private void triggerVibration() {
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE);
                vibrator.vibrate(effect);
            } else {
                vibrator.vibrate(50);
            }
        }
    }
}
