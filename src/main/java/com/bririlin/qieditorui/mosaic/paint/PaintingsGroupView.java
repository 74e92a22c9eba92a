/*
 * Shows an image and lets the user paint mosaic strokes over it, stacking a background view, a
 * foreground paint view and a magnifier overlay that all share one MatrixInfo mapping image pixels
 * to the screen. Touches go to GestureDetectorHelper, which calls back here through the
 * implemented listeners: onPaintState and onPainting during a stroke, addPath when a stroke is
 * finished. Undo moves paths from the paint view into mUndoPathStack, redo moves them back, and a
 * new path empties that list. updateOriginBitmap supplies the image, and the matrix is fitted once
 * both the bitmap and a non-zero width exist, whichever arrives last.
 */
package com.bririlin.qieditorui.mosaic.paint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import com.bririlin.qieditor.action.IActionCountChangeListener;
import com.bririlin.qieditor.editing.mosaic.MosaicEditor;
import com.bririlin.qieditor.editing.mosaic.MosaicPath;
import com.bririlin.qieditor.render.graphics.QIPath;
import com.bririlin.qieditorui.mosaic.IMosaicEditListener;
import com.bririlin.qieditorui.mosaic.paint.helper.GestureDetectorHelper;
import com.bririlin.qieditorui.mosaic.paint.helper.MatrixInfo;
import com.bririlin.qieditorui.utils.QIResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is its own paint, height, gesture and magnifier callback, so the helper and child
 * views created in init report back here.
 */
@SuppressLint("ViewConstructor")
public class PaintingsGroupView extends FrameLayout implements IPaintHeightListener, IPaintingListener, GestureDetectorHelper.OnCallbackListener, MagnifyingGlassView.OnMagnifyScaleValueListener {

    public static final int MAX_STROKE_WIDTH = QIResHelper.toPixel(40.0F);//最大画笔线宽
    public static final int MIN_STROKE_WIDTH = QIResHelper.toPixel(1.0F);//最小画笔线宽
    public static final int DEFAULT_STROKE_WIDTH = QIResHelper.toPixel(10.0F);//默认画笔线宽

    /**
     * One shared instance: initMatrixInfo writes baseScale and the pivot, while the background
     * view, paint view and gesture helper read it.
     */
    private MatrixInfo mMatrixBean;
    /**
     * On-screen size of the fitted image, read through getCenterWidth and getCenterHeight; 0 until
     * initMatrixInfo succeeds.
     */
    private float centerRealWidth = 0f;
    private float centerRealHeight = 0f;
    private BackgroundView mBackgroundView;
    private ForegroundPaintView mPaintView;
    private GestureDetectorHelper mGestureHelper;
    /**
     * 是否正在涂抹
     */
    private boolean isPainting;
    private Bitmap mBackgroundBitmap;
    /**
     * Taken from the latest snapshot and attached to the result of generateMosaicBitmap.
     */
    private Object mOriginBitmapTag;

    /**
     * Paths removed by undo, oldest first; redo takes from the end, and addPath or clear empties
     * the list.
     */
    private final List<MosaicPath> mUndoPathStack = new ArrayList<>();

    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Brush width in screen pixels as set by updateStrokeWidth.
     */
    private int mStrokeWidth = DEFAULT_STROKE_WIDTH;
    /**
     * Brush width in image pixels, derived from mStrokeWidth and baseScale; -1 means it must be
     * recomputed.
     */
    private int mActualStrokeWidth = -1;

    private GlassViewShadowLayout mGlassShadowLayout;
    /**
     * Which top corner the magnifier sits in, decided in onPainting.
     */
    private boolean isGlassShadowInLeft = true;
    private IActionCountChangeListener mActionCountChangeListener;
    private IMosaicEditListener mEditListener;

    public PaintingsGroupView(Context context) {
        super(context);
        init(context);
    }

