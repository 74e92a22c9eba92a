/*
 * Turns touch events into drawn strokes and into pinch zoom and pan of the image. onTouchEvent
 * feeds the scale detector first, and feeds the plain gesture detector only while no pinch runs.
 * When enabled, taps and scrolls grow a QIPath in image coordinates through
 * matrixInfo.unmapX/unmapY, while pinches rewrite matrixInfo's scale and translation. The
 * painting, scaling and outsideTouch flags are shared by the handlers and decide which gesture
 * owns the input. When a pinch ends, an animator either returns the scale to 1 or slides the image
 * back into bounds. matrixInfo must be set before stroke or scale input arrives, because those
 * paths dereference it without a null check.
 */
package com.bririlin.qieditorui.mosaic.paint.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.qieditor.render.graphics.QIPath;
import com.bririlin.qieditorui.mosaic.paint.IPaintHeightListener;
import com.bririlin.qieditorui.utils.QIResHelper;

public class GestureDetectorHelper implements IViewTouchHelper {
    private static final String TAG = "TouchGestureDetectorLis";

    /**
     * A pinch that begins within this many milliseconds of a stroke's start discards that stroke
     * (see handleScaleBegin).
     */
    private static final int QUICK_TAP_MS = 150; // 单击判定阈值（毫秒）

    /**
     * Current and previous touch positions in view coordinates. handleScroll uses the previous one
     * as the quad control point and the midpoint of the two as the segment end.
     */
    private float touchX;
    private float touchY;
    private float lastTouchX;
    private float lastTouchY;
    private OnCallbackListener callback;
    /**
     * True while a stroke is open; onTouchEvent closes it on up, cancel or outside.
     */
    private boolean painting = false;
    /**
     * Set at pinch start and cleared only by the next down, so no scroll in the rest of that
     * gesture paints.
     */
    private boolean scaling = false;
    private boolean enabled = true;
    // 如果不在范围内，在手势重新回到范围内的时候需要调用down事件
    private boolean outsideTouch = false;
    private final GestureDetector gestureDetector;
    private final CustomScaleGestureDetector scaleDetector;
    /**
     * Previous pinch focus. Null means the pinch has just begun, so the first onScale only records
     * the focus and pans nothing.
     */
    private Float lastFocusX;
    private Float lastFocusY;
    private QIPath currentPath;
    private long pressTime;  // 单击判断
    /**
     * Small focus movements and near-1 scale factors held back until a larger step arrives, then
     * applied together with it.
     */
    private float pendingDx;
    private float pendingDy;
    private float pendingScale = 1f;
    // 缩放回弹动画
    private ValueAnimator scaleAnimator;
    /**
     * Translation captured when the scale bounce starts; the bounce shrinks it linearly to 0 as
     * the animation runs.
     */
    private float savedTranslateX;
    private float savedTranslateY;

    public static final float MAX_SCALE = 6f; // 最大放大倍数

    public static final float MIN_SCALE = 0.25f; // 最小缩小倍数

    @NonNull
    private final IPaintHeightListener sizeProvider;

    @Nullable
    private MatrixInfo matrixInfo;
    /**
     * Own copy of the latest move event, recycled before each replacement; handleScaleBegin passes
     * it to finishStroke.
     */
    private MotionEvent lastEvent;
    /**
     * Reused by getImageRect, so each call overwrites the rectangle it returned before.
     */
    private final RectF imageRect = new RectF();
    //移动动画
    private ValueAnimator translateAnimator;
    /**
     * Y start and target for translateAnimator, read by its reused listener; X travels as the
     * animator's own value.
     */
    private float startTranslateY;
    private float targetTranslateY;
    /**
     * Latest pinch focus in view coordinates; applyScale keeps the image point under it fixed.
     */
    private float focusX;
    private float focusY;

