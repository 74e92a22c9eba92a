/*
 * Keeps a floating mirror of a dragged view inside a DragLayer and animates its position, size and
 * transparency. The unscaled position lives in dragRect, which onTouchMove and animateTo change.
 * updateBounds scales it by animState's current scale into layoutRect, and updateLayoutParams
 * shifts that by offset into the layer's coordinates and invalidates the old and new areas. Alpha,
 * scale and move animators write into animState or dragRect and are kept in runningAnimators, so
 * isAnimating reports them. mirrorView and anchorView must be set before attachToLayer, and
 * attachToLayer must come before moving or animating.
 */
package com.alrivik.feature.navigation.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.alrivik.ui.animation.interpolator.DuangInterpolator;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.temp.Utilities;

import java.util.ArrayList;

public class DragObject {

    private static final long SHORT_DURATION_MS = 120L;

    // 默认淡入淡出时长。
    private static final long DEFAULT_DURATION_MS = 200L;

    // 默认淡出的目标透明度
    private static final int DIM_ALPHA = 226;

    // 位置居中缩放, 动画过渡过程会调整view的位置.
    public static final int SCALE_TYPE_CENTER = 0;

    // 位置左上角固定, 仅变化宽高
    public static final int SCALE_TYPE_LEFTTOP = 1;

    // 缩放动画时间
    private static final long SCALE_DURATION_MS = 130L;

    // 放大倍数
    private static final float SCALE_UP_FACTOR = 1.1f;

    // 默认缩放大小
    private static final float DEFAULT_SCALE = 1.0f;

    // 移动动画最短时长
    private static final long MIN_MOVE_DURATION_MS = 330L;


    /**
     * Pixels per dip; animateTo uses it to turn a move distance in pixels into milliseconds.
     */
    private static final float DENSITY_SCALE = Utilities.convertDipToPixels(ContextManager.getApplicationContext(), 1.0f);

    /**
     * Touch point when the drag started. onTouchMove measures finger travel from it, so the caller
     * sets it together with baseRect before the first move.
     */
    public Point touchDownPoint = new Point();
    public WidgetInfo widgetInfo;
    public MirrorView mirrorView;
    public View contentView;
    public View anchorView;
    public DragLayer dragLayer;
    /**
     * Position of the mirror at touch down. Each move copies it into dragRect before adding the
     * finger travel, so rounding from earlier moves does not build up.
     */
    public Rect baseRect = new Rect();
    /**
     * Current unscaled position, in the coordinates of the anchor's parent.
     */
    public Rect dragRect = new Rect();
    /**
     * dragRect after scaling by animState's scale; offset is added only when laying out or
     * invalidating.
     */
    public Rect layoutRect = new Rect();
    public int position = -1;

    // scale 的位置，以左上角还是中心点。
    private int scaleType = SCALE_TYPE_CENTER;

    // 封装动画参数
    private final AnimatedObject animState = new AnimatedObject();

    // anchorView 的父布局相对 dragLayer 的偏移
    private final int[] offset = new int[2];
    /**
     * Set once the finger passes the touch slop on either axis and never cleared here, so a later
     * return near the start point still counts as a move.
     */
    private boolean hasMoved = false;
    /**
     * Set by attachToLayer; isTap measures its click window from here.
     */
    private long attachTimeMillis = 0L;
    private static final int TOUCH_SLOP = ViewConfiguration.get(ContextManager.getContext()).getScaledTouchSlop();
    /**
     * Twice the system tap timeout. A drag checked within this many ms of attaching, with no move,
     * counts as a tap.
     */
    private static final int CLICK_WINDOW_MS = ViewConfiguration.getTapTimeout() * 2;
    /**
     * Animators started and not yet ended or cancelled. Each one is added right after start and
     * removed by its own listener.
     */
    private final ArrayList<Object> runningAnimators = new ArrayList<>();

    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator scaleUpAnimator;
    private ObjectAnimator scaleAnimator;
    /**
     * Linear timing shared by both fades; scale and move animators use DuangInterpolator instead.
     */
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Last area invalidated, in drag layer coordinates. It is empty until the first layout update,
     * so that update only invalidates the new area.
     */
    private Rect lastInvalidRect = new Rect();

