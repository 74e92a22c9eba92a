/*
 * Shows a bitmap with a detection overlay drawn on top. ImagePreview stacks an ImageView
 * (CENTER_INSIDE) under a BoxLayer. setImageBitmap must come first, because updateBoxLayer does
 * nothing until a bitmap is stored. updateBoxLayer scales a normalized rectangle to bitmap pixels,
 * maps it through the ImageView's image matrix into view coordinates, and passes it to BoxLayer
 * with the keypoints and label. BoxLayer keeps that state and draws the box, the points, line
 * segments between point pairs from its rule table, the label and a cost/FPS line. Keypoints are
 * drawn as given and are never mapped.
 */
package com.bririlin.quarkit.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

public class ImagePreview extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private final ImageView mImageView;
    private final BoxLayer mBoxLayer;
    /**
     * Kept only so updateBoxLayer can read the bitmap's width and height.
     */
    private Bitmap mBitmap;

    static {
        ReportUtil.addClassCallTime(382445997);
    }

    public ImagePreview(Context context) {
        this(context, null);
    }

    public ImagePreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        // CENTER_INSIDE only shrinks the image and centers it; the image matrix holds that scale
        // and offset.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBoxLayer = new BoxLayer(context);
        // Added second, so it draws above the image.
        addView(mBoxLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static int dp2Pixel(Context context, int dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{context, dp});
        }
        // Example: 3 dp at density 2.0 gives 6 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // set image
    public void setImageBitmap(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bitmap});
            return;
        }
        mImageView.setImageBitmap(bitmap);
        mBitmap = bitmap;
    }

    // update box
    public void updateBoxDetectLayer(RectF rect, String clz) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, rect, clz});
            return;
        }
        // Passing null points clears any previously shown keypoints.
        updateBoxLayer(rect, null, clz);
    }

    // update box
    public void updateBoxLayer(RectF rect, float[] points, String clz) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, rect, points, clz});
            return;
        }
        // Without a bitmap, the box, points and label all keep their old values.
        if (mBitmap == null) {
            return;
        }

        // Points go to the overlay unscaled and unmapped; null clears them.
        mBoxLayer.updateHandPoints(points);
        if (rect == null) {
            mBoxLayer.updateBox(null);
        } else {
            // Scale the normalized rect to bitmap pixels, then map it into view coordinates
            RectF newRect = new RectF(rect);
            Matrix imageMatrix = mImageView.getImageMatrix();
            RectF rectT = new RectF();
            // Example: left 0.1 on a 640-px-wide bitmap gives 64 before mapping.
            rectT.set(newRect.left * mBitmap.getWidth(), newRect.top * mBitmap.getHeight()
                    , newRect.right * mBitmap.getWidth(), newRect.bottom * mBitmap.getHeight());
            // With no drawable set, the rectangle stays in bitmap pixels and is not mapped.
            if (mImageView.getDrawable() != null) {
                imageMatrix.mapRect(rectT);
            }
            // Of the three setters, only updateBox calls invalidate; the new points and label are
            // drawn on the redraw it schedules.
            mBoxLayer.updateBox(rectT);
        }
        mBoxLayer.update(clz);
    }

    // 更新关键点line规则
    public void updateLineRule(int[][] rule) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, rule});
            return;
        }
        // No redraw is requested; the new rule takes effect on the next draw.
        mBoxLayer.updateRule(rule);
    }

    /**
     * Transparent overlay that draws only the state handed to it through its setters.
     */
    public static class BoxLayer extends View {
        private static transient ISurgeon $surgeonFlag;

        private RectF mRect;
        private String mClz;

        // 手部点和线
        private int[][] line_rule = {
                //针对hand   手指-线索引
                {0, 1}, {1, 2}, {2, 3}, {3, 4},
                {0, 5}, {5, 6}, {6, 7}, {7, 8},
                {0, 9}, {9, 10}, {10, 11}, {11, 12},
                {0, 13}, {13, 14}, {14, 15}, {15, 16},
                {0, 17}, {17, 18}, {18, 19}, {19, 20}
        };
        /**
         * One segment buffer (x0, y0, x1, y1) reused for every line, so nothing is allocated per
         * segment.
         */
        private float[] linePoints = new float[4];

        // 耗时
        private String useTimeStr = "cost:";

        /**
         * Box and point paint: red stroke 3 dp wide, so points are drawn 3 dp across.
         */
        private Paint mPaint = new Paint();
        private Paint mTextPaint;
        private Paint mLinePaint;
        private Paint mTitlePaint;

        static {
            ReportUtil.addClassCallTime(1393943956);
        }

        public BoxLayer(Context context) {
            super(context);
            mPaint.setColor(Color.RED);
            mPaint.setStrokeWidth(dp2Pixel(context, 3));
            mPaint.setStyle(Paint.Style.STROKE);


            mTextPaint = new Paint();
            mTextPaint.setColor(Color.YELLOW);
            mTextPaint.setTextSize(dp2Pixel(context, 30));


            mTitlePaint = new Paint();
            mTitlePaint.setColor(Color.RED);
            mTitlePaint.setTextSize(dp2Pixel(context, 20));

            mLinePaint = new Paint();
            mLinePaint.setColor(Color.YELLOW);
            mLinePaint.setStrokeWidth(dp2Pixel(context, 1));
        }

        /**
         * Drawn in order: box, points, lines, label, then cost text on top.
         */
        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);

            // draw box
            if (mRect != null) {
                canvas.drawRect(mRect, mPaint);
            }

            // draw hand point
            if (mPoints != null) {
                canvas.drawPoints(mPoints, mPaint);
            }

            // draw hand line
            drawLines(mPoints, canvas);

            if (!TextUtils.isEmpty(mClz)) {
                // Label baseline sits 20 dp from the top.
                canvas.drawText(mClz, 0, dp2Pixel(getContext(), 20), mTitlePaint);
            }

            // draw cost below the label
            canvas.drawText(useTimeStr, 0, dp2Pixel(getContext(), 20) + mTextPaint.getTextSize(), mTextPaint);
        }

        // 划线的函数
        protected void drawLines(float[] pointData, Canvas canvas) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, pointData, canvas});
                return;
            }
            if (pointData == null)
                return;

            // Arrays longer than 100 floats (50 points) draw no lines at all.
            if (pointData.length > 100)
                return;

            canvas.save();
            for (int[] lineData : line_rule) {
                int start_point_id = lineData[0];
                int end_point_id = lineData[1];
                // A pair whose endpoint index is not present in this array is skipped.
                if (pointData.length <= start_point_id * 2
                        || pointData.length <= end_point_id * 2) {
                    //对应的id不在此次人体数据中，continue
                    continue;
                }

                // 取线段的起点
                linePoints[0] = pointData[start_point_id * 2];
                linePoints[1] = pointData[start_point_id * 2 + 1];
                // 取线段的终点
                linePoints[2] = pointData[end_point_id * 2];
                linePoints[3] = pointData[end_point_id * 2 + 1];

                // A four-float array draws exactly one segment.
                canvas.drawLines(linePoints, mLinePaint);
            }
            canvas.restore();
        }

        private float[] mPoints;

        public void update(String clz) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, clz});
                return;
            }
            mClz = clz;
        }

        public void updateBox(RectF rect) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, rect});
                return;
            }
            mRect = rect;
            invalidate();
        }

        public void updateHandPoints(float[] points) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, points});
                return;
            }
            // Does not invalidate; the points appear on the next redraw.
            this.mPoints = points;
        }

        public void updateRule(int[][] rule) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, rule});
                return;
            }
            // Replaces the default pairs for all later draws.
            this.line_rule = rule;
        }

        public void useTime(float use) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, use});
                return;
            }
            // A zero cost returns early, which avoids dividing by zero and leaves the previous
            // text in place.
            if (use == 0.0f) {
                return;
            }

            // Example: use 40 gives "FPS: 25.0 cost 40.000"; Locale.CHINA formats the decimal
            // point as '.'.
            useTimeStr = String.format(Locale.CHINA, "FPS: %.1f cost %.3f", 1000.f / use, use);
        }

    }
}
