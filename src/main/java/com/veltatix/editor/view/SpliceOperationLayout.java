/*
 * Turns touches on a collage of image cells into selection, drag, swap and scale/rotate events for
 * a SpliceEventListener. fillViewRect maps each cell from SpliceInfo's centre-origin, y-up units
 * to view pixels, and every hit test and overlay placement works from those rects. onTouchEvent
 * sends one-pointer events to onFingerTouch and two-pointer events to twoFingerTouch. A drag on
 * the selected cell reports moves, and carrying it into another cell starts swap mode, where the
 * selection frame and a mask follow the target. Flags shared by both paths are reset at each down
 * and in endGesture, and setBoxLayout must supply a SpliceInfo before any hit test can succeed.
 */
package com.veltatix.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.engine.bean.PositionInfo;
import com.veltatix.engine.bean.SpliceInfo;
import com.bririlin.browser.R;

import java.util.List;

/**
 * Child views are created in the constructor, so the listener, layout and box position can be set
 * at any time after construction.
 */
public class SpliceOperationLayout extends FrameLayout {

    private static final int ONE_FINGER = 1;
    private static final int TWO_FINGER = 2;

    private SpliceInfo mSpliceInfo;
    /**
     * Multiplier from SpliceInfo units to view pixels, applied in fillViewRect after the origin
     * shift and also passed on with each onMove.
     */
    private float mBoxScaleRatio;
    /**
     * Pixel offset of the whole collage inside this view, added to every cell rect as the last
     * step of fillViewRect.
     */
    private int mWholeBoxTransX;
    private int mWholeBoxTransY;

    /**
     * View-pixel rect of the selected cell, or of the current swap target while swapping; the
     * frame, the mask and the rotation centre all come from it, and it is emptied on unselect.
     */
    private final Rect mBoxRect = new Rect();


    /**
     * Uptime of the first move of the current one-finger gesture; -1, set at each down, means no
     * move has been seen yet.
     */
    private long mFirstMoveTimestamp = -1;

    private ImageView mIvSelected;


    private SpliceEventListener mListener;
    private View mSelectedBoxView;
    private PositionInfo mSelectedPositionInfo;

    private float mTouchDownX;
    private float mTouchDownY;

    /**
     * Set at down to whether a cell was already selected, cleared once the finger strays more than
     * 15px, and read on release to choose between the tap path and the swap path.
     */
    private boolean mCanCheckSelected;

    /**
     * Listener base class with no-op defaults: each method this layout calls forwards to a second
     * method under another name, so overriding either name takes effect.
     */
    public static class SpliceEventListener {
        public void onSwitchImage(PositionInfo before, PositionInfo after) {
            onPositionsChanging(before, after);
        }

        /**
         * onScroll receives the scale ratio first and the rotation angle in degrees second.
         */
        public void onScaleRotate(float scale, float rotate) {
            onScroll(scale, rotate);
        }

        public boolean onTapUp(float x, float y) {
            return onSingleTap(x, y);
        }

        /**
         * The result also decides whether the down is consumed and the hold timer started; the
         * default true keeps the rest of the gesture coming here.
         */
        public boolean onTouchDown(float x, float y) {
            return onDown(x, y);
        }

        /**
         * hasTapUpHandled is true when onTapUp ran during this release and returned true.
         */
        public void onTouchUp(boolean hasTapUpHandled) {
            onUp(hasTapUpHandled);
        }

        public void onImageSelected(PositionInfo selectedPositionInfo) {
            onSelected(selectedPositionInfo);
        }

        /**
         * Asked on release after a swap drag; returning true makes the layout drop its selection.
         */
        public boolean onSwitchRequested(PositionInfo before, PositionInfo after){
            return onPositionsSwap(before, after);
        }

        public void onMove(float dx, float dy, float boxScaleRatio) {
            onTranslate(dx, dy, boxScaleRatio);
        }

        public void onUnselected() {

        }

        public void onSwitchStart() {

        }

        // The editor page's listener takes the events under these names: the ones above hand
        // on to them.

