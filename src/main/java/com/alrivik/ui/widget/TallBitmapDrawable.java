/*
 * A Drawable that copies a tall bitmap into horizontal strips, each a separate Bitmap, so that no
 * single bitmap exceeds the texture size named below. The constructor picks a strip height with
 * computeTileHeight, copies the pixels strip by strip and throws if a strip bitmap cannot be
 * created. draw scales every strip to the bounds width and stacks them top to bottom. Several
 * methods start with the InstrumentAPI.support check that hands the call to surgeon$dispatch.
 */
package com.alrivik.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.BitmapUtils;
import com.ucweb.common.util.device.HardwareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示超大图片的drawable，实现原理：当图片大于OpenGL的MINIMUM_TEXTURE_SIZE限制时，通过分割
 * 成多个小图片进行显示来避开OpenGL的尺寸限制。
 */
public class TallBitmapDrawable extends Drawable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * One Bitmap per strip, in top-to-bottom order; draw expects tileCount entries.
     */
    private List<Bitmap> tiles = new ArrayList<Bitmap>();
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    private Paint paint = new Paint();
    private int width;
    private int height;
    private int tileHeight;
    private int tileCount;
    private Bitmap sourceBitmap;

    public static final int MINIMUM_TEXTURE_SIZE = 2048;
    private static final int MIN_TILE_HEIGHT = 128;
    /**
     * 1024 px, the starting strip height that computeTileHeight halves from.
     */
    private static final int MAX_TILE_HEIGHT = MINIMUM_TEXTURE_SIZE / 2;

    static {
        ReportUtil.addClassCallTime(1834768921);
    }

    public TallBitmapDrawable(Bitmap bitmap) throws Exception{
        paint.setFilterBitmap(true);

        sourceBitmap = bitmap;
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();
        tileHeight = computeTileHeight(sourceBitmap);

        // Ceiling division: height 5000 with strips of 1024 gives 5 strips.
        tileCount = (height + tileHeight - 1) / tileHeight;

        int stride = width * tileHeight;
        // A single buffer sized for a full strip is reused for every strip.
        int[] pixels = new int[stride];

        for (int i = 0; i < tileCount; i++) {
            int h = tileHeight;
            // The last strip takes the remainder: 5000 - 4 × 1024 = 904 rows.
            if ((i + 1) * tileHeight >= height) {
                h = height - i * tileHeight;
            }
            Bitmap tile = BitmapUtils.createBitmap(width, h, getConfigOrDefault(bitmap));
            // Strips already made are recycled before the exception leaves the constructor.
            if(tile == null || tile.isRecycled()) {
                recycleTiles();
                throw new Exception("Get null native bitmap !");
            }

            // Reads the strip's rows from the source starting at row i × tileHeight and writes
            // them at the top of the strip.
            bitmap.getPixels(pixels, 0, width, 0, i * tileHeight, width, h);
            tile.setPixels(pixels, 0, width, 0, 0, width, h);
            tiles.add(tile);
        }
    }

    private Bitmap.Config getConfigOrDefault(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Bitmap.Config) surgeon.surgeon$dispatch("2", new Object[]{this, bitmap});
        }
        Bitmap.Config config;
        // A bitmap without a config gets ARGB_8888 strips.
        if ((config = bitmap.getConfig()) == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        return config;
    }

    private int computeTileHeight(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, bitmap});
        }
        if (bitmap == null) {
            return 0;
        }
        // Example: a 4000 px wide ARGB_8888 bitmap uses 16000 bytes per row, so a 1024-row strip
        // is 15 MB after integer division; with a 16 MB limit 1024 stays, with 8 MB it halves to
        // 512 (7 MB).
        int tileHeight = MAX_TILE_HEIGHT;
        // Halve the tile height while one tile's memory in MB reaches the device limit
        while ((long) bitmap.getByteCount() * tileHeight / bitmap.getHeight() / 1024 / 1024 >= HardwareUtil.getMemoryLimitMb() && tileHeight > MIN_TILE_HEIGHT) {
            tileHeight /= 2;
        }
        return tileHeight < MIN_TILE_HEIGHT ? MIN_TILE_HEIGHT : tileHeight;
    }

    public Bitmap getSourceBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Bitmap) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return sourceBitmap;
    }

    public void recycleTiles() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // The bitmaps are recycled but stay in the list.
        for(Bitmap bitmap : tiles){
            if(bitmap != null){
                bitmap.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, canvas});
            return;
        }
        float oldBottom = 0f;
        for (int i = 0; i < tileCount; i++) {
            Bitmap bitmap = tiles.get(i);
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

            final float boundWidth =  getBounds().width();
            // Each strip is scaled by the same ratio: bounds width 500 over strip width 1000 gives
            // 0.5, so a 1024-row strip covers 512 px.
            final float ratio = (float) getBounds().width() / (float)bitmap.getWidth();

            final float newBottom = oldBottom + ratio * bitmap.getHeight();
            // The last strip is stretched to the bounds height, absorbing any rounding left by the
            // scaled strips above.
            dstRect.set(0, oldBottom, boundWidth, i == tileCount - 1 ? getBounds().height() : newBottom);

            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

            oldBottom = newBottom;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // Apart from the dispatch, alpha and colour filter have no effect on drawing.
            surgeon.surgeon$dispatch("4", new Object[]{this, alpha});
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, cf});
        }
    }

    @Override
    public int getOpacity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Reported as opaque whatever the bitmap holds.
        return PixelFormat.OPAQUE;
    }

    @Override
    public int getIntrinsicHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Intrinsic size is that of the source bitmap, not of the strips.
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return width;
    }

}
