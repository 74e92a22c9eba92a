/*
 * Turns touch input on the picture editing area into pinch zoom, one- or two-finger panning of the
 * render view, long presses with a short vibration, and paint, mosaic or magnifier strokes. There
 * are two entry points. handleTouchEvent runs the gesture logic for down, pointer down, move and
 * up. handleTouch only schedules and cancels the long-press runnable posted on the region layout.
 * Both share the pointer indexes, last positions and flags such as isDown, isDragging, isFirstMove
 * and hasMoved, which ACTION_DOWN resets and ACTION_UP consumes. Results go to the
 * OnPictureRegionEventListener given to setPictureRegionListener.
 */
package com.veltatix.editor.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.android.view.ScaleGestureDetector2;
import com.veltatix.base.utils.Utils;
import com.veltatix.editor.EditState;
import com.veltatix.editor.mosaic.MosaicFragment;
import com.veltatix.editor.paint.PaintMenuFragment;
import com.veltatix.editor.view.BottomViewHelper;
import com.veltatix.editor.view.GlRenderView;
import com.veltatix.editor.view.ImageMagnifyView;
import com.veltatix.editor.view.PictureRegionLayout;
import com.veltatix.editor.view.SpliceOperationLayout;
import com.veltatix.engine.bean.EffectPointF;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.NvSize;

public class MotionEventHelper {
    private static final String TAG = "MotionEventHelper";

    private final BottomViewHelper bottomHelper;
    private final GlRenderView renderView;
    private final PictureRegionLayout regionLayout;
    private final SpliceOperationLayout spliceLayout;
    private final ImageMagnifyView magnifyView;
    /**
     * Reused rectangle; isTouchInView refills it for every event, and translateView reads that
     * same value to stop panning once the picture has left the view.
     */
    private final Rect hitRect = new Rect();

    /**
     * Working zoom factor of the current pinch, reloaded from the render view at each scale begin.
     */
    private float scale = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float MIN_SCALE = 0.25f;

    /**
     * Position of the last ACTION_UP seen by handleTouch; getLastUpPoint returns this same mutable
     * instance.
     */
    private final PointF lastUpPoint = new PointF(0, 0);
    /**
     * Anchor for cancelLongPressIfMoved, recorded by handleTouch on ACTION_DOWN.
     */
    private final PointF downPoint = new PointF(0, 0);
    private boolean isLongPressing;
    /**
     * Set on each down and cleared after the first stroke point, so the active fragment gets its
     * first-point call once and the follow-up call for later points.
     */
    private boolean isFirstMove;
    /**
     * True only while a press that began inside the render view is held.
     */
    private boolean isDown;
    private boolean isDragging;
    /**
     * Set once a single pan step exceeds the touch slop; stays true until the next ACTION_DOWN and
     * is passed to onClickPictureRegion.
     */
    private boolean hasMoved;

    private float startX, startY;
    private float lastX, lastY;

    /**
     * Pointer indexes, not ids, as MotionEvent.getX(int) expects; -1 means no such pointer in the
     * current gesture.
     */
    private int primaryPointerIndex = -1;
    private int secondaryPointerIndex = -1;
    private int lastPointerCount = -1;
    private boolean isSinglePointer;
    /**
     * Zero means not stamped yet; the first move stamps it with uptimeMillis.
     */
    private long pressStartTime;

    private boolean isLongPressPending;
    private Vibrator vibrator;

