/*
 * Turns a bitmap into a mosaic of square blocks. Each block is filled with the colour of its
 * top-left pixel. getMosaic sizes the blocks so that, once the image is fitted to the screen, each
 * appears about newWidthInDp wide. It paints them onto a new ARGB_8888 bitmap of the same size.
 */
package com.aliyun.tongyi.widget.img.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class MosaicUtil {
    /**
     * Read at the start of each call; when InstrumentAPI.support accepts the method's id, the call
     * goes through this dispatcher and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public enum Effect {
        MOSAIC,
    }

    public static Bitmap getMosaic(Bitmap originalBitmap, Context context,float newWidthInDp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1617705533")) {
            return (Bitmap)surgeon.surgeon$dispatch("1617705533", new Object[]{originalBitmap, context, Float.valueOf(newWidthInDp)});
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float scaleFactor = displayMetrics.density;
        // block size: the requested dp width in pixels, mapped into bitmap coordinates
        // using the smaller of the screen/bitmap ratios
        int screenWidth = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(displayMetrics);
        int screenHeight = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(displayMetrics);
        // With a 1080x2400 screen and a 2160x2400 bitmap, scaleFactorW is 0.5 and scaleFactorH
        // 1.0, so minScale is 0.5.
        float scaleFactorW = screenWidth/ (float) originalBitmap.getWidth();
        float scaleFactorH = screenHeight/ (float) originalBitmap.getHeight();
        float minScale = Math.min(scaleFactorW, scaleFactorH);

        float newWidthInPixels = newWidthInDp * scaleFactor;
        // Dividing by minScale turns screen pixels into bitmap pixels: at density 3 and 10 dp, 30
        // px / 0.5 gives blocks of 60. The floor of 1 keeps the divisions below from using zero.
        int blockSIze = Math.max(1, (int) (newWidthInPixels / minScale));

        int width =  originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        Bitmap newBitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        // vTimes counts columns and hTimes rows, rounded up so a partial edge strip still gets a
        // block: 2160 / 60 gives 36.
        int vTimes =(int) Math.ceil(width*1.0f/blockSIze);
        int hTimes = (int) Math.ceil(height*1.0f/blockSIze);
        Paint blockPaint = new Paint();
        blockPaint.setAntiAlias(true);
        int[] colorArr = new int[width*height];
        originalBitmap.getPixels(colorArr,0,width,0,0,width,height);
        for (int i = 0; i < vTimes; i++) {
            for (int j = 0; j < hTimes; j++) {
                int x = i*blockSIze;
                int y = j*blockSIze;
                // Clamped so the last block in a row or column stops at the bitmap edge.
                int endX = Math.min(x + blockSIze, width);
                int endY = Math.min(y + blockSIze, height);
                int blockColor = colorArr[y*width+x];
                blockPaint.setColor(blockColor);
                Rect rect = new Rect(x,y,endX,endY);
                canvas.drawRect(rect,blockPaint);
            }
        }
        canvas.save();
        return newBitmap;
    }
}