    public GestureDetectorHelper(@NonNull Context context, @NonNull IPaintHeightListener sizeProvider) {
        this.sizeProvider = sizeProvider;
        GestureDetector.SimpleOnGestureListener scrollDetector = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return handleDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return handleSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
                return handleScroll(downEvent, moveEvent, distanceX, distanceY);
            }


        };
        gestureDetector = new GestureDetector(context, scrollDetector);
        CustomScaleGestureDetector.OnScaleGestureListener scaleListener = new CustomScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull CustomScaleGestureDetector detector) {
                return handleScale(detector);
            }

            @Override
            public boolean onScaleBegin(@NonNull CustomScaleGestureDetector detector) {
                return handleScaleBegin(detector);
            }

            @Override
            public void onScaleEnd(@NonNull CustomScaleGestureDetector detector) {
                handleScaleEnd(detector);
            }
        };
        scaleDetector = new CustomScaleGestureDetector(context, scaleListener);

        scaleDetector.setSpanSlop(1);
        scaleDetector.setMinSpan(1);
    }

    /**
     * When disabled, the tap is only forwarded in image coordinates to onShapeSingleTapUp, and
     * false is returned. When enabled, a dot is drawn: the stroke opens at the tap, the event is
     * moved by (1, 1) so handleScroll appends a tiny segment, and then the stroke closes. For a
     * tap at (100, 200), moveTo gets the unmapped (100, 200), the shifted event is (101, 201), and
     * quadTo ends at the unmapped (100.5, 200.5).
     */
    private boolean handleSingleTapUp(MotionEvent e) {
        lastTouchX = touchX;
        lastTouchY = touchY;
        touchX = e.getX();
        touchY = e.getY();
        if (!enabled) {
            //用于单击墨迹选中
            if (callback != null) {
                callback.onShapeSingleTapUp(matrixInfo.unmapX(touchX), matrixInfo.unmapY(touchY));
            }
            return false;
        }
        // Set before handleScroll so it appends to the path opened here instead of opening another
        // one.
        painting = true;
        // 画一个点
        beginStroke(e);
        // offsetLocation changes the caller's event itself, so finishStroke and onPainting below
        // also see the shifted position.
        e.offsetLocation(1, 1);
        handleScroll(e, e, 1, 1);
        finishStroke(e);
        // Cleared here so onTouchEvent does not close the stroke a second time for the same up
        // event.
        painting = false;
        if (callback != null) {
            callback.onPainting(false, false, e);
        }
        return true;
    }


    // 开始录入墨迹
    private void beginStroke(MotionEvent motionEvent) {
        // Previous and current positions are both reset to this event so the first segment starts
        // here. A new path is created and announced only when a callback is set, input is enabled
        // and the point is inside; otherwise currentPath keeps its old value.
        lastTouchX = touchX = motionEvent.getX();
        lastTouchY = touchY = motionEvent.getY();
        boolean touchInside = isTouchInside(motionEvent);
        if (callback != null && touchInside && enabled) {
            currentPath = new QIPath();
            currentPath.moveTo(matrixInfo.unmapX(touchX), matrixInfo.unmapY(touchY));
            callback.onPaintState(true);
            callback.addPath(currentPath);
            // Start time that handleScaleBegin checks against QUICK_TAP_MS.
            pressTime = System.currentTimeMillis();
            // The only onPainting call that passes resetHistoryData as true.
            callback.onPainting(false, true, motionEvent);
        }
        // An outside start is remembered so handleScroll can reopen the stroke on re-entry.
        outsideTouch = !touchInside;
    }

    // 结束一个墨迹
    private void finishStroke(MotionEvent motionEvent) {
        if (!enabled) {
            return;
        }
        // Advances the touch position to the final event before telling the callback that the
        // stroke is over.
        lastTouchX = touchX;
        lastTouchY = touchY;
        touchX = motionEvent.getX();
        touchY = motionEvent.getY();
        if (callback != null) {
            callback.onPainting(false, false, motionEvent);
            callback.onPaintState(false);
        }
    }

    /**
     * Zooms about focusX/focusY. It finds the image point under the focus, clamps the scale to
     * [MIN_SCALE, MAX_SCALE], then recomputes translation so that point keeps its view position.
     * With baseScale 1, pivot 0, scale 1 and focus x 100, a scale of 2 gives translateX = -100*2 +
     * 100 = -100, and mapX(100) is again 100.
     */
    private void applyScale(float newScale) {
        float focusImageX = matrixInfo.unmapX(focusX);
        float focusImageY = matrixInfo.unmapY(focusY);

        // Mapped back under the old matrix, this is the focus's view position, which the new
        // translation must preserve.
        float viewX = matrixInfo.mapX(focusImageX);
        float viewY = matrixInfo.mapY(focusImageY);

        if (newScale > MAX_SCALE) {
            newScale = MAX_SCALE;
        } else if (newScale < MIN_SCALE) {
            newScale = MIN_SCALE;
        }

        matrixInfo.scale = newScale;
        matrixInfo.translateX = matrixInfo.computeTranslateX(viewX, focusImageX);
        matrixInfo.translateY = matrixInfo.computeTranslateY(viewY, focusImageY);
        if (callback != null) {
            callback.onPainting(true, false, null);
        }
    }

    // 获取图片的边界
    private RectF getImageRect() {
        // Size uses scale alone, not baseScale, while the corner comes from mapping image point
        // (0, 0).
        float width = sizeProvider.getCenterWidth() * matrixInfo.scale;
        float height = sizeProvider.getCenterHeight() * matrixInfo.scale;
        float left = matrixInfo.mapX(0);
        float top = matrixInfo.mapY(0);

        imageRect.set(left, top, left + width, top + height);
        return imageRect;
    }

    // 检查当前的位置是否在范围内
    private boolean isTouchInside(MotionEvent motionEvent) {
        // 转换到图片上的坐标
        float imagePointX = matrixInfo.unmapX(motionEvent.getX());
        float imagePointY = matrixInfo.unmapY(motionEvent.getY());
        // Bounds are built in view space from toPixel(8), the centered content offset and
        // translateX, then unmapped, so both sides of the test are in image coordinates; width and
        // height are divided by baseScale only.
        float left = matrixInfo.unmapX(QIResHelper.toPixel(8.0F) + sizeProvider.getViewWidth() / 2.0F - sizeProvider.getCenterWidth() / 2.0F + matrixInfo.translateX);
        float top = matrixInfo.unmapY(sizeProvider.getViewHeight() / 2.0F - sizeProvider.getCenterHeight() / 2.0F + matrixInfo.translateY);
        float right = left + sizeProvider.getCenterWidth() / matrixInfo.baseScale;
        float bottom = top + sizeProvider.getCenterHeight() / matrixInfo.baseScale;

        new StringBuilder().append("x:").append(imagePointX).append("y:").append(imagePointY).append("left:").append(left).append(" top: ").append(top).append(" right: ").append(right).append(" bottom: ").append(bottom);
        // Edges count as inside.
        return imagePointX >= left && imagePointX <= right && imagePointY >= top && imagePointY <= bottom;
    }

    /**
     * Below scale 1, this animates the scale back to 1 over 200 ms while translation decays to 0;
     * at 1 or above, it only corrects translation through animateToBounds.
     */
    private void restoreScale() {
        new StringBuilder().append("limitCenter: ").append(matrixInfo.scale);
        if (matrixInfo.scale < 1) {
            // Created once and reused; its listener reads savedTranslateX/Y, so those must be set
            // before each start.
            if (scaleAnimator == null) {
                scaleAnimator = new ValueAnimator();
                scaleAnimator.setDuration(200L);
                scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                        float value = (Float) valueAnimator.getAnimatedValue();
                        float fraction = valueAnimator.getAnimatedFraction(); // 0 -> 1
                        applyScale(value);
                        // Overrides the focus-anchored translation that applyScale just set, so
                        // the image slides toward translation 0. A saved value of -60 at fraction
                        // 0.5 gives -30.
                        matrixInfo.translateX = savedTranslateX * (1 - fraction);
                        matrixInfo.translateY = savedTranslateY * (1 - fraction);
                        if (callback != null) {
                            callback.onPainting(true, false, null);
                        }
                    }
                });
                scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            }

            // Cancelled before the translation is captured, so a running bounce stops writing
            // before its values are replaced.
            scaleAnimator.cancel(); // 取消正在进行的动画
            savedTranslateX = matrixInfo.translateX;
            savedTranslateY = matrixInfo.translateY;
            scaleAnimator.setFloatValues(matrixInfo.scale, 1f);
            scaleAnimator.start();
        } else {
            animateToBounds();
        }
    }

    /**
     * Starts each gesture with painting and scaling cleared; returning true makes onTouchEvent
     * report the down as handled.
     */
    private boolean handleDown(MotionEvent e) {
        touchX = e.getX();
        touchY = e.getY();
        painting = false;
        scaling = false;
        return true;
    }

    /**
     * Pans by focus movement and zooms by the scale factor, batching tiny changes. Focus steps of
     * 0.4 and 0.4 px are held, and a following 1.2 px step moves translation by 2.0. Factors 1.003
     * and 1.004 are held as about 1.007, and a following 1.01 applies scale * 1.01 * 1.007.
     */
    private boolean handleScale(@NonNull CustomScaleGestureDetector detector) {
        focusX = detector.getFocusX();
        focusY = detector.getFocusY();
        if (null != lastFocusX && null != lastFocusY) {
            float moveX = focusX - lastFocusX;
            float moveY = focusY - lastFocusY;
            if (Math.abs(moveX) > 1 || Math.abs(moveY) > 1) {
                matrixInfo.translateX = matrixInfo.translateX + moveX + pendingDx;
                matrixInfo.translateY = matrixInfo.translateY + moveY + pendingDy;
                if (callback != null) {
                    callback.onPainting(true, false, null);
                }
                pendingDx = 0;
                pendingDy = 0;
            } else {
                //累计移动距离，用于长距离移动一次性执行
                pendingDx += moveX;
                pendingDy += moveY;
            }
        }
        // Pan is applied before zoom, so applyScale anchors on the focus read at the top of this
        // call.
        if (Math.abs(1 - detector.getScaleFactor()) > 0.005f) {
            applyScale(matrixInfo.scale * detector.getScaleFactor() * pendingScale);
            pendingScale = 1f;
        } else {
            pendingScale *= detector.getScaleFactor();
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        return true;
    }

    /**
     * Takes the gesture over for zooming. If a stroke is open and began less than QUICK_TAP_MS
     * ago, its path is removed through removeMuffPath; the stroke is closed in either case. For a
     * stroke started at 1000 ms and a pinch at 1120 ms, 120 < 150, so the path is dropped.
     */
    private boolean handleScaleBegin(@NonNull CustomScaleGestureDetector detector) {
        scaling = true;
        if (painting) {
            new StringBuilder().append("onActionScaleBegin: diffTime:").append(System.currentTimeMillis() - pressTime);
            // 判断是否为单击事件
            if (System.currentTimeMillis() - pressTime < QUICK_TAP_MS) {
                if (callback != null && currentPath != null) {
                    pressTime = 0;
                    callback.removeMuffPath(currentPath);
                }
            }
            painting = false;
            finishStroke(lastEvent);
        }
        // Cleared so the first onScale of this pinch pans nothing.
        lastFocusX = null;
        lastFocusY = null;
        return true;
    }

    private void handleScaleEnd(@NonNull CustomScaleGestureDetector detector) {
        // Ends the pinch with the bounce back to scale 1 or into bounds.
        restoreScale();
    }

    /**
     * Checks run in order. Disabled or outside input extends nothing, and outside input also sets
     * outsideTouch; a pinch in this gesture blocks painting. Otherwise the first scroll opens the
     * stroke at the down event, and each call appends one smoothed segment.
     */
    private boolean handleScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (!enabled) {
            return false;
        }
        if (!isTouchInside(moveEvent)) {
            outsideTouch = true;
            return false;
        }
        if (scaling) {
            painting = false;
            return false;
        }
        if (!painting) {
            painting = true;
            beginStroke(downEvent);
        }
        // After returning from outside, or after a down outside the area, the stroke is reopened
        // at this move, so the new path starts where the finger re-entered instead of joining
        // across the gap.
        if (outsideTouch) {
            outsideTouch = false;   // 重置状态，表示重新回到范围内
            beginStroke(moveEvent); // 调用down方法
        }
        // The framework reuses its move events, so a private copy is kept and the previous copy is
        // recycled.
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(moveEvent);
        lastTouchX = touchX;
        lastTouchY = touchY;
        touchX = moveEvent.getX();
        touchY = moveEvent.getY();
        // Quadratic smoothing puts the control point at the previous sample and the end at the
        // midpoint of both. Previous (10, 10) and current (20, 30) give control (10, 10) and end
        // (15, 20), each unmapped to image coordinates.
        if (currentPath != null) {
            currentPath.quadTo(matrixInfo.unmapX(lastTouchX), matrixInfo.unmapY(lastTouchY),
                    matrixInfo.unmapX((touchX + lastTouchX) / 2), matrixInfo.unmapY((touchY + lastTouchY) / 2));
        }
        if (callback != null) {
            callback.onPainting(false, false, moveEvent);
        }
        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector always sees the event; the gesture detector sees it only when no
        // pinch is in progress, so taps and scrolls stay quiet during a pinch.
        boolean handled = scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        // getAction is compared whole, so a second finger's ACTION_POINTER_UP does not match and
        // leaves the stroke open.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (painting) {
                painting = false;
                lastEvent = null;
                finishStroke(event);
            }
        }
        return handled;
    }

    public void setCallback(OnCallbackListener listener) {
        this.callback = listener;
    }

    /**
     * Disabling turns taps into onShapeSingleTapUp calls and stops stroke recording; pinch zoom
     * and pan still run.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public float getTouchX() {
        return touchX;
    }

    @Override
    public float getTouchY() {
        return touchY;
    }

    public MatrixInfo getMatrixInfo() {
        return matrixInfo;
    }

    public void setMatrixInfo(MatrixInfo matrixInfo) {
        this.matrixInfo = matrixInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPainting() {
        return painting;
    }

    /**
     * onPainting is the one required method. matrixChanged is true with a null event from zoom,
     * pan and animation updates, and false with the touch event from stroke changes.
     */
    public interface OnCallbackListener {

        void onPainting(boolean matrixChanged, boolean resetHistoryData, @Nullable MotionEvent event);

        default void onPaintState(boolean isPainting) {
        }

        default void removeMuffPath(@NonNull QIPath path) {

        }

        default void addPath(@NonNull QIPath path) {

        }

        default void onShapeSingleTapUp(float x, float y) {

        }
    }

    /**
     * Picks a target translation for each axis, then animates both over 200 ms. If the scaled
     * image fits the view along an axis, the target is (size - size * scale) / 2; for example, h
     * 1000 at scale 1.2 gives -100. If the image is larger, a gap at the top is closed by shifting
     * up and a gap at the bottom by shifting down. Horizontally the same rule uses a
     * toPixelFloat(24) margin.
     */
    public void animateToBounds() {
        // 计算初始和目标位置
        float startX = matrixInfo.translateX;
        float startY = matrixInfo.translateY;

        RectF rectF = getImageRect();
        float targetX = matrixInfo.translateX;
        float targetY = matrixInfo.translateY;
        float w = sizeProvider.getCenterWidth();
        float h = sizeProvider.getCenterHeight();
        if (rectF.height() <= sizeProvider.getViewHeight()) {
            targetY = (h - h * matrixInfo.scale) / 2f;
        } else if (rectF.top > 0 && rectF.bottom >= sizeProvider.getViewHeight()) {
            targetY = targetY - rectF.top;
        } else if (rectF.bottom < sizeProvider.getViewHeight() && rectF.top <= 0) {
            // A bottom edge at 900 in a view 1000 high moves targetY down by 100.
            targetY += sizeProvider.getViewHeight() - rectF.bottom;
        }
        float margin = QIResHelper.toPixelFloat(24.0F);
        if (rectF.width() <= sizeProvider.getViewWidth()) {
            targetX = (w - w * matrixInfo.scale) / 2f;
        } else if (rectF.left > margin && rectF.right >= sizeProvider.getViewWidth() + margin) {
            targetX = targetX - rectF.left + margin;
        } else if (rectF.right < sizeProvider.getViewWidth() + margin && rectF.left <= margin) {
            targetX += sizeProvider.getViewWidth() - rectF.right + margin;
        }
        // 移动动画
        if (translateAnimator == null) {
            translateAnimator = new ValueAnimator();
            translateAnimator.setDuration(200);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                    float value = (Float) valueAnimator.getAnimatedValue();
                    float fraction = valueAnimator.getAnimatedFraction(); // 0 -> 1
                    matrixInfo.translateX = value;
                    matrixInfo.translateY = startTranslateY + (targetTranslateY - startTranslateY) * fraction;
                    if (callback != null) {
                        callback.onPainting(true, false, null);
                    }
                }
            });
            translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        translateAnimator.setFloatValues(startX, targetX);
        startTranslateY = startY;
        targetTranslateY = targetY;
        translateAnimator.start();
    }
}