    public DragObject() {
        reset();
    }

    /**
     * Starts at scale 1.0, so the first updateBounds lays the mirror out at dragRect's own size.
     */
    private void reset() {
        animState.setScale(DEFAULT_SCALE);
    }

    /**
     * Moves the mirror by writing its layout params. x and y add offset so the anchor parent's
     * coordinates become the layer's. Returns quietly when there is no mirror or it has no params
     * yet, as before attachToLayer sets them.
     */
    private void updateLayoutParams() {
        View mirrorView = this.mirrorView;
        if (mirrorView == null) {
            return;
        }
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) mirrorView.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.x = layoutRect.left + offset[0];
        lp.y = layoutRect.top + offset[1];
        lp.width = layoutRect.width();
        lp.height = layoutRect.height();
        if (lastInvalidRect.width() > 0) {
            // 先刷新上一次的区域，再刷新本次的区域
            dragLayer.invalidate(lastInvalidRect);
        }
        // The new area is saved before invalidating so the next call can clear it when the mirror
        // moves again.
        lastInvalidRect.set(layoutRect);
        lastInvalidRect.offset(offset[0], offset[1]);
        dragLayer.invalidate(lastInvalidRect);
    }

    /**
     * Derives layoutRect from dragRect and the current scale. With SCALE_TYPE_CENTER the growth is
     * split on both sides: a 100 by 60 rect at scale 1.1 becomes 110 by 66, with left moved out by
     * 5 and top by 3. With SCALE_TYPE_LEFTTOP, left and top stay put and only right and bottom
     * move. Any other scaleType keeps dragRect unscaled.
     */
    private void updateBounds() {
        int width = dragRect.width();
        int height = dragRect.height();
        // These hold the scaled width and height rounded to whole pixels, not a pivot point.
        int scalePivotX = Math.round(width * animState.getScale());
        int scalePivotY = Math.round(height * animState.getScale());
        int fallLeft = dragRect.left;
        int fallTop = dragRect.top;
        int fallRight = dragRect.right;
        int fallBottom = dragRect.bottom;

        switch (scaleType) {
            case SCALE_TYPE_CENTER:
                // Integer division: an odd growth of 11 px moves left out by 5. Right is then
                // taken from the full scaled width, so 6 px go on that side.
                fallLeft = dragRect.left - ((scalePivotX - width) / 2);
                fallTop = dragRect.top - ((scalePivotY - height) / 2);
                fallRight = fallLeft + scalePivotX;
                fallBottom = fallTop + scalePivotY;
                break;
            case SCALE_TYPE_LEFTTOP:
                fallRight = fallLeft + scalePivotX;
                fallBottom = fallTop + scalePivotY;
                break;
            default:
                break;
        }
        layoutRect.set(fallLeft, fallTop, fallRight, fallBottom);
        updateLayoutParams();
    }

    /**
     * Copies the unscaled position into the caller's rect; a null argument is ignored.
     */
    public void copyDragRectTo(Rect src) {
        if (src == null) {
            return;
        }
        src.set(dragRect);
    }

    /**
     * Returns a new rect, in the drag layer's coordinates, covering the area the mirror occupies
     * now, scale included.
     */
    public Rect getScreenRect() {
        Rect rect = new Rect(layoutRect);
        rect.offset(offset[0], offset[1]);
        return rect;
    }

    public boolean isAnimating() {
        return !runningAnimators.isEmpty();
    }

    /**
     * True only when called within CLICK_WINDOW_MS of attachToLayer and the finger never left the
     * touch slop.
     */
    public boolean isTap() {
        return (System.currentTimeMillis() - attachTimeMillis) <= CLICK_WINDOW_MS
                && !hasMoved;
    }

    /**
     * Adds the mirror to the layer and records where the anchor's parent lies relative to the
     * layer. mirrorView and anchorView are both used before any null check, so they must be set
     * first. The mirror is measured and laid out at exactly the anchor's size. Passing null only
     * clears dragLayer and restarts the tap clock.
     */
    public void attachToLayer(DragLayer dragLayerIn) {
        dragLayer = dragLayerIn;
        if (dragLayer != null) {
            DragLayer.LayoutParams lp = new DragLayer.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mirrorView.setLayoutParams(lp);

            int sourceWidth = anchorView.getWidth();
            int sourceHeight = anchorView.getHeight();
            int mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(sourceWidth, View.MeasureSpec.EXACTLY);
            int mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(sourceHeight, View.MeasureSpec.EXACTLY);
            mirrorView.measure(mWidthMeasureSpec, mHeightMeasureSpec);
            mirrorView.layout(0, 0, mirrorView.getMeasuredWidth(), mirrorView.getMeasuredHeight());

            dragLayer.addDrawView(mirrorView);

            if (anchorView != null) {
                View fromView = (View)anchorView.getParent();
                int[] fromLocation = new int[2];
                // Both locations are in window coordinates, so their difference is the parent's
                // position inside the layer. For example, a parent at (0, 300) and a layer at (0,
                // 100) give an offset of (0, 200).
                fromView.getLocationInWindow(fromLocation);

                int[] toLocation = new int[2];
                dragLayer.getLocationInWindow(toLocation);

                offset[0] = fromLocation[0] - toLocation[0];
                offset[1] = fromLocation[1] - toLocation[1];
            }
        }
        attachTimeMillis = System.currentTimeMillis();
    }

    /**
     * Needs a layer from attachToLayer; the full-layer invalidate clears what the mirror last
     * drew.
     */
    public void detachFromLayer() {
        dragLayer.removeDrawView(mirrorView);
        dragLayer.invalidate();
    }

    public void fadeIn() {
        fadeInWithDuration(DEFAULT_DURATION_MS);
    }

    /**
     * Animates alpha from its current value to 255, so a fade-in started partway through a
     * fade-out continues from the dimmed level instead of jumping. The running fade-out is
     * cancelled first so the two do not fight over alpha.
     */
    public void fadeInWithDuration(long duration) {
        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
        }
        fadeInAnimator = ObjectAnimator.ofInt(animState, "alpha", animState.getAlpha(), 255);
        fadeInAnimator.setDuration(duration);
        fadeInAnimator.setInterpolator(interpolator);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateAlpha();
            }
        });
        fadeInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field makes the isRunning check in fadeOutTo skip it. A cancelled
                // animator keeps its field until the next fade replaces it.
                fadeInAnimator = null;
                runningAnimators.remove(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                runningAnimators.remove(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeInAnimator.start();
        runningAnimators.add(fadeInAnimator);
    }

    public void fadeOut() {
        fadeOutTo(DEFAULT_DURATION_MS, DIM_ALPHA, null);
    }

    /**
     * Works like fadeInWithDuration in reverse and ends at toAlpha; fadeOut passes DIM_ALPHA. The
     * callback is invoked from onAnimationEnd, while onAnimationCancel does not invoke it.
     */
    public void fadeOutTo(long duration, int toAlpha, final Runnable callback) {
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
        }
        fadeOutAnimator = ObjectAnimator.ofInt(animState, "alpha", animState.getAlpha(), toAlpha);
        fadeOutAnimator.setDuration(duration);
        fadeOutAnimator.setInterpolator(interpolator);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateAlpha();
            }
        });
        fadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutAnimator = null;
                runningAnimators.remove(animation);
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                runningAnimators.remove(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeOutAnimator.start();
        runningAnimators.add(fadeOutAnimator);
    }

    /**
     * Grows from the current scale to 1.1 over SCALE_DURATION_MS, cancelling any running scaleTo.
     * It keeps whatever scaleType the last scaleTo set. Each frame reruns updateBounds so the
     * mirror is laid out again.
     */
    public void scaleUp() {
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
        scaleUpAnimator = ObjectAnimator.ofFloat(animState, "scale", animState.getScale(), SCALE_UP_FACTOR);
        scaleUpAnimator.setDuration(SCALE_DURATION_MS);
        scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateBounds();
            }

        });
        scaleUpAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scaleUpAnimator = null;
                runningAnimators.remove(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                runningAnimators.remove(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleUpAnimator.start();
        runningAnimators.add(scaleUpAnimator);
    }

    /**
     * Returns to scale 1.0 and puts the scale anchor back at the centre.
     */
    public void restoreScale() {
        scaleTo(DEFAULT_SCALE, SCALE_DURATION_MS, null, SCALE_TYPE_CENTER);
    }

    /**
     * scaleType is stored, not only used here. Later touch moves and animateTo frames keep scaling
     * about this anchor until another scaleTo changes it.
     */
    public void scaleTo(float scale, long duration, final Runnable callback, int scaleType) {
        if (scaleUpAnimator != null && scaleUpAnimator.isRunning()) {
            scaleUpAnimator.cancel();
        }
        this.scaleType = scaleType;
        scaleAnimator = ObjectAnimator.ofFloat(animState, "scale", animState.getScale(), scale);
        scaleAnimator.setDuration(duration);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateBounds();
            }

        });
        scaleAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scaleAnimator = null;
                runningAnimators.remove(animation);
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                runningAnimators.remove(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        DuangInterpolator duangInterpolator = new DuangInterpolator(-7f, 10f);
        scaleAnimator.setInterpolator(duangInterpolator);
        scaleAnimator.start();
        runningAnimators.add(scaleAnimator);
    }

    /**
     * Slides dragRect's left and top to the given point while touches on the layer are locked.
     * Only onAnimationEnd releases the lock, after onComplete runs. Returns without animating when
     * no layer is attached.
     */
    public void animateTo(final int left, final int top, final Runnable onComplete) {
        if (dragRect == null) {
            return;
        }
        final DragLayer dragLayerRef = dragLayer;
        if (dragLayerRef == null) {
            return;
        }

        dragLayerRef.lockTouchEvent();

        int distanceX = Math.abs(dragRect.left - left);
        int distanceY = Math.abs(dragRect.top - top);
        // Duration is one ms per dip of straight-line distance. A 300 by 400 px move is 500 px,
        // which at 2 px per dip gives 250 ms; the next step raises that to the 330 ms minimum.
        float duration = (int) Math.sqrt(distanceX * distanceX + distanceY * distanceY) / DENSITY_SCALE;

        PropertyValuesHolder holderLeft = PropertyValuesHolder.ofInt("left", dragRect.left, left);
        PropertyValuesHolder holderTop = PropertyValuesHolder.ofInt("top", dragRect.top, top);
        RectWrapper rectWrapper = new RectWrapper(dragRect);
        ObjectAnimator moveAnimator = ObjectAnimator.ofPropertyValuesHolder(rectWrapper, holderLeft, holderTop);
        moveAnimator.setDuration(Math.max((long)duration, MIN_MOVE_DURATION_MS));
        moveAnimator.setInterpolator(new DuangInterpolator(-7f, 10f));
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateBounds();
            }
        });
        moveAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Lays the mirror out once more from the final dragRect before onComplete runs.
                updateBounds();
                runningAnimators.remove(animation);
                if (onComplete != null) {
                    onComplete.run();
                }
                dragLayerRef.unLockTouchEvent();
                dragLayerRef.invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                runningAnimators.remove(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        moveAnimator.start();
        runningAnimators.add(moveAnimator);
    }

    /**
     * Places the mirror at baseRect shifted by the point's travel from touchDownPoint, so left and
     * top must use the same coordinates as touchDownPoint. Ignored until a mirror is set.
     */
    public void onTouchMove(int left, int top) {
        if (mirrorView != null) {
            int dx = (left - touchDownPoint.x);
            int dy = (top - touchDownPoint.y);
            dragRect.set(baseRect.left, baseRect.top, baseRect.right, baseRect.bottom);
            dragRect.offset(dx, dy);
            updateBounds();

            if (!hasMoved) {
                hasMoved = (Math.abs(dx) > TOUCH_SLOP
                        || Math.abs(dy) > TOUCH_SLOP);
            }
        }
    }

    /**
     * Replaces the offset measured in attachToLayer; it takes effect on the next layout update.
     */
    public void setOffset(int dx, int dy) {
        offset[0] = dx;
        offset[1] = dy;
    }

    /**
     * Pushes animState's int alpha to the mirror each frame and repaints the whole layer. This
     * needs an attached layer whenever mirrorView is set.
     */
    protected void updateAlpha() {
        int alpha = animState.getAlpha();
        if (mirrorView != null) {
            mirrorView.setAlpha(alpha);
            dragLayer.invalidate();
        }
    }

}
