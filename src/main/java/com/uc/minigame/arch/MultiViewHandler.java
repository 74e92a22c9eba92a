/*
 * IView base that adds an abstract lookup of one of several Views by an integer id.
 */
package com.uc.minigame.arch;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class MultiViewHandler implements IView {
    static {
        ReportUtil.addClassCallTime(1749712647);
        ReportUtil.addClassCallTime(326696410);
    }

    public abstract View getView(int id);
}
