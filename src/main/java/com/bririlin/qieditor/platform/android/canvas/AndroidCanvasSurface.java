/*
 * Adapts the editor's drawing calls to an Android Canvas. AndroidCanvasSurface holds one
 * AndroidCanvas wrapper. bindCanvas creates that wrapper, and getCanvas returns null until then.
 * AndroidCanvas copies QIPaint settings into a reused Paint or TextPaint just before each draw.
 * Its save, restore, clip, concat and layer calls go straight through to the wrapped Canvas.
 */
package com.bririlin.qieditor.platform.android.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.render.Surface;
import com.bririlin.qieditor.render.graphics.QICanvas;
import com.bririlin.qieditor.render.graphics.QIPaint;
import com.bririlin.qieditor.render.graphics.QIPath;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AndroidCanvasSurface implements Surface {
    // Hot-patch hook: when a patch is installed, calls are forwarded to it.
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1149489694);
        ReportUtil.addClassCallTime(1948861697);
    }

    /**
     * Each call wraps the given Canvas in a new AndroidCanvas, so a wrapper obtained earlier from
     * getCanvas keeps drawing to the old Canvas.
     */
    public void bindCanvas( Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, canvas});
            return;
        }
        this.canvas = new AndroidCanvas(canvas);
    }

    /**
     * Null until bindCanvas runs.
     */
    private AndroidCanvas canvas;

    @Override
    public QICanvas getCanvas() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (QICanvas) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return canvas;
    }

    /**
     * paint and textPaint are shared by every call, and applyPaint or applyTextPaint resets them
     * first, so settings from one draw call do not carry into the next.
     */
    public static class AndroidCanvas implements QICanvas {
        // Hot-patch hook: when a patch is installed, calls are forwarded to it.
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1089783625);
            ReportUtil.addClassCallTime(1358189943);
        }

        private final Canvas canvas;
        private final Paint paint;
        private final TextPaint textPaint;

        public AndroidCanvas( Canvas canvas) {
            this.paint = new Paint();
            this.textPaint = new TextPaint();
            this.canvas = canvas;
        }

        @Override
        public void drawImage(QIBitmap bitmap, Matrix matrix, QIPaint qiPaint) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, bitmap, matrix, qiPaint});
                return;
            }
            // A null or recycled bitmap is skipped, because drawing a recycled Bitmap makes
            // Android throw.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            // With no QIPaint, the Canvas gets a null Paint and uses its defaults; otherwise the
            // shared paint is filled in first.
            Paint paint = null;
            if (qiPaint != null) {
                applyPaint(qiPaint);
                paint = this.paint;
            }
            // Without a matrix, the bitmap's top-left corner sits at the canvas origin; with one,
            // the matrix maps bitmap pixels into canvas space.
            if (matrix == null) {
                canvas.drawBitmap(bitmap.getBitmap(), 0, 0, paint);
            } else {
                canvas.drawBitmap(bitmap.getBitmap(), matrix, paint);
            }
        }

        @Override
        public void drawPath(QIPath path, QIPaint qiPaint) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, path, qiPaint});
                return;
            }
            // Unlike drawImage, a QIPaint is required here, because applyPaint reads from it
            // without a null check.
            applyPaint(qiPaint);
            canvas.drawPath(path.getPath(), paint);
        }

        @Override
        public void drawText(String text, QIPaint qiPaint) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, text, qiPaint});
                return;
            }
            // StaticLayout turns newlines in the string into separate lines. The layout is drawn
            // from the current canvas origin, so placement comes from any earlier concat.
            applyTextPaint(qiPaint);
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, 10000).build();
            // The save/restore pair around the layout draw leaves the canvas state as it was
            // before the text was drawn.
            canvas.save();
            layout.draw(canvas);
            canvas.restore();
        }

        @Override
        public void restore() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this});
                return;
            }
            canvas.restore();
        }

        /**
         * saveCount is normally a value returned by saveLayer; restoring to it pops every save
         * made above that level.
         */
        @Override
        public void restoreToCount(int saveCount) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, saveCount});
                return;
            }
            canvas.restoreToCount(saveCount);
        }

        @Override
        public void save() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this});
                return;
            }
            canvas.save();
        }

        /**
         * Returns the save count that a later restoreToCount call needs; the flags pass straight
         * to the Canvas.
         */
        @Override
        public int saveLayer(RectF rectF, QIPaint paint, int flags) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this, rectF, paint, flags});
            }
            return canvas.saveLayer(rectF, null, flags);
        }

        @Override
        public void clipRect(RectF rect) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, rect});
                return;
            }
            canvas.clipRect(rect);
        }

        @Override
        public void concat(Matrix matrix) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, matrix});
                return;
            }
            canvas.concat(matrix);
        }

        /**
         * CLEAR mode writes transparent pixels whatever was there before, limited to the current
         * clip. Plain drawColor(TRANSPARENT) in the default mode would leave the pixels unchanged.
         */
        @Override
        public void clear() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        @Override
        public void flush() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                surgeon.surgeon$dispatch("11", new Object[]{this});
            }
        }

        /**
         * Resets the shared Paint first, so no style, cap or transfer mode from an earlier call
         * remains. Color, style, cap and transfer mode are set only when the QIPaint provides
         * them; otherwise Paint's defaults after reset apply.
         */
        private void applyPaint(QIPaint qiPaint) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                surgeon.surgeon$dispatch("12", new Object[]{this, qiPaint});
                return;
            }
            paint.reset();
            if (qiPaint.isColorSet()) {
                paint.setColor(qiPaint.getColor());
            }
            paint.setTextSize(qiPaint.getOpacity());
            paint.setStrokeWidth(qiPaint.getBrushSize());
            if (qiPaint.getStyle()!=null) {
                paint.setStyle(qiPaint.getStyle());
            }
            if (qiPaint.getStrokeCap() !=null) {
                paint.setStrokeCap(qiPaint.getStrokeCap());
            }
            // One flag drives both anti-aliasing and bitmap filtering, so shape edges and scaled
            // images are smoothed together.
            paint.setAntiAlias(qiPaint.isAntiAlias());
            paint.setFilterBitmap(qiPaint.isAntiAlias());
            if (qiPaint.getXfermode() != null) {
                paint.setXfermode(qiPaint.getXfermode());
            }
        }

        /**
         * Follows the same reset-then-apply order as applyPaint, but on the TextPaint, and copies
         * the color without checking isColorSet.
         */
        private void applyTextPaint(QIPaint qiPaint) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                surgeon.surgeon$dispatch("13", new Object[]{this, qiPaint});
                return;
            }
            textPaint.reset();
            textPaint.setColor(qiPaint.getColor());
            textPaint.setTextSize(qiPaint.getOpacity());
            textPaint.setStrokeWidth(qiPaint.getBrushSize());
        }
    }

    @Override
    public void flush() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }
}
