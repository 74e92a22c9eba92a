/*
 * A draggable colour-picker loupe drawn over an image: a ring filled with the sampled colour,
 * white outlines and a small centre square mark the pick point. A drag moves the centre only
 * inside a four-point region given by setEffectRectF, or anywhere when no region is set. The
 * centre is mapped from view pixels into the bitmap, assuming the bitmap is fit-centred in the
 * view, and the pixel read there is shown and sent to the listener. setEffectRectF must run before
 * reset or a null setColorPosition, and the bitmap given to setBitmap is recycled when the view
 * detaches.
 */
package com.veltatix.editor.common.view.colorpick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bririlin.browser.R;

import java.util.List;

/**
 * @Title: ColorPicker
 * @Description: 取色器
 */
public class ColorPicker extends View {

    // 当前的像素值，Integer.MIN_VALUE 表示尚未取色
    private int mPixel;
    // 画笔
    private Paint mPaint;
    // 圆心x
    private float mCenterX;
    // 圆心y
    private float mCenterY;
    // 外圆的半径
    private int mOuterCircleHalfSize;
    // 内圆的半径
    private int mInnerCircleHalfSize;
    // 中心正方形的半边长
    private int mCenterRectHalfSize;
    // 位图
    private Bitmap mBitmap;
    // 事件
    private OnColorChangedListener mOnColorChangedListener;
    // 是否可以移动
    private boolean mCanMove;
    // 位图占的矩形宽度
    private float mBitRectWidth;
    // 位图占的矩形高度
    private float mBitRectHeight;
    // 叠加层的区域
    private final RectF mLayerRectF = new RectF();
    // 叠加层的模式 CLEAR 下面的颜色不填充
    private PorterDuffXfermode mClearXfermode;
    // 叠加层的模式 SRC 只填充叠加部分
    private PorterDuffXfermode mSRCXfermode;


    // 效果设置的范围
    private List<PointF> mEffectRectF;

    public ColorPicker(Context context) {
        super(context);
        init(context);
    }

