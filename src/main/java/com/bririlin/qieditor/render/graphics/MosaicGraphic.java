/*
 * Draws an image only where brush strokes were laid down. The canvas is first shifted so the
 * top-left of bounds sits at the origin, and an offscreen layer is opened over bounds. Every
 * MosaicPath is then stroked there in opaque black to form a mask. The cached bitmap is drawn with
 * SRC_IN so it survives only under those strokes. The bitmap is looked up in RenderCache by the
 * image's source, and release asks the cache to prepare that source.
 */
package com.bririlin.qieditor.render.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.editing.mosaic.MosaicPath;
import com.bririlin.qieditor.utils.MatrixUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class MosaicGraphic extends Graphic {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Transform tied to the image. draw applies its inverse when placing the bitmap.
     */
    private final Matrix matrix;
    private final QIPaint strokePaint = new QIPaint();
    /**
     * Paint used only for the bitmap pass, so its blend mode does not affect the mask strokes.
     */
    private final QIPaint bitmapPaint;
    private final List<MosaicPath> paths;
    private final QImage image;
    private final RectF bounds;

    static {
        ReportUtil.addClassCallTime(1435136043);
    }

    public MosaicGraphic(final QImage image, final RectF bounds, final Matrix matrix, final List<MosaicPath> paths) {
        // 初始化paint
        strokePaint.setStrokeWidth(5);
        // Opaque black, because only the alpha coverage of the strokes matters to the SRC_IN pass
        // that follows.
        strokePaint.setColor(0xFF000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // image paint
        bitmapPaint = new QIPaint();
        bitmapPaint.setStrokeWidth(1);
        bitmapPaint.setAntiAlias(false);
        // SRC_IN keeps the bitmap only where the layer already holds stroke pixels. Anti-aliasing
        // is off, so the bitmap's own edges are not smoothed.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        this.paths = paths;
        this.image = image;
        this.matrix = matrix;
        // Bounds are copied, so the caller may reuse its RectF. The matrix and paths are kept by
        // reference.
        this.bounds = new RectF(bounds);
    }

    @Override
    public void draw(RenderCache cache, QICanvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, cache, canvas});
            return;
        }
        // Without paths or an image there is nothing to mask or fill, so nothing is drawn.
        if (paths == null || image == null) {
            return;
        }
        // If the cache has no prepared bitmap for this source, the whole graphic is skipped for
        // this draw call.
        final QIBitmap bitmap = cache.getPrepared(image.getSource());
        if (bitmap == null) {
            return;
        }

        // 画布矩阵变换
        canvas.save();
        // Obtained after the early returns, so every path that reaches here also reaches both
        // recycle calls at the end.
        Matrix canvasMatrix = MatrixUtils.obtain();
        // Moves the top-left of bounds to the origin. For example, bounds with left 100 and top 50
        // put the point (100, 50) at (0, 0).
        canvasMatrix.postTranslate(-bounds.left, -bounds.top);
        canvas.concat(canvasMatrix);

        // 画笔轨迹
        int saveCount = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        // Each stroke goes into the offscreen layer opened just above, building the mask that the
        // image draw fills.
        for (MosaicPath path : paths) {
            canvas.save();
            // Brush size varies per path, so the one shared stroke paint is reconfigured before
            // each stroke.
            strokePaint.setBrushSize(path.getSize());
            canvas.drawPath(path.getPath(), strokePaint);
            canvas.restore();
        }

        // 图片矩阵变换
        Matrix matrix = MatrixUtils.obtain();
        // Copies the field into a scratch matrix, so inverting it leaves this.matrix unchanged for
        // later frames.
        matrix.set(this.matrix);
        // Inverts in place. For example, a stored scale of 2 becomes a scale of 0.5 when the
        // bitmap is drawn.
        matrix.invert(matrix);
        // Must come after the strokes, so SRC_IN has the mask pixels to composite against.
        canvas.drawImage(bitmap, matrix, bitmapPaint);
        // Merges the masked layer back onto the canvas before the outer restore.
        canvas.restoreToCount(saveCount);

        // 恢复
        MatrixUtils.recycle(matrix);
        // Both scratch matrices go back to MatrixUtils before returning.
        MatrixUtils.recycle(canvasMatrix);
        // Undoes the origin shift made at the start of draw.
        canvas.restore();
    }

    @Override
    public void translate(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, x, y});
        }
    }

    @Override
    public void release(RenderCache cache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, cache});
            return;
        }
        // A null image makes release do nothing. Otherwise the cache is asked to prepare the
        // image's source.
        if (image != null) {
            cache.prepare(image.getSource());
        }
    }
}