    public PaintingsGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaintingsGroupView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Fits the bitmap inside getViewWidth by getViewHeight keeping its aspect ratio and centres
     * it; without a bitmap or before layout it does nothing and waits for onSizeChanged or
     * updateOriginBitmap.
     */
    private void initMatrixInfo() {
        if (mBackgroundBitmap == null || getWidth() == 0) {
            return;
        }

        //图片的长宽
        int imageW = mBackgroundBitmap.getWidth();
        int imageH = mBackgroundBitmap.getHeight();

        //宽高都以较小的那个为基准
        float iWhByWidth = (float) imageW * 1.0F / this.getViewWidth();
        float iWhByHeight = (float) imageH * 1.0F / this.getViewHeight();

        float realWidth;
        float realHeight;
        float scale;
        // The larger ratio marks the side that overflows most, so that side decides the scale.
        if (iWhByWidth > iWhByHeight) {
            scale = 1.0F / iWhByWidth;
            realWidth = this.getViewWidth();
            realHeight = (float) ((int) ((float) imageH * scale));
        } else {
            scale = 1.0F / iWhByHeight;
            realWidth = (float) ((int) ((float) imageW * scale));
            realHeight = this.getViewHeight();
        }

        centerRealWidth = realWidth;
        centerRealHeight = realHeight;

        // Centred against the full width, so the horizontal margin removed in getViewWidth is
        // split evenly on both sides.
        float startX = (getWidth() - realWidth) / 2;
        //默认在 View 的中心
        float startY = (getHeight() - realHeight) / 2;

        mMatrixBean.baseScale = scale;
        mMatrixBean.pivotX = startX;
        mMatrixBean.pivotY = startY;
        //标记矩阵信息已初始化
        mMatrixBean.isInitialized = true;

        // A new baseScale invalidates the image-space brush width, so it is recomputed here.
        mActualStrokeWidth = -1;
        updatePaintStrokeWidth();
    }

    /**
     * Paint view and magnifier are always redrawn; the background only when the caller asks.
     */
    private void refresh(boolean invalidateBackground) {
        mPaintView.invalidate();
        mGlassShadowLayout.invalidate();
        if (invalidateBackground) {
            mBackgroundView.invalidate();
        }
    }

    //更新画笔宽度。在画笔缩放或者画笔宽度调整时需要回调
    private void updatePaintStrokeWidth() {
        // -1 means not yet computed. The brush width is kept in image pixels, so it waits until
        // baseScale exists. Example: 30px on screen at baseScale 0.48 gives (int)62.5 = 62.
        if (mActualStrokeWidth == -1 && mMatrixBean.isInitialized) {
            mActualStrokeWidth = (int) (mStrokeWidth / mMatrixBean.baseScale);
            mPaintView.setGuideCircleStrokeWidth(mActualStrokeWidth);
        }
    }

    /**
     * The width is computed before wrapping, so the path stores it in image pixels; the new path
     * discards anything left to redo.
     */
    @Override
    public void addPath(QIPath path) {
        updatePaintStrokeWidth();
        mPaintView.addPath(new MosaicPath(path, mActualStrokeWidth));
        mUndoPathStack.clear();

        if (mEditListener != null) {
            mEditListener.onStartNewPath();
        }
        if (mActionCountChangeListener != null) {
            // Reports redo count first, then undo count.
            mActionCountChangeListener.onDoCountChange(mUndoPathStack.size(), mPaintView.getPathSize());
        }
    }

