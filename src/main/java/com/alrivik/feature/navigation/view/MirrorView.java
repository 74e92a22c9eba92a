/*
 * Shows a copy of another view, either as a bitmap snapshot taken when the source is set or by
 * redrawing the live source view on every frame. The flag set by setUseBitmap decides which path
 * draw takes, and it must be set before setSourceView, because only bitmap mode takes a snapshot
 * at that moment. draw positions the copy from the DragLayer layout params and can clip it to an
 * optional rectangle. Each public method first asks InstrumentAPI whether its index is supported
 * and, if so, hands the call to $surgeonFlag instead of running its own body.
 */
package com.alrivik.feature.navigation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MirrorView extends View {
    private static transient ISurgeon $surgeonFlag = null;
    private Rect mBitmapDstRect;
    private Rect mBitmapSrcRect;
    private Rect mClipRect;
    private Drawable mDrawable;
    private Paint mPaint;
    private View mSourceView;
    private boolean mUseBtmap;
    private int mAlpha = 255;
    private int mOffsetX = 0;
    private int mOffsetY = 0;

    static {
        ReportUtil.addClassCallTime(1179395622);
    }

    public MirrorView(Context context) {
        super(context);
        Paint paint = new Paint();
        this.mPaint = paint;
        this.mBitmapSrcRect = new Rect();
        this.mBitmapDstRect = new Rect();
        init();
    }

    /**
     * Returns null for a zero width or height, because Bitmap.createBitmap rejects empty sizes. If
     * allocation throws, the result is null; if drawing throws after allocation, the partly drawn
     * bitmap is returned.
     */
    private Bitmap createBitmap(View view, int w, int h) {
        ISurgeon iSurgeon = $surgeonFlag;
        Bitmap bitmap = null;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("5", new Object[]{this, view, Integer.valueOf(w), Integer.valueOf(h)});
        }
        if (w != 0 && h != 0) {
            try {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // A NavigationWidget is invalidated before it is drawn into the offscreen canvas.
                if (view instanceof NavigationWidget) {
                    ((NavigationWidget) view).invalidate();
                }
                view.draw(canvas);
                return bitmap;
            } catch (Throwable th) {
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Bitmap mode is the default, so a plain setSourceView call snapshots the source. Antialiasing
     * and filtering are set on the paint here.
     */
    private void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.mUseBtmap = true;
        this.mPaint.setAntiAlias(true);
        this.mPaint.setFilterBitmap(true);
    }

    /**
     * Stores the alpha, expected in the 0–255 range used by Paint and Drawable, and applies it at
     * the next draw. It does not invalidate, so the view only changes on its next redraw.
     */
    public void setAlpha(int a) {
        this.mAlpha = a;
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void draw(Canvas canvas) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (lp != null && ((this.mUseBtmap || this.mSourceView != null) && (!this.mUseBtmap || this.mDrawable != null))) {
            int x = 0;
            int y = 0;
            int w = 0;
            int h = 0;
            // Other layout param types leave x, y, w and h at 0, so in bitmap mode the destination
            // rectangle is empty and nothing shows.
            if (lp instanceof DragLayer.LayoutParams) {
                DragLayer.LayoutParams vlp = (DragLayer.LayoutParams) lp;
                x = vlp.x;
                y = vlp.y;
                w = vlp.width;
                h = vlp.height;
            }
            canvas.save();
            Rect rect = this.mClipRect;
            if (rect != null) {
                canvas.clipRect(rect);
                // The second clip is the clip rectangle shifted back by the offset, so the area
                // drawn is where both rectangles overlap. With both offsets at 0 the two clips are
                // the same.
                canvas.clipRect(this.mClipRect.left - this.mOffsetX, this.mClipRect.top - this.mOffsetY, this.mClipRect.right - this.mOffsetX, this.mClipRect.bottom - this.mOffsetY);
            }
            canvas.translate((float) this.mOffsetX, (float) this.mOffsetY);
            if (!this.mUseBtmap) {
                canvas.save();
                // Undoing the source's scroll makes its visible area, not its scrolled content
                // origin, land at (x, y).
                canvas.translate((float) (x - this.mSourceView.getScrollX()), (float) (y - this.mSourceView.getScrollY()));
                this.mSourceView.draw(canvas);
                canvas.restore();
            } else if (this.mDrawable != null) {
                this.mPaint.setAlpha(this.mAlpha);
                this.mDrawable.setAlpha(this.mAlpha);
                if (this.mClipRect != null) {
                    canvas.save();
                    canvas.clipRect(this.mClipRect);
                }
                // The drawable is stretched to the layout size, for example x=10, y=20, w=100,
                // h=50 gives bounds (10,20)-(110,70), and clipped to those bounds.
                this.mBitmapDstRect.set(x, y, x + w, y + h);
                canvas.save();
                canvas.clipRect(this.mBitmapDstRect);
                this.mDrawable.setBounds(this.mBitmapDstRect);
                this.mDrawable.draw(canvas);
                canvas.restore();
                if (this.mClipRect != null) {
                    canvas.restore();
                }
            }
            canvas.restore();
        }
    }

    public void setUseBitmap(boolean useBitmap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(useBitmap)});
            return;
        }
        this.mUseBtmap = useBitmap;
    }

    /**
     * In bitmap mode the snapshot uses the source's current size. A source with no layout yet has
     * width or height 0, so no bitmap is made and any earlier drawable is kept.
     */
    public void setSourceView(View v) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, v});
            return;
        }
        this.mSourceView = v;
        if (this.mUseBtmap) {
            int w = v.getWidth();
            int h = this.mSourceView.getHeight();
            Bitmap bm = createBitmap(v, w, h);
            if (bm != null) {
                this.mBitmapSrcRect.set(0, 0, bm.getWidth(), bm.getHeight());
                this.mDrawable = new BitmapDrawable(getContext().getResources(), bm);
            }
        }
    }

    public void setClipRect(Rect clipRect) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, clipRect});
            return;
        }
        this.mClipRect = clipRect;
    }

    /**
     * A null drawable is ignored and the previous one is kept. A non-null one replaces any
     * snapshot and is used in bitmap mode.
     */
    public void setSourceDrawableRes(Drawable drawable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, drawable});
        } else if (drawable != null) {
            this.mDrawable = drawable;
            this.mBitmapSrcRect.set(0, 0, drawable.getIntrinsicWidth(), this.mDrawable.getIntrinsicHeight());
        }
    }
}