    public ColorPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sizes come from dimension resources in pixels; the centre square's half-side is half the
     * dp_px_21 size, truncated to int. mPixel stays 0 until setEffectRectF or reset marks it
     * Integer.MIN_VALUE.
     */
    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        // 设置线宽
        mPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_px_5));
        // 外圆的半径
        mOuterCircleHalfSize = context.getResources().getDimensionPixelSize(R.dimen.dp_px_135);
        // 内圆的半径
        mInnerCircleHalfSize = context.getResources().getDimensionPixelSize(R.dimen.dp_px_105);
        // 中心区域的半径
        mCenterRectHalfSize = (int) (context.getResources().getDimensionPixelSize(R.dimen.dp_px_21) / 2f);
        // 叠加模式 CLEAR
        mClearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // 叠加模式 SRC
        mSRCXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        mOnColorChangedListener = onColorChangedListener;
    }

    /**
     * 触摸事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each axis is tried on its own. If the whole jump to the finger would leave the region, a
        // smaller step found by halving is applied instead.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mCanMove) {
                // 允许移动
                float transX = event.getX() - mCenterX;
                if (canTrans(transX, 0F)) {
                    // 可以移动的值
                    mCenterX = event.getX();
                } else {
                    // 取最大可以移动的值
                    transX = getMaxTransX(transX);
                    mCenterX += transX;
                }
                // Computed after mCenterX may have changed, so the vertical test uses the new x.
                float transY = event.getY() - mCenterY;
                if (canTrans(0F, transY)) {
                    // 可以移动的值
                    mCenterY = event.getY();
                } else {
                    // 获取最大可以移动的值
                    transY = getMaxTransY(transY);
                    mCenterY += transY;
                }
                // Samples the bitmap and notifies the listener on every accepted move, then
                // redraws.
                getBitmapPixel();
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下事件
            mCanMove = isInRect(event.getX(), event.getY());
            // Returning true on down keeps the move events coming. Dragging is enabled only if the
            // press lands in the outer circle's bounding square.
            return true;
        }
        // Up, cancel and move events fall through to the default handling.
        return super.onTouchEvent(event);
    }


    /**
     * 是否可以移动
     *
     * @param moveX
     * @param moveY
     * @return
     */
    private boolean canTrans(float moveX, float moveY) {
        // Without a region any step is accepted, even one that leaves the view.
        if (mEffectRectF == null) {
            return true;
        }
        PointF pointF = new PointF();
        pointF.x = mCenterX + moveX;
        pointF.y = mCenterY + moveY;
        // 是否在特效区域
        boolean thatResult = isInRect(mEffectRectF.get(0), mEffectRectF.get(1), mEffectRectF.get(2), mEffectRectF.get(3), pointF);
        // The candidate centre must be inside the quadrilateral and within the view bounds; points
        // exactly on an edge pass.
        if (!thatResult || pointF.x < 0 || pointF.x > getWidth()
                || pointF.y < 0 || pointF.y > getHeight()) {
            // 不在特效区域或者超出当前视图
            return false;
        }
        return thatResult;
    }

    /**
     * 获取最大移动x
     *
     * @param moveX
     * @return
     */
    private float getMaxTransX(float moveX) {
        // The step is halved until it fits or drops to 3 or less. Example: 40 rejected, then 20,
        // 10, 5, then 2.5 ends the loop with 0. A negative step never enters the loop, so that
        // axis stays put.
        while (moveX > 3) {
            if (canTrans(moveX, 0)) {
                return moveX;
            } else {
                moveX = moveX / 2;
            }
        }
        return 0;
    }

    /**
     * 获取最大移动y
     *
     * @param moveY
     * @return
     */
    private float getMaxTransY(float moveY) {
        // Same halving search as getMaxTransX, on the vertical axis.
        while (moveY > 3) {
            if (canTrans(0, moveY)) {
                return moveY;
            } else {
                moveY = moveY / 2;
            }
        }
        return 0;
    }

    /**
     * 获取中心点的像素
     */
    private void getBitmapPixel() {
        int[] locationInBitmap = getLocationInBitmap(mCenterX, mCenterY);
        // getPixel throws for coordinates outside the bitmap or when mBitmap is null. The catch
        // leaves mPixel and the listener untouched.
        try {
            mPixel = mBitmap.getPixel(locationInBitmap[0], locationInBitmap[1]);
            if (null != mOnColorChangedListener) {
                mOnColorChangedListener.onColorChanged(Color.alpha(mPixel),
                        Color.red(mPixel), Color.green(mPixel), Color.blue(mPixel),
                        new PointF(mCenterX, mCenterY));
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取叉乘的值
     *
     * @param pa
     * @param pb
     * @param pc
     * @return
     */
    private float getCross(PointF pa, PointF pb, PointF pc) {
        // The sign of this 2D cross product tells which side of the line pa→pb the point pc lies
        // on; zero means on the line.
        return (pb.x - pa.x) * (pc.y - pa.y) - (pb.y - pa.y) * (pc.x - pa.x);
    }

    /**
     * 是否在矩形内
     *
     * @param pa 第一个点
     * @param pb 第二个点
     * @param pc 第三个点
     * @param pd 第四个点
     * @param pp 指定点
     * @return
     */
    private boolean isInRect(PointF pa, PointF pb, PointF pc, PointF pd, PointF pp) {
        // Inside means the point sits on the same side of both pairs of opposite edges, with
        // corners given in order around a convex shape. Square (0,0),(10,0),(10,10),(0,10) with
        // (5,5): 50×50 ≥ 0 passes. With (15,5): -50×150 < 0 fails.
        return (getCross(pa, pb, pp) * getCross(pc, pd, pp) >= 0) && (getCross(pb, pc, pp) * getCross(pd, pa, pp) >= 0);
    }

    /**
     * 是否在点击的范围内
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isInRect(float x, float y) {
        // A square hit test, so the corners outside the circle also start a drag.
        return x >= mCenterX - mOuterCircleHalfSize
                && x <= mCenterX + mOuterCircleHalfSize
                && y >= mCenterY - mOuterCircleHalfSize
                && y <= mCenterY + mOuterCircleHalfSize;
    }

    /**
     * Everything is drawn into an offscreen layer so the CLEAR pass erases only the ring's centre,
     * not the view beneath.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        // 设置叠加层的区域
        mLayerRectF.left = 0;
        mLayerRectF.top = 0;
        mLayerRectF.right = getWidth();
        mLayerRectF.bottom = getHeight();
        int layer = canvas.saveLayer(mLayerRectF, mPaint);
        // 画外圈
        if (mPixel == Integer.MIN_VALUE) {
            // 未取色的情况下，用当前画笔颜色填充外圈
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Before any pick the ring is filled with the paint's current colour, which is white
            // from init or from the previous draw.
            canvas.drawCircle(mCenterX, mCenterY, mOuterCircleHalfSize, mPaint);
            // 叠加模式 SRC_IN
            mPaint.setXfermode(mSRCXfermode);
        } else {
            // 填充当前的颜色
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(Color.argb(Color.alpha(mPixel), Color.red(mPixel), Color.green(mPixel), Color.blue(mPixel)));
            canvas.drawCircle(mCenterX, mCenterY, mOuterCircleHalfSize, mPaint);
        }
        // CLEAR over the inner circle empties the centre of the layer, leaving a ring as wide as
        // the two radii's difference.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setXfermode(mClearXfermode);
        // 画内圈
        canvas.drawCircle(mCenterX, mCenterY, mInnerCircleHalfSize, mPaint);
        // The transfer mode is removed so the outlines and the next saveLayer draw normally.
        mPaint.setXfermode(null);
        // 叠加层结束
        canvas.restoreToCount(layer);
        // 选择颜色的模式为描边
        mPaint.setStyle(Paint.Style.STROKE);
        // 选择颜色的模式为白色
        mPaint.setColor(Color.WHITE);
        // White strokes at the init width are drawn after the layer is restored, so they sit on
        // top of the coloured ring.
        mPaint.setStyle(Paint.Style.STROKE);
        // 画内圈
        canvas.drawCircle(mCenterX, mCenterY, mInnerCircleHalfSize, mPaint);
        // 画外圈
        canvas.drawCircle(mCenterX, mCenterY, mOuterCircleHalfSize, mPaint);
        // 画中心的正方形框框
        canvas.drawRect(mCenterX - mCenterRectHalfSize,
                mCenterY - mCenterRectHalfSize,
                mCenterX + mCenterRectHalfSize,
                mCenterY + mCenterRectHalfSize,
                mPaint);
        super.onDraw(canvas);
    }

    /**
     * 重置
     */
    public void reset() {
        // Needs mEffectRectF with at least three points; the centre is the midpoint of points 0
        // and 2. Example: (0,0) and (200,100) give (100,50).
        mCenterX = (mEffectRectF.get(0).x + mEffectRectF.get(2).x) / 2f;
        mCenterY = (mEffectRectF.get(0).y + mEffectRectF.get(2).y) / 2f;
        mPixel = Integer.MIN_VALUE;
        invalidate();
    }

    /**
     * Zeroing the cached size makes the next mapping recompute the fit for the new bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mBitRectWidth = 0;
        mBitRectHeight = 0;
    }

    /**
     * 获取当前的值在位图中的位置
     *
     * @param x
     * @param y
     * @return
     */
    private int[] getLocationInBitmap(float x, float y) {
        // With no bitmap the result is {0,0}.
        int[] location = new int[2];
        if (null != mBitmap) {
            int[] locationInBitRect = getLocationInBitRect(x, y);
            // Scales from the fitted rectangle to bitmap pixels. Example: a 1000×500 bitmap in a
            // 400×400 view fits as 400×200 with top 100, so view point (200,150) becomes (50 down,
            // 200 across) then bitmap (500,125).
            location[0] = (int) (locationInBitRect[0] / mBitRectWidth * mBitmap.getWidth());
            location[1] = (int) (locationInBitRect[1] / mBitRectHeight * mBitmap.getHeight());
        }
        return location;
    }

    /**
     * 获取当前的值在位图占的矩形中的位置
     *
     * @param x
     * @param y
     * @return
     */
    private int[] getLocationInBitRect(float x, float y) {
        // The fitted size is computed once per bitmap and reused until setBitmap clears it; it
        // reads the view's current size at that time.
        if (mBitRectHeight == 0 || mBitRectWidth == 0) {
            if (null != mBitmap) {
                // 位图宽度
                int bw = mBitmap.getWidth();
                // 位图高度
                int bh = mBitmap.getHeight();
                // 位图宽高比
                float br = bw * 1.0f / bh;
                // 视图宽
                int vw = getWidth();
                // 视图高
                int vh = getHeight();
                // 视图宽高比
                float vr = vw * 1.0f / vh;
                // 开始初始化宽高
                mBitRectWidth = 0;
                mBitRectHeight = 0;
                // Fit-centre: the relatively wider side fills the view and the other keeps the
                // aspect ratio, so the image is never cropped.
                if (br > vr) {
                    // 如果位图宽高比大于视图宽高比，说明位图相对于视图是偏扁的，应该按照宽度填充，高度自适应
                    mBitRectWidth = vw;
                    mBitRectHeight = vw / br;
                } else {
                    // 如果位图宽高比小于视图宽高比，说明位图相对于视图是偏窄的，应该按照高度填充，宽度自适应
                    mBitRectHeight = vh;
                    mBitRectWidth = vh * br;
                }
            }
        }
        // 居中显示，保持比例
        float left = (getWidth() - mBitRectWidth) / 2f;
        float top = (getHeight() - mBitRectHeight) / 2f;
        // Offsets are truncated toward zero, and points left of or above the image give negative
        // values.
        return new int[]{(int) (x - left), (int) (y - top)};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap passed to setBitmap is recycled here, so the caller must not draw it after
        // the view detaches.
        release();
    }

    /**
     * 按宽高缩放倍数中较大的值缩放位图
     *
     * @param bitmap
     * @return
     */
    private Bitmap scaleImgMax(Bitmap bitmap, int maxW, int maxH) {
        // Uses the larger ratio so the result covers maxW×maxH. Example: 1000×500 into 400×400
        // gives max(0.4, 0.8) = 0.8, so 800×400.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // 缩放的倍数 取宽度和高度缩放倍数最大的值
        float scale = Math.max(maxW * 1f / w, maxH * 1f / h);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    public boolean hasBitmap() {
        return null != mBitmap;
    }

    public void release() {
        if (null != mBitmap) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * canTrans reads points 0 to 3, so the list needs four corners in order around the region. No
     * redraw is requested here.
     */
    public void setEffectRectF(List<PointF> effectRectF) {
        mEffectRectF = effectRectF;
        mCenterX = (mEffectRectF.get(0).x + mEffectRectF.get(2).x) / 2f;
        mCenterY = (mEffectRectF.get(0).y + mEffectRectF.get(2).y) / 2f;
        mPixel = Integer.MIN_VALUE;
    }

    /**
     * Changes only the displayed colour; the centre and the listener are untouched.
     */
    public void setColor(int pixel) {
        mPixel = pixel;
        invalidate();
    }

    /**
     * Called after each accepted drag step with the colour components and the centre in view
     * coordinates.
     */
    public interface OnColorChangedListener {
        /**
         * 点中颜色变化
         *
         * @param a          颜色透明度
         * @param r          颜色r
         * @param g          颜色g
         * @param b          颜色b
         * @param colorRectF 当前坐标
         */
        void onColorChanged(int a, int r, int g, int b, PointF colorRectF);
    }

    /**
     * Null re-centres via reset, which needs the region set. Otherwise the centre moves at once,
     * but sampling is posted to the UI thread's queue and, unlike a drag, does not notify the
     * listener.
     */
    public void setColorPosition(PointF pointF) {
        if (null == pointF) {
            reset();
            invalidate();
            mPixel = Integer.MIN_VALUE;
        } else {
            mCenterX = pointF.x;
            mCenterY = pointF.y;
            post(() -> {
                int[] locationInBitmap = getLocationInBitmap(mCenterX, mCenterY);
                try {
                    mPixel = mBitmap.getPixel(locationInBitmap[0], locationInBitmap[1]);
                } catch (Exception e) {
                }
                invalidate();
            });
        }
    }
}
