/*
 * Base for guide screens: a subclass implements showGuide, a caller can hand in an IShowCallBack
 * through setCallBack, and subclasses reach it through the protected callBack field, which stays
 * null until set.
 */
package com.bririlin.desktop_widget.adapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class IShowGuide {
    protected IShowCallBack callBack;

    public void setCallBack(IShowCallBack callBack) {if (InstrumentAPI.support($surgeonFlag, "1")) {$surgeonFlag.surgeon$dispatch("1", new Object[]{this, callBack});return;
}
 this.callBack = callBack;
    }

    /**
     * 展示引导页面
     */
    public abstract void showGuide();

    public interface IShowCallBack {
        /**
         * 添加成功
         */
        void onAdd();
    }

    static {
        ReportUtil.addClassCallTime(249337158);
    }

    private static transient ISurgeon $surgeonFlag;
}
