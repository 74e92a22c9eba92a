/*
 * Wheel view whose item text comes from DateTypeBean show names, with an empty string for any
 * other item type. Selection checks are left to BaseWheelView. Each override first asks
 * InstrumentAPI whether the surgeon held in $surgeonFlag handles the method's key, and if so
 * returns that dispatch's result instead of running its own logic.
 */
package com.aliyun.tongyi.camerax.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.widget.inputview.scene.data.bean.DateTypeBean;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Wheel view that shows the text of {@link DateTypeBean} items.
 */
public class HealthDateWheelView<T> extends BaseWheelView<T> {
    /**
     * Checked at the start of every override below; a supported key sends this view and the
     * arguments to the dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG="HealthDateWheelView";

    static {
        ReportUtil.addClassCallTime(537338958);
    }

    public HealthDateWheelView(Context context) {
        this(context,null);
    }

    public HealthDateWheelView(Context context, AttributeSet attrs) {
        // Falls back to the WheelStyle theme attribute when no default style is given.
        this(context,attrs, R.attr.WheelStyle);
    }

    public HealthDateWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String formatSubItem(Object item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, item});
        }
        if(item instanceof DateTypeBean){

            return ((DateTypeBean) item).getShowName();
        }
        // Items that are not DateTypeBean show as blank rather than failing.
        return "";
    }

    @Override
    public boolean isSelEnable(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, position});
        }
        // This class leaves selectability unchanged from its parent.
        return super.isSelEnable(position);
    }
}