    /**
     * Runs after the system long-press timeout unless it is removed first by moving past the touch
     * slop or by lifting. It vibrates for 30 ms, marks the long press and notifies the engine and
     * the listener. The vibrator is looked up once and cached.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (vibrator == null) {
                vibrator = (Vibrator)Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (vibrator != null) {
                vibrator.vibrate(30);
            }
            isLongPressing = true;
            EffectEditorManager.getInstance().onLongPressStart(false);
            if (listener != null) {
                listener.onLongClickStart();
            }
        }
    };


    private final ScaleGestureDetector2 scaleDetector;

    public MotionEventHelper(
            BottomViewHelper bottomViewHelper,
            GlRenderView glRenderView,
            PictureRegionLayout pictureRegionLayout,
            ImageMagnifyView imageMagnifyView,
            SpliceOperationLayout spliceOperationLayout) {
        bottomHelper = bottomViewHelper;
        renderView = glRenderView;
        regionLayout = pictureRegionLayout;
        spliceLayout = spliceOperationLayout;
        magnifyView = imageMagnifyView;
        ScaleGestureDetector2.SimpleOnScaleGestureListener simpleOnScaleGestureListener = new ScaleGestureDetector2.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector2 scaleGestureDetector) {
                // Starting from the view's current scale makes each pinch build on the zoom
                // already applied instead of restarting at 1.
                scale = renderView.getScaleX();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector2 scaleGestureDetector) {
                float mScaleFactor = scaleGestureDetector.getScaleFactor();
                // Outside the bounds only factors that move back toward the range are applied. At
                // 4.2, a factor of 1.1 leaves 4.2 and 0.9 gives 3.78. Inside the range any factor
                // applies, so 3.9 * 1.1 = 4.29 can overshoot.
                if (scale > MAX_SCALE) {
                    if (mScaleFactor < 1) {
                        scale *= mScaleFactor;
                    }
                } else if (scale < MIN_SCALE) {
                    if (mScaleFactor > 1) {
                        scale *= mScaleFactor;
                    }
                } else {
                    scale *= mScaleFactor;
                }
                // An overshooting value stays in scale, but the view is not changed for this
                // event.
                if (scale > MAX_SCALE || scale < MIN_SCALE) {
                    return false;
                }
                // The view is only zoomed and reported in edit state 1; in other states scale
                // still changes but is never applied.
                if (listener != null && EditState.getState() == 1) {
                    applyScale(scale);
                    listener.onGLViewScale(scale);
                }
                return true;
            }

        };
        // The detector is fed from handleTouchEvent unless magnify mode blocks gestures.
        scaleDetector = new ScaleGestureDetector2(pictureRegionLayout.getContext(), simpleOnScaleGestureListener);
    }

    /**
     * getHitRect gives the render view's bounds in its parent's coordinates after scale and
     * translation, so the visible zoomed or panned area is what gets hit-tested.
     */
    private boolean isTouchInView(MotionEvent event) {
        renderView.getHitRect(hitRect);
        return hitRect.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * Drops a pending long press once the finger is farther than the scaled touch slop from
     * downPoint on either axis. A long press that already fired is ended later by cancelLongPress
     * on up.
     */
    private void cancelLongPressIfMoved(MotionEvent event) {
        if (!isLongPressPending) {
            return;
        }
        int touchSlop = ViewConfiguration.get(regionLayout.getContext()).getScaledTouchSlop();
        if (Math.abs(downPoint.x - event.getX()) > touchSlop
                || Math.abs(downPoint.y - event.getY()) > touchSlop) {
            regionLayout.removeCallbacks(longPressRunnable);
            isLongPressPending = false;
        }
    }

    /**
     * Copies the render view's current translation and zoom to the magnifier so its mapping
     * follows the picture. With a valid primary pointer and no paint menu, an open mosaic menu
     * switches the magnifier to display mode 1.
     */
    private void updateMagnifier(MotionEvent event, boolean showMagnify) {
        int actionIndex = primaryPointerIndex;
        magnifyView.setFollowTouchContainerTranslation(renderView.getTranslationX(), renderView.getTranslationY());
        magnifyView.setFollowTouchContainerScale(renderView.getScaleX());
        if (showMagnify) {
            if (actionIndex >= 0 && !bottomHelper.isPaintMenuShowing()) {
                if (bottomHelper.isMosaicMenuShowing()) {
                    magnifyView.setDisplayMode(1);
                } else {
                    bottomHelper.isMagnifierMenuShowing();
                }
            }
        }
    }

    /**
     * Sends the primary pointer to whichever tool is open. With the paint menu in magnifier mode
     * 2, the zoom rectangle is updated; otherwise stroke points are added. Mosaic both strokes and
     * updates the magnifier. The magnifier menu in mode 2 updates the rectangle. Y is shifted by
     * the render view's top so points are relative to that view before mapping.
     */
    private void updateMagnifyOnMove(MotionEvent event) {
        final int pointerId = primaryPointerIndex;
        if (isDown) {
            isDragging = true;
            if (bottomHelper.isPaintMenuShowing()) {
                if (magnifyView.getDisplayMode() == 2) {
                    NvSize originSize = renderView.getPictureSize();
                    NvSize textureSize = renderView.getTextureSize();
                    NvSize viewSize = renderView.getSize();
                    Point touchPoint = new Point();
                    touchPoint.x = (int) event.getX(pointerId);
                    touchPoint.y = (int) event.getY(pointerId);
                    // mapViewByMatrix writes the mapped image coordinates back into this array,
                    // and they are then cut to integers for the magnifier.
                    float[] imagePoint = new float[]{event.getX(pointerId), event.getY(pointerId) - renderView.getTop()};
                    renderView.mapViewByMatrix(imagePoint);
                    Point textPoint = new Point((int) (imagePoint[0]), (int) (imagePoint[1]));
                    magnifyView.updateDrawRect(touchPoint, textPoint, viewSize, textureSize, originSize);
                    renderView.requestRender();
                } else {
                    PaintMenuFragment displayingFragment = (PaintMenuFragment) bottomHelper.getMenuPanel().getShowFragment();
                    EffectPointF effectPointF = new EffectPointF(event.getX(pointerId), event.getY(pointerId) - renderView.getTop());
                    // The return value is ignored; the mapped point is read back from
                    // effectPointF.
                    renderView.mapViewToNormalized(effectPointF);
                    if (isFirstMove) {
                        displayingFragment.onStrokeMove(effectPointF);
                        isFirstMove = false;
                    } else {
                        displayingFragment.addStrokePoint(effectPointF);
                    }
                }
            } else if (bottomHelper.isMosaicMenuShowing()) {
                MosaicFragment displayingFragment = (MosaicFragment) bottomHelper.getMenuPanel().getShowFragment();
                EffectPointF effectPointF = new EffectPointF(event.getX(pointerId), event.getY(pointerId) - renderView.getTop());
                renderView.mapViewToNormalized(effectPointF);
                if (isFirstMove) {
                    // A mosaic stroke's first point starts the stroke and puts the magnifier into
                    // mode 1 with updatePrepare before any move points arrive.
                    displayingFragment.onStrokeStart(effectPointF);
                    magnifyView.setDisplayMode(1);
                    magnifyView.updatePrepare();
                    isFirstMove = false;
                } else {
                    displayingFragment.onStrokeMove(effectPointF);
                }
                NvSize originSize = renderView.getPictureSize();
                NvSize textureSize = renderView.getTextureSize();
                NvSize viewSize = renderView.getSize();
                Point touchPoint = new Point();
                touchPoint.x = (int) event.getX(pointerId);
                touchPoint.y = (int) event.getY(pointerId);
                float[] imagePoint = new float[]{event.getX(pointerId), event.getY(pointerId) - renderView.getTop()};
                renderView.mapViewByMatrix(imagePoint);
                Point textPoint = new Point((int) (imagePoint[0]), (int) (imagePoint[1]));
                magnifyView.updateDrawRect(touchPoint, textPoint, viewSize, textureSize, originSize);
            } else if (bottomHelper.isMagnifierMenuShowing() && magnifyView.getDisplayMode() == 2) {
                NvSize originSize = renderView.getPictureSize();
                NvSize textureSize = renderView.getTextureSize();
                NvSize viewSize = renderView.getSize();
                Point touchPoint = new Point();
                touchPoint.x = (int) event.getX(pointerId);
                touchPoint.y = (int) event.getY(pointerId);
                float[] imagePoint = new float[]{event.getX(pointerId), event.getY(pointerId) - renderView.getTop()};
                renderView.mapViewByMatrix(imagePoint);
                Point textPoint = new Point((int) (imagePoint[0]), (int) (imagePoint[1]));
                magnifyView.updateDrawRect(touchPoint, textPoint, viewSize, textureSize, originSize);
                renderView.requestRender();
            }
        }
    }

    /**
     * Finishes the active tool's stroke if this press dragged. A press counts as a click only if
     * it began inside the view, drew no stroke, ended within the touch slop of its start on both
     * axes, and fired no long press. With slop 8 and start (100,100), an up at (105,109) fails on
     * y, since 9 > 8.
     */
    private void handleClickUp(MotionEvent event, boolean eventInView) {
        boolean isClick = eventInView;
        if (isDown) {
            isDown = false;
            if (isDragging) {
                if (bottomHelper.isPaintMenuShowing()) {
                    if (magnifyView.getDisplayMode() == 2) {
                        magnifyView.updateOver();
                    } else {
                        PaintMenuFragment paintMenuFragment = (PaintMenuFragment) bottomHelper.getMenuPanel().getShowFragment();
                        paintMenuFragment.onStrokeEnd();
                    }
                    isClick = false;
                } else if (bottomHelper.isMosaicMenuShowing()) {
                    MosaicFragment mosaicFragment = (MosaicFragment) bottomHelper.getMenuPanel().getShowFragment();
                    mosaicFragment.onStrokeEnd();
                    magnifyView.updateOver();
                    isClick = false;
                }
            }
            int touchSlop = ViewConfiguration.get(regionLayout.getContext()).getScaledTouchSlop();
            if (isClick && (primaryPointerIndex >= 0)) {
                isClick = Math.abs(startX - event.getX(primaryPointerIndex)) <= touchSlop
                        && Math.abs(startY - event.getY(primaryPointerIndex)) <= touchSlop;
                isClick = isClick && !isLongPressing;
            } else {
                isClick = false;
            }
        }
        int pointerId = primaryPointerIndex;
        // The listener hears about every up that has a valid primary pointer, click or not,
        // together with hasMoved.
        if ((pointerId >= 0) && listener != null) {
            listener.onClickPictureRegion(
                    event.getX(pointerId),
                    event.getY(primaryPointerIndex),
                    isClick,
                    hasMoved
            );
        }
        // Magnifier mode 2 is closed on every up, whichever menu is open.
        if (magnifyView.getDisplayMode() == 2) {
            magnifyView.updateOver();
        }
        isDragging = false;
    }
    /**
     * Removing the runnable stops a pending long press. If it already fired, the finish is sent to
     * the engine and the listener, so each start is matched by a finish.
     */
    private void cancelLongPress() {
        regionLayout.removeCallbacks(longPressRunnable);
        if (isLongPressing) {
            isLongPressing = false;
            EffectEditorManager.getInstance().onLongPressFinish(false);
            if (listener != null) {
                listener.onLongClickFinish();
            }
        }
    }

    /**
     * isDown becomes true only when the down lands inside the render view; later moves and the up
     * draw strokes or count as clicks only then.
     */
    private void handleActionDown(MotionEvent event, boolean eventInView) {
        //在区域内
        isDown = eventInView;
        isFirstMove = true;
        updateMagnifier(event, eventInView);
        if (listener != null) {
            listener.onActionDown(event);
        }
    }

    /**
     * Stroke updates need a gesture that has had one finger since its down, plus more than 30 ms
     * since the stamp. Stamped at 1000, a move at 1020 is ignored and one at 1031 goes through.
     */
    private void checkLongPress(MotionEvent event) {
        if (primaryPointerIndex >= 0) {
            if (pressStartTime <= 0) {
                pressStartTime = SystemClock.uptimeMillis();
            } else if (isSinglePointer && (SystemClock.uptimeMillis() - pressStartTime) > 30) {
                updateMagnifyOnMove(event);
            }
        }
    }
    private void handleActionUp(MotionEvent event, boolean eventInView) {
        handleClickUp(event, eventInView);
        if (listener != null) {
            listener.onActionUp(event);
        }
    }

    /**
     * A long press is scheduled when no menu is open, or when the open menu allows one of the
     * long-press modes. It is posted on regionLayout so that removeCallbacks there can cancel it.
     */
    private void scheduleLongPress() {
        if (!bottomHelper.isMenuShowing() || bottomHelper.allowsLongPress() || bottomHelper.allowsLongPressPreview() || bottomHelper.allowsLongPressCompare()) {
            isLongPressPending = true;
            regionLayout.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        }
    }

    /**
     * Pans by the change in the focal point, which is pointer 0 or the midpoint of the first two
     * pointers. The offset is divided by the X scale, so at scale 2 a 40 px finger move shifts the
     * translation by 20.
     */
    public void translateView(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        boolean isTheSameCount = pointerCount <= 2;
        float x = event.getX(0);
        float y = event.getY(0);
        if (pointerCount > 1) {
            x = (x + event.getX(1)) / 2;
            y = (y + event.getY(1)) / 2;
        }
        //防止两根手指抬起/放下的操作
        if (lastPointerCount > 0 && lastPointerCount != pointerCount) {
            isTheSameCount = false;
        }
        // With one finger and the mosaic or paint menu open, the finger draws instead of panning;
        // two fingers still pan.
        boolean notLongPressing = pointerCount > 1 || (!bottomHelper.isMosaicMenuShowing() && !bottomHelper.isPaintMenuShowing());
        if (!isTheSameCount || !notLongPressing) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
            return;
        }
        float offsetX = x - lastX;
        float offsetY = y - lastY;
        float scale = renderView.getScaleX();
        float scaleY = renderView.getScaleY();
        float translationX = renderView.getTranslationX() + offsetX / scale;
        float translationY = renderView.getTranslationY() + offsetY / scale;
        float pivotX = renderView.getPivotX();
        float pivotY = renderView.getPivotY();

        //不能滑到画面外
        NvSize viewSize = renderView.getSize();
        // Once the hit rectangle lies fully past an edge, further movement that way keeps the old
        // translation, while movement back toward the view is still applied.
        if (hitRect.right <= 0 && offsetX <= 0) {
            translationX = renderView.getTranslationX();
        }
        if (hitRect.left >= viewSize.getWidth() && offsetX >= 0) {
            translationX = renderView.getTranslationX();
        }
        if (hitRect.top >= viewSize.getHeight() && offsetY >= 0) {
            translationY = renderView.getTranslationY();
        }
        if (hitRect.bottom <= 0 && offsetY <= 0) {
            translationY = renderView.getTranslationY();
        }
        renderView.updatePivot(translationX, translationY);
        renderView.setTranslationX(translationX);
        renderView.setTranslationY(translationY);
        if (listener != null) {
            listener.onGLViewTrans(translationX, translationY);
        }
        int touchSlop = ViewConfiguration.get(regionLayout.getContext()).getScaledTouchSlop();
        if (Math.abs(offsetX) > touchSlop || Math.abs(offsetY) > touchSlop) {
            hasMoved = true;
        }

        lastX = x;
        lastY = y;
        lastPointerCount = pointerCount;
    }

