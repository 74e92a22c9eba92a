/*
 * Debug view that outlines registered rectangles, green for the constant list and red for the
 * variable list. It redraws continuously.
 */
package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class LauncherDebugLayer extends View {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds references, not copies, so moving a Rect after adding it moves its outline too.
     */
    private List<Rect> mConstRects = new ArrayList<>();
    private List<Rect> mVarRects = new ArrayList<>();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        ReportUtil.addClassCallTime(390677713);
    }

    public LauncherDebugLayer(Context context) {
        super(context);
        // Stroke style set once, so every rect is drawn as an outline over the content beneath.
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void addConstRect(Rect rect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, rect});
            return;
        }
        // contains uses Rect.equals, so a rect with the same four coordinates as one already
        // stored is skipped.
        if (!mConstRects.contains(rect)) {
            mConstRects.add(rect);
        }
    }

    public void addVarRect(Rect rect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, rect});
            return;
        }
        if (!mVarRects.contains(rect)) {
            mVarRects.add(rect);
        }
    }

    public void clearVarRect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Only the red list can be cleared; green rects stay until the view is discarded.
        mVarRects.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        mPaint.setColor(Color.GREEN);
        for (Rect rect : mConstRects) {
            canvas.drawRect(rect, mPaint);
        }
        mPaint.setColor(Color.RED);
        for (Rect rect : mVarRects) {
            canvas.drawRect(rect, mPaint);
        }
        canvas.restore();
        // Invalidating inside onDraw schedules another frame after every draw, so rect changes
        // appear without callers invalidating.
        invalidate();
    }
}