        public boolean onDown(float x, float y) {
            return true;
        }

        public void onUp(boolean save) {
        }

        /**
         * Returns false by default, so a tap falls through to the layout's own hit test, which
         * selects or unselects a cell.
         */
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        public void onPositionsChanging(PositionInfo first, PositionInfo second) {
        }

        public void onScroll(float dx, float dy) {
        }

        public void onSelected(PositionInfo positionInfo) {
        }

        public boolean onPositionsSwap(PositionInfo first, PositionInfo second) {
            return false;
        }

        public void onTranslate(float originDx, float originDy, float factor) {
        }

        public void onReset() {
        }

    }


    public SpliceOperationLayout(@NonNull Context context) {
        this(context, null);
    }

    public SpliceOperationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpliceOperationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void changeSelectedBoxVisibility(int visibility) {
        if (visibility == mSelectedBoxView.getVisibility()) {
            return;
        }
        mSelectedBoxView.setVisibility(visibility);
    }

    /**
     * Hit-tests a view-pixel point. Each cell's rect is refreshed from the current scale and
     * offset before the test, and the first cell in list order that contains the point wins.
     * Returns null when there is no layout, no list or no hit.
     */
    public PositionInfo checkGetPositionInfo(int x, int y) {
        if (mSpliceInfo != null) {
            List<PositionInfo> positionInfoList = mSpliceInfo.getImageInfoList();
            if (positionInfoList != null) {
                for (PositionInfo positionInfo : positionInfoList) {
                    Rect rect = positionInfo.getViewRect();
                    fillViewRect(positionInfo, rect);
                    // Rect.contains treats the right and bottom edges as outside the rect.
                    if (rect.contains(x, y)) {
                        return positionInfo;
                    }
                }
            }
        }
        return null;
    }

    public boolean checkSelectImage(float x, float y) {
        return checkSelectImage(x, y, true);
    }

    /**
     * Selects the cell under the point and reports whether any cell was hit; sendActionNotify
     * controls the onImageSelected callback.
     */
    public boolean checkSelectImage(float x, float y, boolean sendActionNotify) {
        PositionInfo positionInfo = checkGetPositionInfo((int) x, (int) y);
        boolean isSelected = positionInfo != null;
        if (isSelected) {
            selectedBox(positionInfo, sendActionNotify, true, false);
        }
        return isSelected;
    }

    public boolean checkUpdate(SpliceInfo spliceInfo) {
        // Compares by reference: an equal but distinct SpliceInfo still counts as an update, and
        // null never does.
        return spliceInfo != null && mSpliceInfo != spliceInfo;
    }

    public boolean selectedBox() {
        return mSelectedPositionInfo != null;
    }

    public PositionInfo getSelectedPositionInfo(){
        return mSelectedPositionInfo;
    }

    public SpliceInfo getSpliceInfo() {
        return mSpliceInfo;
    }

    public int getWholeBoxHeight() {
        return mSpliceInfo == null ? 0 : mSpliceInfo.getHeight();
    }