    public boolean isLongPressing() {
        return isLongPressing;
    }

    /**
     * Long-press timing only. The raw action is compared without masking, so pointer down and up
     * events fall through. Always returns false.
     */
    public boolean handleTouch(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            scheduleLongPress();
        } else if (action == MotionEvent.ACTION_MOVE) {
            cancelLongPressIfMoved(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            cancelLongPress();
            lastUpPoint.x = event.getX();
            lastUpPoint.y = event.getY();
        }
        return false;
    }

    public PointF getLastUpPoint() {
        return lastUpPoint;
    }

    /**
     * The event is not read; only the magnifier's display mode decides.
     */
    public boolean isMagnifyMode(MotionEvent event) {
        return magnifyView.getDisplayMode() == 2;
    }

    /**
     * Sets X and Y together so zoom stays uniform; onScale and callers use it alike.
     */
    public void applyScale(float nowScale) {
        renderView.setScaleX(nowScale);
        renderView.setScaleY(nowScale);
    }

    /**
     * Magnify mode needs an open menu plus one of these conditions; it blocks pinch and pan but
     * not stroke handling. Always returns true, so the whole gesture is consumed.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        // While these menus are active, scaling and dragging of the picture are disabled
        boolean magnifyMode = bottomHelper.isMenuShowing() &&
                (magnifyView.getDisplayMode() == 2 || bottomHelper.isMagnifierMenuShowing()
                        || bottomHelper.isGestureLocked() || spliceLayout.selectedBox());
        if (!magnifyMode) {
            scaleDetector.onTouchEvent(event);
        }
        // Masking strips the pointer index so the pointer down and up cases match.
        int action = event.getAction() & (MotionEvent.ACTION_MASK);
        final boolean eventInView = isTouchInView(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                hasMoved = false;
                primaryPointerIndex = event.getActionIndex();
                startX = event.getX(primaryPointerIndex);
                startY = event.getY(primaryPointerIndex);
                lastX = startX;
                lastY = startY;
                isSinglePointer = event.getPointerCount() == 1;
                // Zeroed so the first move of the new gesture restarts the 30 ms stroke delay.
                pressStartTime = 0;
                handleActionDown(event, eventInView);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = event.getActionIndex();
                isSinglePointer = false;
                new StringBuilder().append("ACTION_POINTER_DOWN,actionIndex=").append(index);
                // Only the first extra pointer is recorded; later ones leave the index unchanged.
                if (secondaryPointerIndex < 0) {
                    secondaryPointerIndex = event.getActionIndex();
                }
                // Sets the pan reference to the two-finger midpoint so the next move measures from
                // there.
                if (secondaryPointerIndex > 0) {
                    lastX = (event.getX(0) + event.getX(1)) / 2;
                    lastY = (event.getY(0) + event.getY(1)) / 2;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                handleActionUp(event, eventInView);
                // Resets the gesture state; lastPointerCount -1 keeps the next gesture's first
                // move from counting as a pointer-count change.
                isSinglePointer = false;
                primaryPointerIndex = -1;
                secondaryPointerIndex = -1;
                lastPointerCount = -1;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                new StringBuilder().append("ACTION_POINTER_UP,actionIndex=").append(index);
                // When the lifted index matches the secondary, the secondary is cleared and the
                // primary decremented. The primary check runs afterwards against the updated value
                // and clears it while decrementing the secondary.
                if (index == secondaryPointerIndex) {
                    secondaryPointerIndex = -1;
                    primaryPointerIndex -= 1;
                }
                if (index == primaryPointerIndex) {
                    primaryPointerIndex = -1;
                    secondaryPointerIndex -= 1;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Runs before panning, so stroke handling sees every move even when panning is
                // blocked.
                checkLongPress(event);
                if (!magnifyMode && (EditState.getState() == 1)) {
                    translateView(event);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Can be null; every call site checks before notifying.
     */
    private OnPictureRegionEventListener listener;
    public interface OnPictureRegionEventListener {
        void onActionUp(MotionEvent event);
        void onActionDown(MotionEvent event);
        void onClickPictureRegion(float x, float y, boolean isClick, boolean isMove);
        void onGLViewTrans(float dx, float dy);
        void onGLViewScale(float scale);
        void onLongClickStart();
        void onLongClickFinish();
    }

    /**
     * Replaces any earlier listener; null stops all notifications.
     */
    public void setPictureRegionListener(OnPictureRegionEventListener listener) {
        this.listener = listener;
    }
}
