/*
 * A RelativeLayout that shares its measure sizes with a KPSwitchRootLayoutHandler before doing the
 * usual RelativeLayout measuring. Each of the four constructors runs the superclass constructor
 * and then init. init builds the handler tied to this view, and onMeasure then calls the handler
 * on every pass.
 */
package com.aliyun.tongyi.widget.kpswitch.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.widget.kpswitch.handler.KPSwitchRootLayoutHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * A RelativeLayout handle the conflict with keyboard and panel
 *
 */
public class KPSwitchRootRelativeLayout extends RelativeLayout {
    /**
     * Read at the start of init: if InstrumentAPI supports id "1", init's work is handed to
     * dispatch with this view as the argument and the handler is not created here.
     */
    private static transient ISurgeon $surgeonFlag;

    private KPSwitchRootLayoutHandler conflictHandler;

    static {
        ReportUtil.addClassCallTime(653959564);
    }

    public KPSwitchRootRelativeLayout(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        conflictHandler = new KPSwitchRootLayoutHandler(this);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the pixel sizes are kept; the mode bits are stripped, so for example an UNSPECIFIED
        // spec of 0 reaches the handler as 0.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The handler runs first, so whatever it does takes effect before RelativeLayout measures
        // its children in this pass.
        conflictHandler.handleBeforeMeasure(widthSize, heightSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public KPSwitchRootRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KPSwitchRootRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KPSwitchRootRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
