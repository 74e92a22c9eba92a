package com.uc.miniprogram.arch;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 用于多张view铺叠用的viewhandler，其中一张view对外输出
 */
public abstract class MultiViewHandler implements IView {
    static {
        ReportUtil.addClassCallTime(743192877);
        ReportUtil.addClassCallTime(1928470202);
    }

    /**
     * @param id view id
     * @return the spec view
     */
    public abstract View getView(int id);
}
