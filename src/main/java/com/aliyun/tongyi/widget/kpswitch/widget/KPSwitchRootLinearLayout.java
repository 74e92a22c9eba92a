/*
 * A LinearLayout that, on every measure pass, hands the pixel width and height it is offered to a
 * KPSwitchRootLayoutHandler built for it, before LinearLayout measures its children. Each of the
 * four constructors calls init, which creates that handler unless the call is dispatched through
 * $surgeonFlag instead.
 */
package com.aliyun.tongyi.widget.kpswitch.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.widget.kpswitch.handler.KPSwitchRootLayoutHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * A LinearLayout handle the conflict with keyboard and panel
 *
 */
public class KPSwitchRootLinearLayout extends LinearLayout {
    /**
     * Read by init; when InstrumentAPI.support accepts it for the key "1", init's work goes to it.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created in init and used by onMeasure on every pass, so it has to exist before the first
     * measure.
     */
    private KPSwitchRootLayoutHandler conflictHandler;

    static {
        ReportUtil.addClassCallTime(1598897509);
    }

    public KPSwitchRootLinearLayout(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        // When supported, surgeon$dispatch gets this view and init returns early, so the handler
        // below is not created here.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        conflictHandler = new KPSwitchRootLayoutHandler(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // getSize strips the mode bits, so the handler sees only pixel sizes. It runs before
        // super.onMeasure, so it acts before the children are measured.
        conflictHandler.handleBeforeMeasure(widthSize, heightSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public KPSwitchRootLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KPSwitchRootLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KPSwitchRootLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
