/*
 * Draws a rotated selection outline with delete, edit and scale handles on three corners and turns
 * touches on it into a transform for a listener. updateSelectBox takes four corners, stores a
 * padded, rotated copy as the starting shape and resets the shared mDoingScaleMatrix. onTouchEvent
 * routes events to helpers: dragging the bottom-right handle scales and rotates about the centre,
 * dragging inside translates, and each step post-multiplies the matrix, remaps the starting
 * corners and redraws. The listener gets one start callback, the cumulative matrix per step, then
 * a finish callback; outside taps, delete, edit and double taps are forwarded separately.
 */
package com.bririlin.qieditorui.editing.selectbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.qieditor.utils.MathUtils;
import com.bririlin.qieditor.utils.RectUtils;
import com.bririlin.qieditorui.lottie.RoundRectDrawable;
import com.bririlin.qieditorui.utils.QIResHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;

public class SelectingBox extends FrameLayout {
    /**
     * Checked at the top of most methods: when InstrumentAPI.support reports the method's key, the
     * call and its arguments are passed to this object and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Reused on each draw to outline the four current corners, so onDraw allocates no path.
     */
    private final Path mRectPath = new Path();
    private final FrameLayout mScaleView;
    private final FrameLayout mDeleteView;
    private final View mEditView;

    /**
     * Axis-aligned box of the content size, centred on the selection and grown by toPixel(8) on
     * every side, before any rotation.
     */
    private RectF mUIContentRect;

    /**
     * Current corners as x,y pairs in this view's coordinates, ordered top-left, top-right,
     * bottom-right, bottom-left; null until updateSelectBox runs, which disables hit testing,
     * handle placement and the outline.
     */
    private float[] mUIShowRectPoints;
    // init rect
    private RectF mInitContentRectF;
    // init ui show points, when user drags the box, ui show points will do new transforms based on it.
    private float[] mInitUIShowPoints;

    /**
     * Pointer position of the previous down or move event; each move feeds the difference from it
     * to the scale or translate step.
     */
    private float mLastMoveX, mLastMoveY;

    private final Paint mBorderPaint;

    /**
     * Set on a down that lands on the scale handle; cleared by every down, up and cancel.
     */
    private boolean mDraggingScale = false;
    /**
     * Set on a down inside the box polygon; the box still does not move until mStartTranslate is
     * set.
     */
    private boolean mDraggingTranslate = false;
    /**
     * Becomes true once a translate drag has passed the 5 px slop, and stays true for the rest of
     * that gesture.
     */
    private boolean mStartTranslate = false;
    /**
     * Set on a down that hits no handle and falls outside the box; an up then reports an outside
     * click unless a pinch was seen.
     */
    private boolean mOutsideDown = false;
    /**
     * Latches whether the scale detector was in progress during any move of the current gesture.
     */
    private boolean mHasScaleGesture = false;

    /**
     * Angle in degrees of the box's horizontal axis, taken from the centre toward the left-edge
     * midpoint; atan keeps it between -90 and 90. It rotates the three handle views.
     */
    private float mCenterRotate;

    /**
     * Cumulative transform since the last updateSelectBox; every drag step post-multiplies onto it
     * and the starting corners are remapped through it, so the listener receives the whole
     * transform, not a delta.
     */
    private final Matrix mDoingScaleMatrix = new Matrix();

    /**
     * Makes onStartChangeDisplayMatrix fire once per gesture before the first matrix change, and
     * lets onFinishChangeDisplayMatrix fire only after a start was sent.
     */
    private boolean mHasNotifyStartChange = false;

    /**
     * Down position of a translate drag, compared with later positions for the slop check.
     */
    private float mTranslateDownX = 0, mTranslateDownY = 0;

    private OnSelectBoxActionListener mListener;

    @NonNull
    private SelectBoxContext mContext = new SelectBoxContext();

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    static {
        ReportUtil.addClassCallTime(1260114838);
    }