    public int getWholeBoxWidth() {
        return mSpliceInfo == null ? 0 : mSpliceInfo.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        // Events with three or more pointers are not handled at all; the gesture state stays as
        // the last one- or two-finger event left it.
        if (pointerCount > 2) {
            return false;
        }
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN
                && pointerCount == ONE_FINGER) {
            //down 有时候会出现2个点down的情况，这时会按照双指处理，但是很快出现单指事件，所以到第二个down事件时，如果不判断
            //就会被双指逻辑拦害一次
            mIsTwoFingerEvent = false;
        }
        if (pointerCount == ONE_FINGER) {
            boolean result = onFingerTouch(event, pointerCount);
            int actionIndex = event.getActionIndex();
            // The last position is stored after the handler runs, so doMoveOrSwitch and the
            // rotation math see the previous event's point in mLastMoveX/Y.
            mLastMoveX = event.getX(actionIndex);
            mLastMoveY = event.getY(actionIndex);
            return result;
        } else {
            // Marked as two-finger, so later one-finger moves are ignored unless the hold timer
            // had already fired (see mDidOnePoint).
            mIsTwoFingerEvent = true;
            // Any two-pointer event cancels the pending one-point timer.
            removeCallbacks(mTowPointRunnable);
            twoFingerTouch(event);
            mLastMoveX = event.getX();
            mLastMoveY = event.getY();
        }
        return true;
    }

    /**
     * Selects the first cell whose getIndex equals index and sends a notification; nothing happens
     * when no cell matches.
     */
    public void selectedBox(int index) {
        if (mSpliceInfo != null) {
            List<PositionInfo> positionInfoList = mSpliceInfo.getImageInfoList();
            if (positionInfoList != null) {
                for (PositionInfo positionInfo : positionInfoList) {
                    if (positionInfo.getIndex() == index) {
                        selectedBox(positionInfo, true, true, false);
                        return;
                    }
                }
            }
        }
    }

    public void selectedBox(PositionInfo positionInfo) {
        selectedBox(positionInfo, true, true, false);
    }

    /**
     * Replacing the layout recomputes every cell rect. If a cell was selected, it clears the
     * selection and sends onUnselected, so the old PositionInfo does not stay selected.
     */
    public void setBoxLayout(SpliceInfo spliceInfo) {
        mSpliceInfo = spliceInfo;
        checkFillViewRect();
        if (mSelectedPositionInfo != null) {
            unselectedBox();
        }
    }

    public void setBoxScaleRatio(float boxScaleRatio) {
        mBoxScaleRatio = boxScaleRatio;
    }

    public void setSpliceEventListener(SpliceEventListener listener) {
        mListener = listener;
    }

    /**
     * Cell rects depend on the offset and the scale, so every cell rect is rebuilt here.
     */
    public void setWholeBoxPosition(int boxStartX, int boxStartY, float scaleRatio) {
        mWholeBoxTransX = boxStartX;
        mWholeBoxTransY = boxStartY;
        setBoxScaleRatio(scaleRatio);
        checkFillViewRect();
    }

    public void unselectedBox() {
        unselectedBox(true);
    }

    /**
     * Shows the drag preview with the given bitmap together with the swap mask. It is ignored once
     * the finger has lifted, so a bitmap that arrives after release does not bring the preview
     * back.
     */
    public void updateSelectedImage(Bitmap bitmap) {
        if (!mIsSingleUpDid) {
            mIvSelected.setImageBitmap(bitmap);
            changeSwitchViewVisibility(true);
        }
    }

    /**
     * Adds three children in order: the 160dp semi-transparent drag preview, the swap mask and the
     * selection frame. Later children draw on top in a FrameLayout, so the frame sits above the
     * mask and the mask above the preview.
     */
    private void addSelectedView() {
        mIvSelected = new ImageView(getContext());
        int unitSize = SizeUtils.dp2px(160);
        LayoutParams layoutParams = new LayoutParams(unitSize, unitSize);
        addView(mIvSelected, layoutParams);
        mIvSelected.setAlpha(0.6f);
        mIvSelected.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mIvSelected.setVisibility(INVISIBLE);
        updateSelectedImageSize(0, 0);

        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mSwitchMaskView = new View(getContext());
        mSwitchMaskView.setBackgroundColor(getResources().getColor(R.color.white_30));
        addView(mSwitchMaskView, layoutParams1);
        mSwitchMaskView.setVisibility(INVISIBLE);

        layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mSelectedBoxView = new View(getContext());
        // mLineStrokeWidth is set here, so initLinePaint must run after this method to get a
        // non-zero width.
        mLineStrokeWidth = SizeUtils.dp2px(1);
        mSelectedBoxView.setBackground(CommonUtils.getStrokeBackground(mLineStrokeWidth,
                getResources().getColor(R.color.color_0d53ff),
                0, -1));
        addView(mSelectedBoxView, layoutParams1);
        // Both overlays start INVISIBLE with WRAP_CONTENT params; their real size and place come
        // from mBoxRect through changeMaskPosition and changeSelectedBoxPosition.
        changeSelectedBoxVisibility(INVISIBLE);

    }

    /**
     * Places the mask over mBoxRect by setting its size and its left/top margins; abs keeps the
     * size positive even if the rect's edges come out reversed.
     */
    private void changeMaskPosition() {
        ViewGroup.LayoutParams layoutParams = mSwitchMaskView.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams layoutParams1 = (LayoutParams) layoutParams;
            layoutParams1.width = Math.abs(mBoxRect.width());
            layoutParams1.height = Math.abs(mBoxRect.height());
            layoutParams1.leftMargin = mBoxRect.left;
            layoutParams1.topMargin = mBoxRect.top;
        }
        mSwitchMaskView.setLayoutParams(layoutParams);
    }

    /**
     * Same placement as changeMaskPosition, applied to the selection frame.
     */
    private void changeSelectedBoxPosition() {
        ViewGroup.LayoutParams layoutParams = mSelectedBoxView.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams layoutParams1 = (LayoutParams) layoutParams;
            layoutParams1.width = Math.abs(mBoxRect.width());
            layoutParams1.height = Math.abs(mBoxRect.height());
            layoutParams1.leftMargin = mBoxRect.left;
            layoutParams1.topMargin = mBoxRect.top;
        }
        mSelectedBoxView.setLayoutParams(layoutParams);
    }

    /**
     * The preview and the mask are shown and hidden together; only the mask's current state is
     * checked, so it decides whether anything changes.
     */
    private void changeSwitchViewVisibility(boolean isShow) {
        int visibility = isShow ? VISIBLE : INVISIBLE;
        if (mSwitchMaskView.getVisibility() == visibility) {
            return;
        }
        mIvSelected.setVisibility(visibility);
        mSwitchMaskView.setVisibility(visibility);
    }

    /**
     * Refreshes every cell's stored view rect after the layout, the offset or the scale changes.
     */
    private void checkFillViewRect() {
        if (mSpliceInfo != null) {
            List<PositionInfo> imageList = mSpliceInfo.getImageInfoList();
            if (imageList != null) {
                for (PositionInfo positionInfo : imageList) {
                    Rect rect = positionInfo.getViewRect();
                    fillViewRect(positionInfo, rect);
                }
            }
        }
    }

    /**
     * Runs for each drag point while a cell is selected. In translate mode, a point on the
     * selected cell or outside all cells reports the delta since the last event through onMove and
     * moves the preview. After at least one such move, reaching another cell ends translate mode
     * for the rest of the gesture, and the finger then picks the swap target.
     */
    private void doMoveOrSwitch(float rawMoveX, float rawMoveY) {
        if (mSelectedPositionInfo != null) {
            PositionInfo positionInfo = checkGetPositionInfo((int) rawMoveX, (int) rawMoveY);
            if (positionInfo == mSelectedPositionInfo || (positionInfo == null && mCanTranslate)) {
                if (mCanTranslate) {
                    float dx = rawMoveX - mLastMoveX;
                    // dy is last minus current because layout units grow upward while screen y
                    // grows downward; moving from y=300 to y=280 gives dy=20.
                    float dy = mLastMoveY - rawMoveY;
                    if (mListener != null) {
                        mListener.onMove(dx, dy, mBoxScaleRatio);
                    }
                    doTranslateForSwitch(positionInfo, rawMoveX, rawMoveY, true);
                    // A swap is allowed only after at least one translate move on the selected
                    // cell.
                    mCanSwitch = true;
                } else {
                    // Swap mode with the finger back on the selected cell makes that cell the swap
                    // target again.
                    doTranslateForSwitch(positionInfo, rawMoveX, rawMoveY, false);
                }
            } else {
                //进入互相交换操作
                if (mCanSwitch) {
                    // Once the finger reaches another cell, translate mode stays off until
                    // endGesture, so later points outside all cells keep swapping with a null
                    // target.
                    mCanTranslate = false;
                    doTranslateForSwitch(positionInfo, rawMoveX, rawMoveY, false);
                }
            }
        }
    }

    /**
     * Centres the preview on the finger. In swap mode, each change of target moves the mask and
     * the frame onto it, sends onSwitchStart while the mask is still hidden, then reports the pair
     * through onSwitchImage.
     */
    private void doTranslateForSwitch(PositionInfo positionInfo, float x, float y, boolean isTranslation) {
        mIvSelected.setTranslationX(x - mIvSelected.getWidth() / 2f);
        mIvSelected.setTranslationY(y - mIvSelected.getHeight() / 2f);
        if (isTranslation) {
            return;
        }
        // Compared with the last target so the listener hears about each target once, not once per
        // move event.
        if (positionInfo != mLastPrepareSwitchPositionInfo) {
            if (mSwitchMaskView.getVisibility() != VISIBLE) {
                if (mListener != null) {
                    mListener.onSwitchStart();
                }
            }
            // Sends no notification and keeps the selection: only mBoxRect, the mask and the frame
            // follow the target, and mSelectedPositionInfo stays the dragged cell. A null target
            // returns before any of that.
            selectedBox(positionInfo, false, false, true);
            if (mListener != null) {
                mListener.onSwitchImage(mSelectedPositionInfo, positionInfo);
            }
        }
        this.mLastPrepareSwitchPositionInfo = positionInfo;
    }

    /**
     * Maps a cell to view pixels in these steps: shrink it by the margin ratio, widen it by one
     * unit on each side, and pull interior edges in by half the padding. Then move the origin to
     * the top-left with y flipped, scale by mBoxScaleRatio and add the whole-box offset. Nothing
     * is written when mSpliceInfo is null.
     */
    private void fillViewRect(PositionInfo positionInfo, Rect rect) {
        if (mSpliceInfo != null) {
            int width = mSpliceInfo.getWidth();
            int height = mSpliceInfo.getHeight();
            // Example: width 1000, height 800, margin 50, padding 20, scale 0.5, offset (10,20),
            // and a cell with left -500, top 400, right 0, bottom 0. Ratios 0.9 and 0.875 give
            // -450,350,0,0, and widening gives -451,351,1,-1. Only right and bottom are interior,
            // giving right -9 and bottom 9. The shift gives 49,49,491,391, outward rounding gives
            // 24,24,246,196, and the offset gives 34,44,256,216.
            float widthScaleRatio = 1 -  mSpliceInfo.getMargin() * 2 * 1f / width;
            float heightScaleRatio = 1 -  mSpliceInfo.getMargin() * 2 * 1f / height;
            int halfPadding = mSpliceInfo.getPadding() / 2;
            float left = positionInfo.getLeft();
            float top = positionInfo.getTop();
            float right = positionInfo.getRight();
            float bottom = positionInfo.getBottom();
            left *= widthScaleRatio;
            top *= heightScaleRatio;
            right *= widthScaleRatio;
            bottom *= heightScaleRatio;
            // In y-up units, left-1, right+1, top+1 and bottom-1 all widen the cell by one unit.
            left -= 1;
            top += 1;
            right += 1;
            bottom -= 1;
            // The edge tests use the unscaled coordinates with a tolerance of 5 units, so an edge
            // within 5 units of the collage border gets no padding.
            if (Math.abs(positionInfo.getLeft() + width / 2) > 5) {
                //不是最左边
                left += halfPadding;
            }
            if (Math.abs(positionInfo.getRight() - width / 2) > 5) {
                //不是最有边
                right -= halfPadding;
            }
            if (Math.abs(positionInfo.getTop() - height / 2) > 5) {
                //不是最上边
                top -= halfPadding;
            }
            if (Math.abs(positionInfo.getBottom() + height / 2) > 5) {
                //不是最下边
                bottom += halfPadding;
            }
            //将图片往原点左上移动再向右下移动，因为和 WholeBox 的原点重叠
            left += width / 2f;
            right += width / 2f;
            // Flipping y turns the y-up top into the smaller screen value.
            top = -(top - height / 2f);
            bottom = -(bottom - height / 2f);
            // Floor on left/top and ceil on right/bottom round outward, so the pixel rect never
            // cuts into the cell.
            rect.set((int) Math.floor(left * mBoxScaleRatio),
                    (int) Math.floor(top * mBoxScaleRatio),
                    (int) Math.ceil(right * mBoxScaleRatio),
                    (int) Math.ceil(bottom * mBoxScaleRatio));
            rect.offset(mWholeBoxTransX, mWholeBoxTransY);
        }
    }

    /**
     * Stroke paint in the frame colour; it uses mLineStrokeWidth, which addSelectedView sets.
     */
    private void initLinePaint() {
        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.color_0d53ff));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mLineStrokeWidth);
    }

    private void initView() {
        addSelectedView();
    }

    /**
     * One-pointer state machine. Down resets the gesture flags and starts the 30ms hold timer, and
     * move applies the two-finger guards and a 30ms settle time before dragging. Up chooses
     * between a tap (select or unselect) and a swap request, and both up and cancel end in
     * endGesture.
     */
    private boolean onFingerTouch(MotionEvent event, int pointerCount) {
        int action = event.getAction();
        int actionIndex = event.getActionIndex();
        float x = event.getX(actionIndex);
        float y = event.getY(actionIndex);
        if (action == MotionEvent.ACTION_DOWN) {
            mIsSingleUpDid = false;
            mCanTranslate = true;
            mCanSwitch = false;
            mLastPrepareSwitchPositionInfo = null;
            mTouchDownX = x;
            mTouchDownY = y;
            boolean result = true;
            if (mListener != null) {
                result = mListener.onTouchDown(x, y);
            }
            mCanCheckSelected = selectedBox();
            if (result) {
                // The timer marks that the first finger was held alone for 30ms. A second finger
                // landing sooner is treated at its release as a stray touch, and the remaining
                // finger continues as a one-finger gesture. A second finger landing later makes
                // the rest of the touch two-finger.
                prepareTowPointPress();
            }
            mFirstMoveTimestamp = -1;
            return result;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The first one-finger move after a second finger lifts is dropped, so its delta is
            // never taken against a point recorded during the two-pointer phase.
            if (mHasDidTwoFingerUpEvent) {
                mHasDidTwoFingerUpEvent = false;
                return true;
            }
            // After a two-finger phase that began once the hold timer had fired, one-finger moves
            // are ignored for the rest of the touch.
            if (mIsTwoFingerEvent && !mDidOnePoint) {
                return true;
            }
            // The first move only records the time; nothing is dragged on it.
            if (mFirstMoveTimestamp <= 0) {
                mFirstMoveTimestamp = SystemClock.uptimeMillis();
            } else {
                if (SystemClock.uptimeMillis() - mFirstMoveTimestamp > 30) {
                    // Example: after a down at (100,100), a move to (120,105) more than 30ms after
                    // the first move exceeds 15px in x. The release then takes the swap path
                    // instead of the tap path.
                    if (Math.abs(x - mTouchDownX) > 15 || Math.abs(y - mTouchDownY) > 15) {
                        mCanCheckSelected = false;
                    }
                    doMoveOrSwitch(x, y);
                } else {
                    // Within the first 30ms, moves are still applied unless the touch is marked as
                    // two-finger.
                    if (!mIsTwoFingerEvent) {
                        doMoveOrSwitch(x, y);
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Marks the finger as lifted, so a late updateSelectedImage is ignored.
            mIsSingleUpDid = true;
            boolean hasTapUpHandled = false;
            // A touch that had a two-finger phase ends with no tap or swap handling.
            if (mIsTwoFingerEvent) {
                mIsTwoFingerEvent = false;
            } else {
                boolean needCheckSwitch = false;
                // Tap path, taken when a cell was selected at down and the finger stayed within
                // 15px. The listener gets the tap first; otherwise tapping a different cell
                // selects it, and tapping the selected cell or empty space unselects.
                if (mCanCheckSelected) {
                    if (mListener != null) {
                        hasTapUpHandled = mListener.onTapUp(x, y);
                    }
                    if (!hasTapUpHandled) {
                        PositionInfo positionInfo = checkGetPositionInfo((int) x, (int) y);
                        if (positionInfo != null && positionInfo != mSelectedPositionInfo) {
                            selectedBox(positionInfo);
                        } else {
                            unselectedBox();
                        }
                    }
                } else {
                    needCheckSwitch = true;
                }
                // Swap path, taken only after the drag left translate mode. The target is the cell
                // under the lift point, possibly null, and a true answer from the listener clears
                // the selection.
                if (needCheckSwitch && !mCanTranslate) {
                    PositionInfo positionInfo = checkGetPositionInfo((int) x, (int) y);
                    if(mListener != null && mListener.onSwitchRequested(mSelectedPositionInfo, positionInfo)){
                        unselectedBox();
                    }
                }

            }
            if (mListener != null) {
                mListener.onTouchUp(hasTapUpHandled);
            }
            endGesture();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mIsSingleUpDid = true;
            mIsTwoFingerEvent = false;
            endGesture();
        }
        return true;
    }

    /** Ends a one-finger gesture; the next down starts in translate mode. */
    private void endGesture() {
        changeSwitchViewVisibility(false);
        mLastPrepareSwitchPositionInfo = null;
        mCanTranslate = true;
        mCanSwitch = false;
        // Removing the timer here stops a callback posted at down from setting mDidOnePoint after
        // the gesture is over.
        removeCallbacks(mTowPointRunnable);
        mDidOnePoint = false;
    }

    /**
     * Both arguments are ignored; the preview is set to a 160dp square.
     */
    private void updateSelectedImageSize(int unselectedBoxWidth, int height) {

        int unitSize = SizeUtils.dp2px(160);

        ViewGroup.LayoutParams layoutParams = mIvSelected.getLayoutParams();
        layoutParams.width = layoutParams.height = unitSize;
        mIvSelected.setLayoutParams(layoutParams);
    }

    /**
     * Fires 30ms after an accepted down unless a two-pointer event or endGesture removes it first.
     */
    private final Runnable mTowPointRunnable = new Runnable() {
        @Override
        public void run() {
            mDidOnePoint = true;
        }
    };

    private void prepareTowPointPress() {
        postDelayed(mTowPointRunnable, 30);
    }


    private void showSelectedView(float x, float y) {
        changeSwitchViewVisibility(true);
    }

    /** @noinspection SuspiciousNameCombination*/
    private void twoFingerTouch(MotionEvent event) {
        // While the drag preview is visible, the first pointer keeps driving doMoveOrSwitch.
        // Otherwise the distance between the pointers and the first pointer's angle around the
        // centre of mBoxRect give incremental scale and rotation.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            if (mIvSelected.getVisibility() == VISIBLE) {
                doMoveOrSwitch(event.getX(0), event.getY(0));
            } else {
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                // Starting distance for the scale ratio.
                mTwoFingerStartLength = Math.sqrt((dx * dx + dy * dy));
            }

        } else if (action == MotionEvent.ACTION_MOVE) {
            if (mIvSelected.getVisibility() == VISIBLE) {
                doMoveOrSwitch(event.getX(0), event.getY(0));
            } else {
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                double newLength = Math.sqrt((dx * dx + dy * dy));
                // The ratio is taken against the previous move's distance, not the gesture start,
                // so each onScaleRotate is incremental: going from 200px to 220px gives 1.1.
                float scaleRatio = (float) (newLength / mTwoFingerStartLength);
                // The angle is measured around the centre of mBoxRect, which is (0,0) when nothing
                // is selected because the rect is then empty.
                double angle1 = Math.atan2(y - mBoxRect.centerY(), x - mBoxRect.centerX());
                double angle2 = Math.atan2(mLastMoveY - mBoxRect.centerY(), mLastMoveX - mBoxRect.centerX());
                // Radians become degrees through 180/π, so a quarter turn of π/2 gives 90. The
                // sign is flipped when reported because screen y grows downward.
                double atan = (angle1 - angle2) * RIGHT_ANGLE * 2 / Math.PI;
                if (atan != Double.MAX_VALUE && mListener != null) {
                    mListener.onScaleRotate(scaleRatio, (float) (-atan));
                }
                // Stored so the next move's ratio is relative to this one.
                mTwoFingerStartLength = newLength;
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // Makes the next one-finger move be skipped.
            mHasDidTwoFingerUpEvent = true;
            removeCallbacks(mTowPointRunnable);
            if (mDidOnePoint && mIvSelected.getVisibility() == VISIBLE) {
                doMoveOrSwitch(event.getX(0), event.getY(0));
            }
            // The second finger arrived before the hold timer fired, so the touch returns to
            // one-finger handling for the remaining pointer.
            if (!mDidOnePoint) {
                mIsTwoFingerEvent = false;
            }

            mDidOnePoint = false;
        }
    }

    /**
     * Clears the selection and hides the preview and the frame; sendActionNotify controls
     * onUnselected.
     */
    public void unselectedBox(boolean sendActionNotify) {
        mSelectedPositionInfo = null;
        mBoxRect.setEmpty();
        mIvSelected.setVisibility(INVISIBLE);
        changeSelectedBoxVisibility(INVISIBLE);
        if (sendActionNotify) {
            if (mListener != null) {
                mListener.onUnselected();
            }
        }
    }

    /**
     * Core of selection for a non-null cell: it recomputes mBoxRect and moves and shows the frame.
     * needSelectedImage makes the cell the selection, isExchange also moves the swap mask, and
     * sendNotify sends onImageSelected. A null cell does nothing.
     */
    private void selectedBox(PositionInfo positionInfo, boolean sendNotify,
                             boolean needSelectedImage, boolean isExchange) {
        if (positionInfo == null) {
            return;
        }
        fillViewRect(positionInfo, mBoxRect);
        if (needSelectedImage) {
            mSelectedPositionInfo = positionInfo;
            changeHolderViewPosition();
            updateSelectedImageSize(Math.abs(mBoxRect.width()), Math.abs(mBoxRect.height()));
        }
        if(isExchange){
            changeMaskPosition();
        }
        changeSelectedBoxPosition();
        if (mSelectedBoxView.getVisibility() != VISIBLE) {
            changeSelectedBoxVisibility(VISIBLE);
        }
        if (sendNotify) {
            if (mListener != null) {
                mListener.onImageSelected(positionInfo);
            }
        }
    }

    private void changeHolderViewPosition() {
        //暂时不实现此方法
    }

    /**
     * True after at least one translate move in this gesture; it is required before another cell
     * can become a swap target.
     */
    private boolean mCanSwitch = false;
    /**
     * True until the drag reaches another cell; reset at each down and in endGesture.
     */
    private boolean mCanTranslate = true;
    private View mSwitchMaskView;
    private int mLineStrokeWidth;
    private Paint mLinePaint;
    /**
     * Distance between the pointers at the previous two-finger event, in pixels.
     */
    private double mTwoFingerStartLength;
    private float mLastMoveX;
    private float mLastMoveY;
    /**
     * Degrees in a right angle; twice this value divided by π converts radians to degrees.
     */
    private final int RIGHT_ANGLE = 90;
    private boolean mHasDidTwoFingerUpEvent;
    /**
     * Last swap target reported, so it is not reported again; null at the start of each gesture.
     */
    private PositionInfo mLastPrepareSwitchPositionInfo;
    /**
     * True from up or cancel until the next down.
     */
    private boolean mIsSingleUpDid;
    private boolean mIsTwoFingerEvent;
    /**
     * Set by the hold timer when the first finger stayed alone for 30ms; cleared at pointer-up and
     * in endGesture.
     */
    private boolean mDidOnePoint;
}