    /**
     * Children are added in drawing order: background, paint view, then the magnifier, a
     * toPixel(144) square with a top margin, hidden until painting starts.
     */
    public void init(Context context) {
        setWillNotDraw(false);

        mPaintView = new ForegroundPaintView(context);
        mBackgroundView = new BackgroundView(context);
        mGlassShadowLayout = new GlassViewShadowLayout(context);

        addView(mBackgroundView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mPaintView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutParams maskParam = new LayoutParams(QIResHelper.toPixel(144.0F), QIResHelper.toPixel(144.0F));
        maskParam.topMargin = QIResHelper.toPixel(20.0F);
        addView(mGlassShadowLayout, maskParam);
        mGlassShadowLayout.setVisibility(GONE);

        mGestureHelper = new GestureDetectorHelper(getContext(), this);
        mGestureHelper.setCallback(this);
        mMatrixBean = new MatrixInfo();
        mBackgroundView.initMatrixBean(mMatrixBean);
        mPaintView.initMatrixBean(mMatrixBean);
        mGestureHelper.setMatrixInfo(mMatrixBean);

        // The magnifier redraws its content by calling the background and paint views' draw
        // listeners in this order.
        List<IViewDrawListener> drawListenerList = new ArrayList<>();
        drawListenerList.add(mBackgroundView);
        drawListenerList.add(mPaintView);
        mGlassShadowLayout.setViewDrawListenerList(drawListenerList);
        mGlassShadowLayout.initViewTouchHelper(mGestureHelper);
        mGlassShadowLayout.setOnMagnifyScaleValueListener(this);
        mPaintView.initGestureHelper(mGestureHelper);
    }

    /**
     * Releases the children's bitmaps; detaching from the window does not call this, so the owner
     * must.
     */
    public void onDestroy() {
        mPaintView.recycleMaskBitmap();
        mBackgroundView.recycleBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mUIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * isPainting is only cleared here; onPainting sets it again. The magnifier is visible exactly
     * while paintState is true.
     */
    @Override
    public void onPaintState(boolean paintState) {
        if (!paintState) {
            isPainting = paintState;
        }
        mPaintView.setIsPainting(paintState);

        //放大镜可见性处理
        int visible = paintState ? VISIBLE : GONE;
        mGlassShadowLayout.setVisibility(visible);
    }

    /**
     * Keeps the magnifier away from the finger: it leaves the top-left corner when the finger
     * enters a toPixel(144) box there and returns when the finger enters the matching top-right
     * box. Example with a 300px box in a 1080px view: (100,100) moves it right, (900,100) moves it
     * back since 900 ≥ 780.
     */
    @Override
    public void onPainting(boolean enablePainting, boolean isUp, @Nullable MotionEvent event) {
        refresh(enablePainting);

        //手指触屏点的坐标
        if (event != null) {
            float moveX = event.getX();
            float moveY = event.getY();
            if (isUp) {
                // On lift, the left corner is kept unless the finger ended inside the top-left
                // box.
                isGlassShadowInLeft = moveX > QIResHelper.toPixel(144.0F) || moveY > QIResHelper.toPixel(144.0F);
            } else {
                if (isGlassShadowInLeft) {    //光标在左
                    if (moveX <= QIResHelper.toPixel(144.0F)
                            && moveY <= QIResHelper.toPixel(144.0F)) {
                        isGlassShadowInLeft = false;
                    }
                }
                if (!isGlassShadowInLeft) {
                    if (moveX >= getWidth() - QIResHelper.toPixel(144.0F)
                            && moveY <= QIResHelper.toPixel(144.0F)) {
                        isGlassShadowInLeft = true;
                    }
                }
            }
        }
        // Gravity is reapplied on every call, including calls without an event.
        LayoutParams layoutParams = (LayoutParams) mGlassShadowLayout.getLayoutParams();
        layoutParams.gravity = isGlassShadowInLeft ? Gravity.START : Gravity.END;
        mGlassShadowLayout.setLayoutParams(layoutParams);

        if (!isPainting) {
            isPainting = true;
        }
    }

    @Override
    public void onShapeSingleTapUp(float showX, float showY) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits the image whenever the view size changes.
        initMatrixInfo();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling and the consumed flag come from the gesture helper.
        return mGestureHelper.onTouchEvent(event);
    }

    @Override
    public void redo() {
        // Only the most recently undone path is restored, wrapped in a one-element list for
        // redoAddPath.
        if (!mUndoPathStack.isEmpty()) {
            MosaicPath remove = mUndoPathStack.remove(mUndoPathStack.size() - 1);
            List<MosaicPath> list = new ArrayList<>();
            list.add(remove);
            mPaintView.redoAddPath(list);
            mPaintView.invalidate();
            if (mActionCountChangeListener != null) {
                mActionCountChangeListener.onDoCountChange(mUndoPathStack.size(), mPaintView.getPathSize());
            }
        }
    }

    @Override
    public void removeMuffPath(QIPath muffPath) {
        mPaintView.removeMuffPath(muffPath);
    }

    @Override
    public void clear() {
        mPaintView.clear();
        if (!mUndoPathStack.isEmpty()) {
            mUndoPathStack.clear();
        }
    }

    public MosaicResult generateMosaicBitmap() {
        MosaicResult mosaicResult = mPaintView.generateMosaicBitmap();
        // A null result from the paint view is returned without a tag.
        if (mosaicResult != null) {
            mosaicResult.setExtra(mOriginBitmapTag);
        }
        return mosaicResult;
    }

    @Override
    public float getCenterHeight() {
        return centerRealHeight;
    }

    @Override
    public float getCenterWidth() {
        return centerRealWidth;
    }

    public Matrix getDisplayMatrix() {
        return mBackgroundView.getDisplayMatrix();
    }

    public int getMaxStrokeWidth() {
        return MAX_STROKE_WIDTH;
    }

    public int getMinStrokeWidth() {
        return MIN_STROKE_WIDTH;
    }

    public RectF getOriginImageRectF() {
        if (mBackgroundBitmap == null) {
            return null;
        }
        return new RectF(0, 0, mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight());
    }

    public float getPaintShowingStrokeWidth() {
        if (!mMatrixBean.isInitialized) {
            return -1;
        }
        // Uses the whole scale rather than baseScale, so the value follows the current zoom.
        return mStrokeWidth * mMatrixBean.getScale();
    }

    /**
     * Redo count is the number of undone paths held; the undo count below is the paint view's path
     * count.
     */
    public int getRedoSize() {
        return mUndoPathStack.size();
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getUndoSize() {
        return mPaintView.getPathSize();
    }

    @Override
    public float getViewHeight() {
        return getHeight();
    }

    /**
     * Subtracts toPixel(20) on each side so the fitted image keeps a horizontal margin; height
     * uses the full view.
     */
    @Override
    public float getViewWidth() {
        return getWidth() - 2 * QIResHelper.toPixel(20.0F);
    }

    @Override
    public void undo() {
        // Several paths may be removed in one undo; all are stored, and each redo restores only
        // one of them.
        List<MosaicPath> mosaicPaths = mPaintView.unDoRemovePath();
        if (!mosaicPaths.isEmpty()) {
            mUndoPathStack.addAll(mosaicPaths);
            mPaintView.invalidate();
            if (mActionCountChangeListener != null) {
                mActionCountChangeListener.onDoCountChange(mUndoPathStack.size(), mPaintView.getPathSize());
            }
        }
    }

    /**
     * A bitmap of the same size as the current one counts as the same image, so the paint view
     * keeps its mask and paths; otherwise history is cleared and the paint view is rebuilt from
     * the snapshot. The background bitmap is replaced in both cases.
     */
    public void updateOriginBitmap(MosaicEditor.MosaicSnapshot snapshot) {
        Bitmap baseBitmap = snapshot.baseBitmap != null ? snapshot.baseBitmap.getBitmap() : null;
        boolean isNewBitmap = true;
        // A missing or recycled current bitmap, or a null new one, is always treated as new.
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled() && baseBitmap != null) {
            if (mBackgroundBitmap.getWidth() == baseBitmap.getWidth()
                    && mBackgroundBitmap.getHeight() == baseBitmap.getHeight()) {
                isNewBitmap = false;
            }
        }
        mBackgroundBitmap = baseBitmap;
        mOriginBitmapTag = snapshot.tag;
        if (isNewBitmap) {
            mPaintView.recycleMaskBitmap();
            boolean emptyList = mPaintView.getPathList().isEmpty();
            if (!emptyList || !mUndoPathStack.isEmpty()) {
                clear();
            }
            mPaintView.init(baseBitmap, snapshot.layerBitmap != null ? snapshot.layerBitmap.getBitmap() : null, snapshot.strength, snapshot.paths);
        }
        // Before layout the fit is left to onSizeChanged.
        if (getWidth() != 0) {
            initMatrixInfo();
        }
        mBackgroundView.recycleBitmap();
        mBackgroundView.updateOriginBitmap(baseBitmap);
        mBackgroundView.invalidate();
    }

    /**
     * The image-space width is reset and recomputed at once if the matrix is ready, otherwise on
     * the next addPath or initMatrixInfo.
     */
    public void updateStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        mActualStrokeWidth = -1;
        invalidate();

        updatePaintStrokeWidth();
    }

    /**
     * Magnifies by 1.3 unless that would exceed toPixel(24); then the factor caps the brush at
     * that size. Example with toPixel(24)=48: width 20 gives 26, so 1.3; width 60 gives 78, so
     * 48/60 = 0.8.
     */
    @Override
    public float onMagnifyScaleValue() {
        float maxWidth = QIResHelper.toPixel(24.0F);
        if ((mStrokeWidth * 1.3F) > maxWidth) {
            return maxWidth * 1.0F / mStrokeWidth;
        }
        return 1.3F;
    }

    public void setEditListener(IMosaicEditListener editListener) {
        this.mEditListener = editListener;
    }

    public void setActionCountChangeListener(IActionCountChangeListener changeListener) {
        this.mActionCountChangeListener = changeListener;
    }
}
