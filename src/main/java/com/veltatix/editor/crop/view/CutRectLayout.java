/*
 * Hosts a full-size CutRectView child and relays gestures and rect-view callbacks to a single
 * OnTransformListener. It lets a crop editor pan and pinch the content beneath a crop rectangle.
 * One-pointer touches become translation deltas through onTrans2 and onDragEnd. Two-pointer
 * touches become step-by-step scale and rotation through onScaleAndRotate2, and a pinch ends with
 * onTransEnd2. The getters and setters pass straight through to the child view, and the
 * configuring setters return this for chaining. The listener may be null, in which case each
 * callback call is skipped.
 */
package com.veltatix.editor.crop.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class CutRectLayout extends RelativeLayout {
    /**
     * Most methods check this hook first. When InstrumentAPI.support accepts the method's key, the
     * call goes to surgeon$dispatch with this and the arguments, and the body below does not run.
     * Methods that return a value cast and return the dispatched result instead.
     */
    private static transient ISurgeon $surgeonFlag;
    private CutRectView mRectView;
    /**
     * These are the raw screen coordinates of the previous one-finger event. A value of 0 in
     * mOldTouchX means there is no previous point: the next MOVE only records a position, and an
     * UP sends no onDragEnd.
     */
    private float mOldTouchX;
    private float mOldTouchY;
    private static final int ONE_FINGER = 1, TWO_FINGER = 2;
    private Context mContext;
    private OnTransformListener mOnTransformListener;
    /**
     * Set when a second pointer appears. It is cleared by a fresh one-pointer ACTION_DOWN or by
     * the final ACTION_UP. While it is set, one-pointer events produce no translation.
     */
    private boolean mIsTwoFingerEvent = false;
    private int mTouchRect;
    /**
     * Vector from pointer 1 to pointer 0 at the previous two-finger event, used as the reference
     * angle for the next rotation step.
     */
    private PointF mTwoFingerOldPoint = new PointF();
    /**
     * Finger distance at the previous two-finger event. Each MOVE divides the new distance by it
     * and then replaces it, so scale is reported step by step rather than relative to where the
     * pinch began.
     */
    private double mTwoFingerStartLength;

    static {
        ReportUtil.addClassCallTime(298531949);
    }

    public CutRectLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Both constructors build the child rect view; every other method reads mRectView.
     */
    public CutRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private List<PointF> getRect() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (List<PointF>) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return mRectView.geRect();
    }

    private void initView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The child fills this layout and is vertically centred. The getters, setters and
        // setVisibility below read mRectView without a null check, so it must exist before any of
        // them runs.
        mRectView = new CutRectView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mRectView, params);
        // This adapter renames each CutRectView callback to the matching ...2 method on
        // mOnTransformListener. The field is read at call time, so a listener set after
        // construction still receives events.
        mRectView.setOnTransformListener(new CutRectView.OnTransformListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onTrans(float dx, float dy) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, dx, dy});
                    return;
                }
                if (mOnTransformListener != null) {
                    mOnTransformListener.onTrans2(dx, dy);
                }
            }

            @Override
            public void onScaleAndRotate(float scale, float rotate) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, scale, rotate});
                    return;
                }
                if (mOnTransformListener != null) {
                    mOnTransformListener.onScaleAndRotate2(scale, rotate);
                }
            }

            @Override
            public void onTransEnd() {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                    return;
                }
                if (mOnTransformListener != null) {
                    mOnTransformListener.onTransEnd2();
                }
            }

            @Override
            public void onRectMoved(float degree, Point offset, Point center) {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this, degree, offset, center});
                    return;
                }
                if (mOnTransformListener != null) {
                    mOnTransformListener.onRectMoved2(degree, offset, center);
                }
            }

            @Override
            public boolean canMove(Point center) {
                if (InstrumentAPI.support($surgeonFlag, "5")) {
                    return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, center});
                }
                // With no listener attached, the rect is always allowed to move.
                if (mOnTransformListener != null) {
                    return mOnTransformListener.canMove2(center);
                }
                return true;
            }
        });
    }

    public CutRectView getDrawRectView() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (CutRectView) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return mRectView;
    }

    /**
     * Gets the start x offset of the displayed rectangle
     *
     * @return x offset
     */
    public int getDrawRectViewLeft() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return mRectView.getRectLeft();
    }

    /**
     * 获取显示的矩形的开始y偏移量
     *
     * @return y偏移量
     */
    public int getDrawRectViewTop() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return mRectView.getRectTop();
    }

    public int getRectHeight() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return mRectView.getRectHeight();
    }

    public int getRectWidth() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return mRectView.getRectWidth();
    }

    /**
     * 获取当前所选择的比例
     */
    public float getSelectedRatio() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (Float) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return mRectView.getSelectedRatio();
    }

    public TransformData getTransform() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (TransformData) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        return mRectView.getTransform();
    }

    public boolean isDataChanged() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return mRectView.isDataChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events with more than two pointers are not handled and are reported as not consumed.
        int finger = event.getPointerCount();
        if (finger > 2) {
            return false;
        }
        // A new gesture that starts with one finger clears any pinch state left from before.
        if ((event.getAction() & MotionEvent.ACTION_MASK)
                == MotionEvent.ACTION_DOWN && finger == 1) {
            mIsTwoFingerEvent = false;
        }

        // Any event carrying two pointers marks the gesture as a pinch. The flag stays set after
        // one finger lifts, so oneFingerTouch then ignores the remaining finger.
        if (finger == 2) {
            mIsTwoFingerEvent = true;
            return twoFingerTouch(event);
        }
        return oneFingerTouch(event);
    }

    public void refresh() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        mRectView.refresh();
    }

    public void roll() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        mRectView.roll();
    }

    public void rotate() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        mRectView.rotate();
    }

    /**
     * 裁剪的最终大小
     *
     * @param w 宽度
     * @param h 高度
     * @return this
     */
    public CutRectLayout setDrawRectSize(int w, int h) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (CutRectLayout) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, w, h});
        }
        mRectView.setDrawRectSize(w, h);
        return this;
    }

    /**
     * 默认比例限制大小
     *
     * @param minSize       最小尺寸
     * @param maxSize       最大尺寸
     * @param mTransformData the TransformData
     * @param assetRatio     The ratio string of the asset.
     * @return this
     */
    public CutRectLayout setInitLimitSize(int minSize, int maxSize, TransformData mTransformData, String assetRatio) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (CutRectLayout) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, minSize, maxSize, mTransformData, assetRatio});
        }
        mRectView.setInitLimitSize(minSize, maxSize, mTransformData, assetRatio);
        return this;
    }

    /**
     * 限制裁剪的最小和最大范围
     *
     * @param minSize 最小尺寸
     * @param maxSize 最大尺寸
     * @return this
     */
    public CutRectLayout setLimitSize(int minSize, int maxSize) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (CutRectLayout) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, minSize, maxSize});
        }
        mRectView.setLimitSize(minSize, maxSize);
        return this;
    }

    public void setOnTransformListener(OnTransformListener l) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, l});
            return;
        }
        mOnTransformListener = l;
    }

    /**
     * 设置真实图片大小
     *
     * @param w 宽度
     * @param h 高度
     * @return this
     */
    public CutRectLayout setRealSize(int w, int h) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (CutRectLayout) $surgeonFlag.surgeon$dispatch("20", new Object[]{this, w, h});
        }
        mRectView.setRealSize(w, h);
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the layout, INVISIBLE and GONE alike, calls confirm() on the rect view; becoming
        // VISIBLE does not.
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            mRectView.confirm();
        }
    }

    /**
     * 设置宽高比例
     *
     * @param ratio 比值
     * @return this
     */
    public CutRectLayout setWidthHeightRatio(float ratio) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (CutRectLayout) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, ratio});
        }
        mRectView.setWidthHeightRatio(ratio);
        return this;
    }

    /**
     * Callback base class with empty defaults, so subclasses override only what they need.
     * canMove2 is package-private, so only classes in this package can change its default of true.
     * onDragEnd is fired only by this layout's one-finger handling, never by the rect view
     * adapter.
     */
    public static abstract class OnTransformListener {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(62398824);
        }

        /**
         * translate
         *
         * @param dx X offset
         * @param dy Y offset
         */
        public void onTrans2(float dx, float dy) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, dx, dy});
            }
        }

        /**
         * Scale and rotation
         *
         * @param scale  Zooming ratio
         * @param rotate rotate
         */
        public void onScaleAndRotate2(float scale, float rotate) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this, scale, rotate});
            }
        }

        /**
         * Translation End
         */
        public void onTransEnd2() {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            }
        }

        /**
         * Movement, rotation callback
         *
         * @param degree degree
         * @param offset offset
         * @param center center
         */
        public void onRectMoved2(float degree, Point offset, Point center) {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{this, degree, offset, center});
            }
        }

        /**
         * Whether to move in a certain direction
         *
         * @param center rect点
         * @return Whether to move in a certain direction
         */
        boolean canMove2(Point center) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                return (Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, center});
            }
            return true;
        }

        /**
         * Slide end callback
         */
        public void onDragEnd() {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
        }
    }

    private boolean oneFingerTouch(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, event});
        }
        // After a pinch, the remaining single-finger events are returned as unconsumed until the
        // last finger lifts. That UP resets the stored point and ends the gesture with onTransEnd2
        // instead of onDragEnd.
        if (mIsTwoFingerEvent) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mIsTwoFingerEvent = false;
                mOldTouchX = 0;
                mOldTouchY = 0;
                if (mOnTransformListener != null) {
                    mOnTransformListener.onTransEnd2();
                }
            }
            return false;
        }
        int action = event.getAction();
        // Raw screen coordinates keep the deltas independent of where this view sits on screen.
        float x = event.getRawX(), y = event.getRawY();
        if (action == MotionEvent.ACTION_MOVE) {
            // The delta is old minus new, so a finger moving right from x=300 to x=310 reports dx
            // = -10. DOWN stores nothing, so the first MOVE only records its point.
            if (mOnTransformListener != null && mOldTouchX != 0) {
                mOnTransformListener.onTrans2(mOldTouchX - x, mOldTouchY - y);
            }
            mOldTouchX = x;
            mOldTouchY = y;
        } else if (action == MotionEvent.ACTION_UP) {
            if (mOnTransformListener != null && mOldTouchX != 0) {
                mOnTransformListener.onDragEnd();
            }
            // Resetting to 0 makes the next drag start without a previous point.
            mOldTouchX = 0;
            mOldTouchY = 0;
        }
        return true;
    }

    private boolean twoFingerTouch(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, event});
        }
        // POINTER_DOWN, when the second finger lands, seeds the reference distance and vector so
        // the first MOVE measures from there.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            float px = event.getX(0) - event.getX(1);
            float py = event.getY(0) - event.getY(1);
            mTwoFingerStartLength = Math.sqrt(px * px + py * py);
            mTwoFingerOldPoint.set(px, py);
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            float px = event.getX(0) - event.getX(1);
            float py = event.getY(0) - event.getY(1);
            // Each angle is atan2 of the x difference and the y difference, converted to degrees.
            // The step reported is the new angle minus the previous one.
            float lastRotate = (float) Math.toDegrees(Math.atan2(mTwoFingerOldPoint.x, mTwoFingerOldPoint.y));
            float rotate = (float) Math.toDegrees(Math.atan2(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)));
            double length = Math.sqrt(px * px + py * py);
            // Example: fingers 100 px apart that move to 120 px give scale 1.2. A following move
            // to 132 px then gives 1.1.
            float scale = (float) (length / mTwoFingerStartLength);
            rotate = rotate - lastRotate;
            // The step is wrapped into [-180, 180] so that crossing the atan2 seam is not read as
            // a near-full turn. For example, a previous angle of 170 and a new one of -170 give
            // -340, which becomes 20.
            if (rotate > 180) {
                rotate -= 360;
            } else if (rotate < -180) {
                rotate += 360;
            }
            if (mOnTransformListener != null) {
                mOnTransformListener.onScaleAndRotate2(scale, rotate);
            }
            // Storing the current distance and vector makes the next MOVE report only the change
            // since this one.
            mTwoFingerStartLength = length;
            mTwoFingerOldPoint.set(px, py);
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            if (mOnTransformListener != null) {
                mOnTransformListener.onTransEnd2();
            }
        }
        // The return value is the base View's handling of the event rather than a fixed true.
        return super.onTouchEvent(event);
    }

}
