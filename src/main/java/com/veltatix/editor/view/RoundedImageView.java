/*
 * Image view that loads a bitmap from a file path, downsampled towards a requested size, and skips
 * the work when the same path is passed twice in a row. The constructor prepares an anti-aliased
 * white stroke paint of width 4 for drawing.
 */
package com.veltatix.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bririlin.browser.R;

public class RoundedImageView extends AppCompatImageView {
    private final RectF mRectF = new RectF();
    private final Paint mPaint = new Paint();
    private String mLastImagePath;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        float r = Math.min(viewWidth / 2.0f - 2f, viewHeight / 2.0f - 2f);
    }

    public void setImageResource(int reqSize, String imagePath){
        // A null or empty remembered path never matches, so the first call always decodes; after
        // that only a different path triggers a new load.
        if(!TextUtils.isEmpty(mLastImagePath) && TextUtils.equals(imagePath, mLastImagePath)){
            return;
        }
        long startTimeStamp = SystemClock.uptimeMillis();
        // The path is remembered before decoding, so a path whose decode fails still makes a
        // repeat call with it return early.
        mLastImagePath = imagePath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Takes the smaller of the two width and height ratios, truncated; e.g. a 4000x3000 file
        // with reqSize 1000 gives min(4.0, 3.0) = 3, which BitmapFactory rounds down to the power
        // of two 2, decoding 2000x1500.
        int sampleSize  = (int) Math.min((options.outWidth * 1.0f)/ reqSize , (options.outHeight * 1.0f) / reqSize);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // decodeFile returns null for an unreadable file, in which case the view keeps its
        // previous image.
        if (null != bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            setImageBitmap(bitmap);
            long cost = SystemClock.uptimeMillis() - startTimeStamp;
        }
    }
}