    /**
     * Builds the three corner handles as children left at the frame's default top-left position
     * and moved into place only in onDraw, and creates the detectors fed from onTouchEvent.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public SelectingBox(Context context) {
        super(context);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, e});
                }
                // A double tap counts only inside the current box polygon; returning false
                // otherwise leaves it unreported.
                float x = e.getX();
                float y = e.getY();
                if (mUIShowRectPoints != null && MathUtils.isPointInPolygon(mUIShowRectPoints, x, y)) {
                    if (mListener != null) {
                        mListener.onSelectBoxDoubleTap();
                    }
                    return true;
                }
                return false;
            }
        });

        // Returning true from onScaleBegin lets the detector enter its in-progress state, which
        // onTouchEvent reads to tell a pinch from an outside tap.
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, detector});
                }
                return true;
            }
        });

        // Outline stroke of toPixel(1) width; STROKE style draws only the border of the path.
        mBorderPaint = new Paint();
        mBorderPaint.setColor(0xFF3B45EF);
        mBorderPaint.setStrokeWidth(QIResHelper.toPixel(1));
        mBorderPaint.setStyle(Paint.Style.STROKE);

        // 30x30 touch area around a centred 16x16 icon, kept invisible until onDraw has corners to
        // place it at.
        mDeleteView = new FrameLayout(context);
        LayoutParams imgLayoutParams = new LayoutParams(QIResHelper.toPixel(16), QIResHelper.toPixel(16));
        imgLayoutParams.gravity = Gravity.CENTER;
        ImageView deleteIcon = new ImageView(context);
        deleteIcon.setImageResource(R.drawable.select_box_delete);
        mDeleteView.setVisibility(INVISIBLE);
        mDeleteView.addView(deleteIcon, imgLayoutParams);
        addView(mDeleteView, new LayoutParams(QIResHelper.toPixel(30), QIResHelper.toPixel(30)));
        mDeleteView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSelectBoxDeletedClick();
            }
        });

        // Edit label placed on the top-right corner; its click is forwarded like the delete click.
        TextView editView = new TextView(context);
        editView.setText(R.string.edit);
        editView.setTextColor(0xFFFFFFFF);
        editView.setTextSize(10);
        editView.setGravity(Gravity.CENTER);
        editView.setBackgroundDrawable(new RoundRectDrawable(QIResHelper.toPixel(8), 0xFF0D53FF));
        editView.setVisibility(INVISIBLE);
        addView(editView, new LayoutParams(QIResHelper.toPixel(30), QIResHelper.toPixel(16)));
        mEditView = editView;
        mEditView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSelectBoxEditClick();
            }
        });

        // The scale handle has no click listener, so touches on it are not consumed by the child
        // and reach onTouchEvent, where onActionDown hit-tests it.
        mScaleView = new FrameLayout(context);
        imgLayoutParams = new LayoutParams(QIResHelper.toPixel(16), QIResHelper.toPixel(16));
        imgLayoutParams.gravity = Gravity.CENTER;
        ImageView scaleIcon = new ImageView(context);
        scaleIcon.setImageResource(R.drawable.select_box_scale);
        mScaleView.addView(scaleIcon, imgLayoutParams);
        mScaleView.setVisibility(INVISIBLE);
        addView(mScaleView, new LayoutParams(QIResHelper.toPixel(30), QIResHelper.toPixel(30)));

        // FrameLayout skips onDraw by default; clearing willNotDraw lets the outline and handle
        // placement run.
        setWillNotDraw(false);
        setClickable(true);
    }

    /**
     * Sends the finish callback only if this gesture was a drag and a start was already sent, so a
     * tap inside the box that never passed the slop sends nothing. Resetting the flag arms
     * notifyChange for the next gesture.
     */
    private void checkFinishChangeDisplayMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        if (mDraggingTranslate || mDraggingScale) {
            if (mListener != null && mHasNotifyStartChange) {
                mListener.onFinishChangeDisplayMatrix();
            }
            mHasNotifyStartChange = false;
        }
    }

    /**
     * Passes mDoingScaleMatrix itself each time, so the listener sees the transform accumulated
     * since updateSelectBox.
     */
    private void notifyChange(Matrix displayMatrix) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, displayMatrix});
            return;
        }
        if (!mHasNotifyStartChange) {
            if (mListener != null) {
                mListener.onStartChangeDisplayMatrix();
            }
            mHasNotifyStartChange = true;
        }
        if (mListener != null) {
            mListener.onDisplayMatrixChange(displayMatrix);
        }
    }

    /**
     * Hit-tests in priority order: scale handle, delete handle, box polygon, then outside. Always
     * returns true, so the rest of the gesture keeps arriving here.
     */
    private boolean onActionDown(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, x, y});
        }

        // Clear the previous gesture's mode before choosing a new one.
        mDraggingScale = false;
        mDraggingTranslate = false;
        mOutsideDown = false;

        Rect rect = RectUtils.obtainRect();

        // getHitRect gives the handle bounds in this view's coordinates, after the translation set
        // in onDraw.
        mScaleView.getHitRect(rect);

        mLastMoveX = x;
        mLastMoveY = y;

        if (rect.contains((int) x, (int) y)) {
            mDraggingScale = true;
            return true;
        }

        // A down on the delete area starts no drag and is not treated as an outside tap.
        mDeleteView.getHitRect(rect);
        if (rect.contains((int) x, (int) y)) {
            return true;
        }

        if (mUIShowRectPoints != null && MathUtils.isPointInPolygon(mUIShowRectPoints, x, y)) {
            mDraggingTranslate = true;
            mStartTranslate = false;
            mTranslateDownX = x;
            mTranslateDownY = y;
            return true;
        }

        mOutsideDown = true;

        RectUtils.recycleRect(rect);
        return true;
    }

    /**
     * In scale mode every move is applied as a step; in translate mode moves wait for the slop.
     * The last position is updated either way.
     */
    private boolean onActionMove(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, x, y});
        }
        if (mDraggingScale) {
            updateRotateAndScale(x - mLastMoveX, y - mLastMoveY);
        } else if (mDraggingTranslate) {
            // Because this test reads the previous position, movement up to the first event past 5
            // px is never applied: down at x=0, then moves to 6 and 7, and only the step from 6 to
            // 7 translates the box.
            if (!mStartTranslate && (Math.abs(mLastMoveX - mTranslateDownX) > 5 || Math.abs(mLastMoveY - mTranslateDownY) > 5)) {
                mStartTranslate = true;
            }
            if (mStartTranslate) {
                updateTranslate(x - mLastMoveX, y - mLastMoveY);
            }
        }

        mLastMoveX = x;
        mLastMoveY = y;

        return true;
    }

    /**
     * Reports the up position of a gesture that began outside the box.
     */
    private void onOutsideClick(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, x, y});
            return;
        }
        if (mListener != null) {
            mListener.onSelectBoxOutsideClick(x, y);
        }
    }

    /**
     * Treats the drag of the bottom-right handle as a vector from the box centre: its length
     * change gives the scale, its angle change the rotation, both about the centre. Example:
     * handle at (10,0) from the centre, drag dy=10 gives (10,10), ratio 14.14/10 = 1.414, cross
     * product 100 > 0 so clockwise, cos 0.707 so 45 degrees; after both steps the handle lands at
     * (10,10), under the finger.
     */
    private void updateRotateAndScale(float dx, float dy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dx, dy});
            return;
        }

        // Box centre is the midpoint of the top-left to bottom-right diagonal.
        float centerX = (mUIShowRectPoints[0] + mUIShowRectPoints[4]) / 2;
        float centerY = (mUIShowRectPoints[1] + mUIShowRectPoints[5]) / 2;

        // current scale length
        float curScaleLength = (float) Math.sqrt((mUIShowRectPoints[4] - centerX) * (mUIShowRectPoints[4] - centerX) +
                (mUIShowRectPoints[5] - centerY) * (mUIShowRectPoints[5] - centerY));

        float ndx = mUIShowRectPoints[4] + dx - centerX;
        float ndy = mUIShowRectPoints[5] + dy - centerY;
        // target scale length
        float targetScaleLength = (float) Math.sqrt(ndx * ndx + ndy * ndy);
        // it should be greater than 0, can't be zero.
        float scaleRatio = targetScaleLength / curScaleLength;
        // current scale coordinate, and ScaleView's position is fix in current
        float curScaleX = (mUIShowRectPoints[4] - centerX);
        float curScaleY = (mUIShowRectPoints[5] - centerY);

        // offset
        float centerX1 = (mUIShowRectPoints[0] + mUIShowRectPoints[6]) / 2;
        float centerY1 = (mUIShowRectPoints[1] + mUIShowRectPoints[7]) / 2;
        float centerX2 = (mUIShowRectPoints[4] + mUIShowRectPoints[0]) / 2;
        float centerY2 = (mUIShowRectPoints[5] + mUIShowRectPoints[1]) / 2;
        mCenterRotate = (float) (Math.atan((centerY1 - centerY2) / (centerX1 - centerX2)) / Math.PI * 180);

        // Sign of the 2D cross product picks the direction; with y pointing down a positive value
        // is clockwise on screen, matching a positive postRotate angle.
        boolean isCW = curScaleX * ndy - ndx * curScaleY > 0;
        float cosAngle = (curScaleX * ndx + curScaleY * ndy) / (curScaleLength * targetScaleLength);
        // acos is undefined outside [-1,1], so rounding past either bound is clamped.
        if (cosAngle > 1 || cosAngle < -1) {
            cosAngle = Math.max(-1f, Math.min(1f, cosAngle));
        }
        float rotation = (isCW ? 1 : -1) * (float) Math.toDegrees(Math.acos(cosAngle));

        // drag scale point
        mDoingScaleMatrix.postScale(scaleRatio, scaleRatio, centerX, centerY);
        mDoingScaleMatrix.postRotate(rotation, centerX, centerY);
        mDoingScaleMatrix.mapPoints(mUIShowRectPoints, mInitUIShowPoints);
        invalidate();

        notifyChange(mDoingScaleMatrix);

    }

    /**
     * Zero movement returns early, sending no change and no start callback.
     */
    private void updateTranslate(float dx, float dy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, dx, dy});
            return;
        }
        if (dx == 0 && dy == 0) {
            return;
        }
        mDoingScaleMatrix.postTranslate(dx, dy);
        mDoingScaleMatrix.mapPoints(mUIShowRectPoints, mInitUIShowPoints);
        invalidate();

        notifyChange(mDoingScaleMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Centres the delete, scale and edit handles on the top-left, bottom-right and top-right
        // corners by subtracting half their measured size, and turns them to the box angle.
        if (mUIShowRectPoints != null) {
            mDeleteView.setVisibility(VISIBLE);
            mDeleteView.setRotation(mCenterRotate);
            mDeleteView.setTranslationX(mUIShowRectPoints[0] - mDeleteView.getMeasuredWidth() / 2f);
            mDeleteView.setTranslationY(mUIShowRectPoints[1] - mDeleteView.getMeasuredHeight() / 2f);

            mScaleView.setVisibility(VISIBLE);
            mScaleView.setRotation(mCenterRotate);
            mScaleView.setTranslationX(mUIShowRectPoints[4] - mScaleView.getMeasuredWidth() / 2f);
            mScaleView.setTranslationY(mUIShowRectPoints[5] - mScaleView.getMeasuredHeight() / 2f);

            mEditView.setVisibility(VISIBLE);
            mEditView.setRotation(mCenterRotate);
            mEditView.setTranslationX(mUIShowRectPoints[2] - mEditView.getMeasuredWidth() / 2f);
            mEditView.setTranslationY(mUIShowRectPoints[3] - mEditView.getMeasuredHeight() / 2f);
        }

        // Closed outline through the four corners in order.
        if (mUIShowRectPoints != null) {
            mRectPath.reset();
            mRectPath.moveTo(mUIShowRectPoints[0], mUIShowRectPoints[1]);
            mRectPath.lineTo(mUIShowRectPoints[2], mUIShowRectPoints[3]);
            mRectPath.lineTo(mUIShowRectPoints[4], mUIShowRectPoints[5]);
            mRectPath.lineTo(mUIShowRectPoints[6], mUIShowRectPoints[7]);
            mRectPath.lineTo(mUIShowRectPoints[0], mUIShowRectPoints[1]);
            canvas.drawPath(mRectPath, mBorderPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Both detectors see every event first, so double taps and pinches are tracked whatever the
     * switch does. getAction is unmasked, so extra-finger down and up events match no case and
     * change no state.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();

        mGestureDetector.onTouchEvent(ev);
        mScaleGestureDetector.onTouchEvent(ev);

        boolean ret = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mHasScaleGesture = false;
                ret = onActionDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Latched with |= so a pinch during any move suppresses the outside click on up.
                mHasScaleGesture |= mScaleGestureDetector.isInProgress();
                ret = onActionMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Only a down outside the box with no pinch in the gesture counts as an outside
                // click.
                if (mOutsideDown && !mHasScaleGesture) {
                    onOutsideClick(x, y);
                    mOutsideDown = false;
                }
                // an up ends the gesture the same way a cancel does
            case MotionEvent.ACTION_CANCEL:
                // The finish callback runs before the drag flags are cleared, because
                // checkFinishChangeDisplayMatrix reads them.
                checkFinishChangeDisplayMatrix();
                mDraggingScale = false;
                mDraggingTranslate = false;
                mHasScaleGesture = false;
                break;
            default:
                break;
        }

        return ret;
    }

    public void setListener(OnSelectBoxActionListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    /**
     * Makes the view visible and rebuilds the box from the given corners.
     */
    public void showSelectBox(@NonNull float[] imageCoordinateSystemPoints) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, imageCoordinateSystemPoints});
            return;
        }
        setVisibility(VISIBLE);
        updateSelectBox(imageCoordinateSystemPoints);
    }

    /**
     * Replaces the stored context object.
     */
    public void updateContext(@NonNull SelectBoxContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        mContext = context;
    }

    // Points are the four corners of the box: top-left, top-right, bottom-right, bottom-left.
    public void updateSelectBox(@NonNull float[] originSelectRect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, originSelectRect});
            return;
        }
        // Resetting the matrix makes later drags start from these corners; matrices sent to the
        // listener are cumulative from here.
        mDoingScaleMatrix.reset();

        // Example: corners (0,0),(100,0),(100,50),(0,50) give centre (50,25), left-edge midpoint
        // (0,25), angle atan(0/-50) = 0 degrees, width 100 and height 50.
        float centerX = (originSelectRect[0] + originSelectRect[4]) / 2;
        float centerY = (originSelectRect[1] + originSelectRect[5]) / 2;

        // offset
        float centerX1 = (originSelectRect[0] + originSelectRect[6]) / 2;
        float centerY1 = (originSelectRect[1] + originSelectRect[7]) / 2;
        mCenterRotate = (float) (Math.atan((centerY1 - centerY) / (centerX1 - centerX)) / Math.PI * 180);

        // Side lengths come from the top and left edges, so a rotated input yields its unrotated
        // size.
        float width = (float) Math.sqrt((originSelectRect[2] - originSelectRect[0]) * (originSelectRect[2] - originSelectRect[0]) +
                (originSelectRect[3] - originSelectRect[1]) * (originSelectRect[3] - originSelectRect[1]));
        float height = (float) Math.sqrt((originSelectRect[6] - originSelectRect[0]) * (originSelectRect[6] - originSelectRect[0]) +
                (originSelectRect[7] - originSelectRect[1]) * (originSelectRect[7] - originSelectRect[1]));

        // Build the unrotated rect, move its centre onto the box centre, pad it by toPixel(8),
        // then rotate its corners about that centre by the axis angle.
        mInitContentRectF = new RectF(0, 0, width, height);
        Matrix matrix = new Matrix();
        matrix.postTranslate(centerX - mInitContentRectF.centerX(), centerY - mInitContentRectF.centerY());
        matrix.mapRect(mInitContentRectF);

        mUIContentRect = new RectF(mInitContentRectF.left - QIResHelper.toPixel(8), mInitContentRectF.top - QIResHelper.toPixel(8),
                mInitContentRectF.right + QIResHelper.toPixel(8), mInitContentRectF.bottom + QIResHelper.toPixel(8));

        Matrix matrix2 = new Matrix();
        matrix2.postRotate(mCenterRotate, mUIContentRect.centerX(), mUIContentRect.centerY());

        mInitUIShowPoints = new float[]{
                mUIContentRect.left, mUIContentRect.top,
                mUIContentRect.right, mUIContentRect.top,
                mUIContentRect.right, mUIContentRect.bottom,
                mUIContentRect.left, mUIContentRect.bottom,
        };
        matrix2.mapPoints(mInitUIShowPoints);
        // Copy so later mapPoints writes into the shown corners leave the starting corners intact.
        mUIShowRectPoints = Arrays.copyOf(mInitUIShowPoints, mInitUIShowPoints.length);
        invalidate();
    }

    /**
     * Callbacks fired by the box; onDisplayMatrixChange may fire many times between start and
     * finish.
     */
    public interface OnSelectBoxActionListener {

        void onDisplayMatrixChange(Matrix targetDisplayMatrix);

        void onStartChangeDisplayMatrix();

        void onFinishChangeDisplayMatrix();

        void onSelectBoxDeletedClick();

        void onSelectBoxEditClick();

        void onSelectBoxDoubleTap();

        void onSelectBoxOutsideClick(float x, float y);
    }
}
