/*
 * Lets a LinearLayout that already has a non-zero size handle its own layout requests. Instead of
 * passing requestLayout up to its parent, it marks itself for layout and posts one runnable that
 * re-measures it at its current exact size and lays it out at its current position. Requests made
 * before it first has a non-zero width and height take the normal path.
 */
package com.alrivik.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LayoutLimitedLinearLayout extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * True from the moment a pass is posted until manualLayout starts, so repeated requests in
     * between share one posted pass; clearing it first lets a request made during the pass post
     * another.
     */
    private boolean mRequestManualLayout = false;

    static {
        ReportUtil.addClassCallTime(1751212630);
    }

    public LayoutLimitedLinearLayout(Context context) {
        super(context);
    }

    private Runnable mLayoutRunnable = new Runnable() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void run() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            } else {
                LayoutLimitedLinearLayout.this.manualLayout();
            }
        }
    };

    private boolean canManualLayout() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return (getHeight() > 0 && getWidth() > 0);
    }

    private void manualLayout() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        this.mRequestManualLayout = false;
        // EXACTLY pins measuring to the current width and height.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
        invalidate();
    }

    private void requestManualLayout() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else if (!this.mRequestManualLayout) {
            // forceLayout marks this view so the measure call in manualLayout runs onMeasure again
            // even though the exact specs match the last ones.
            super.forceLayout();
            this.mRequestManualLayout = true;
            post(this.mLayoutRunnable);
        }
    }

    @Override
    public void requestLayout() {
        if (canManualLayout()) {
            requestManualLayout();
        } else {
            super.requestLayout();
        }
    }
}
